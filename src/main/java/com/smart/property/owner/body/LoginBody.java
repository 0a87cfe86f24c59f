package com.smart.property.owner.body;

/**
 * Reply of the password and code logins: the session token and the certification state.
 */
public class LoginBody {

    private String token;

    private String authState;

    public String getToken() {
        return token;
    }

    public String getAuthState() {
        return authState;
    }
}
