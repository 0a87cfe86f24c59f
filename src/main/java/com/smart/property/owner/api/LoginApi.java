/*
 * Sends the account requests: SMS code delivery, registration, password setup, the password
 * recovery check and the two login modes. Unlike the other API classes, no method here attaches a
 * token header. Each method posts only the phone number plus the code or passwords given, along
 * with the shared "json" entry.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;

public class LoginApi {
    /**
     * phone and code are sent exactly as entered, with no format check before posting.
     */
    public void register(String phone,String code, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", phone);
        requestParams.add("code", code);
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/login/register",requestParams ,onHttpListener);
    }

    /**
     * This is the only call in the class outside the ownerApi path. It posts under common and
     * carries just the phone number.
     */
    public void sendVerifySMS(String phone, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone",phone);
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/common/sendVerifySMS", requestParams, onHttpListener);
    }

    /**
     * Sends the same three fields as setRegisterPassword but to setPwd, so the two methods differ
     * only in endpoint. password and confirmPassword are not compared here; both values are sent
     * as given.
     */
    public void setPassword(String phone, String password, String confirmPassword, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone",phone);
        requestParams.add("password",password);
        requestParams.add("confirmPassword",confirmPassword);
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/login/setPwd", requestParams, onHttpListener);
    }

    public void setRegisterPassword(String phone, String password, String confirmPassword, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone",phone);
        requestParams.add("password",password);
        requestParams.add("confirmPassword",confirmPassword);
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/login/setPwdForRegister", requestParams, onHttpListener);
    }

    /**
     * Posts the phone and code pair to retrieveCheck; like register and codeLogin, it carries
     * exactly those two fields.
     */
    public void retrieveCheck(String phone, String code, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", phone);
        requestParams.add("code", code);
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/login/retrieveCheck", requestParams, onHttpListener);
    }

    /**
     * Posts phone and password to pwdLogin. codeLogin below has the same shape, with a code in
     * place of the password.
     */
    public void passwordLogin(String phone,String password, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", phone);
        requestParams.add("password", password);
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/login/pwdLogin", requestParams, onHttpListener);
    }

    public void codeLogin(String phone,String code, OnHttpListener onHttpListener){
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", phone);
        requestParams.add("code", code);
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/login/codeLogin",requestParams ,onHttpListener);
    }
}
