/*
 * Stand-in for the app's backend, area B (LoginApi, and the SMS call both hosts share): register,
 * SMS codes, passwords, password reset and the two logins, which issue the token.
 */
package stubserver;

import stubserver.StubServer.Fail;

final class LoginRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/common/sendVerifySMS", q -> {
            st.sendCode(q.p("phone"));
            return null;
        });
        s.route("/ownerApi/login/register", q -> {
            Store.User u = st.byPhone(q.p("phone"));
            if (u != null && u.password != null) {
                throw new Fail("该手机号已注册");
            }
            st.checkCode(q.p("phone"), q.p("code"));
            if (u == null) {
                st.addUser(q.p("phone"));
            }
            return null;
        });
        s.route("/ownerApi/login/setPwdForRegister", q -> {
            Store.User u = st.byPhone(q.p("phone"));
            if (u == null) {
                throw new Fail("请先注册");
            }
            if (u.password != null) {
                throw new Fail("该手机号已注册");
            }
            u.password = password(q);
            return null;
        });
        s.route("/ownerApi/login/retrieveCheck", q -> {
            registered(st, q.p("phone"));
            st.checkCode(q.p("phone"), q.p("code"));
            st.tickets.put(q.p("phone"), System.currentTimeMillis() + 10 * 60000);
            return null;
        });
        s.route("/ownerApi/login/setPwd", q -> {
            Store.User u = registered(st, q.p("phone"));
            Long ticket = st.tickets.get(q.p("phone"));
            if (ticket == null || ticket < System.currentTimeMillis()) {
                throw new Fail("请先验证手机号");
            }
            u.password = password(q);
            st.tickets.remove(q.p("phone"));
            return null;
        });
        s.route("/ownerApi/login/pwdLogin", q -> {
            Store.User u = st.byPhone(q.p("phone"));
            if (u == null || u.password == null || !u.password.equals(q.p("password"))) {
                throw new Fail("账号或密码错误");
            }
            return st.login(u);
        });
        s.route("/ownerApi/login/codeLogin", q -> {
            st.checkCode(q.p("phone"), q.p("code"));
            Store.User u = st.byPhone(q.p("phone"));
            return st.login(u == null ? st.addUser(q.p("phone")) : u);
        });
    }

    private static Store.User registered(Store st, String phone) {
        Store.User u = st.byPhone(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        return u;
    }

    /** The new password, checked as the app's password screen checks it. */
    private static String password(StubServer.Req q) {
        String pwd = q.p("password");
        if (pwd.length() < 8 || pwd.length() > 20) {
            throw new Fail("8-20位新密码");
        }
        if (!pwd.equals(q.p("confirmPassword"))) {
            throw new Fail("两次密码不一致");
        }
        return pwd;
    }
}
