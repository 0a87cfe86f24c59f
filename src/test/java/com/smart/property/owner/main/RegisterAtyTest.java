/*
 * Walks registration from the login screen: asking for an SMS code, registering, setting a
 * password on SettingPwdAty and signing in with it, plus the refusal of a taken phone and the
 * checks made before any request. openRegister reaches RegisterAty through the login screen's
 * register link, and sendCode fills a phone, asks for a code, types the code the server stored for
 * that phone and ticks the agreement. Results are read back from the server store, such as the
 * users list, each phone's password and the token map.
 */
package com.smart.property.owner.main;

import static com.smart.property.owner.Screen.clickShows;
import static com.smart.property.owner.Screen.tick;
import static com.smart.property.owner.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterAtyTest extends AppTestBase {

    private static RegisterAty openRegister() {
        LoginAty login = LoginAtyTest.openLogin();
        click(login, R.id.tv_register);
        return (RegisterAty) startNext();
    }

    private static void sendCode(RegisterAty register, String phone) {
        type(register, R.id.et_account, phone);
        clickShows(register, R.id.tv_code_get, "验证码获取成功");
        // The code is the first entry of the server's SMS map for that phone, so this works only
        // after the code request above succeeded.
        type(register, R.id.et_pwd, server.store.sms.get(phone)[0]);
        tick(register, R.id.cb_read);
    }

    @Test
    public void aNewPhoneRegistersWithItsCodeSetsItsPasswordAndLogsInWithIt() {
        RegisterAty register = openRegister();
        sendCode(register, "13900000009");
        clickShows(register, R.id.btn_register, "注册成功");
        // A successful registration finishes the screen and hands on to SettingPwdAty.
        assertTrue(register.isFinishing());

        SettingPwdAty password = (SettingPwdAty) startNext();
        type(password, R.id.et_pwd, "abcdefgh");
        type(password, R.id.et_confirm_pwd, "abcdefgx");
        // Mismatched entries are refused before any request; only the matching pair sets the
        // password.
        clickShows(password, R.id.btn_ok, "两次密码不一致");
        type(password, R.id.et_confirm_pwd, "abcdefgh");
        clickShows(password, R.id.btn_ok, "设置密码成功");
        assertTrue(password.isFinishing());
        // The store now holds the new password for this phone, and the sign-in below must use it
        // to get a token tied to the new owner id.
        assertEquals("abcdefgh", server.store.byPhone("13900000009").password);

        signIn("13900000009", "abcdefgh");
        assertEquals(server.store.byPhone("13900000009").ownerId, server.store.tokens.get(UserHelper.getLoginToken()));
    }

    @Test
    public void aRegisteredPhoneIsRefusedAndTheLoginLinkLeads() {
        // Counting users before and after shows that a taken phone adds no entry and keeps its old
        // password 12345678.
        int users = server.store.users.size();
        RegisterAty register = openRegister();
        sendCode(register, "13800000002");
        clickShows(register, R.id.btn_register, "该手机号已注册");
        assertFalse(register.isFinishing());
        assertEquals(users, server.store.users.size());
        assertEquals("12345678", server.store.byPhone("13800000002").password);

        click(register, R.id.tv_login);
        assertTrue(startNext() instanceof LoginAty);
    }

    @Test
    public void registrationNamesWhatIsMissingBeforeAnyRequest() {
        RegisterAty register = openRegister();
        // With an empty phone both buttons name it; twelve digits is refused by both; a valid
        // phone then asks for the code and, once the code is typed, for the agreement, and no user
        // is created.
        clickShows(register, R.id.tv_code_get, "输入手机号");
        clickShows(register, R.id.btn_register, "请输入手机号");
        type(register, R.id.et_account, "139000000081");
        clickShows(register, R.id.tv_code_get, "请输入正确的手机号");
        clickShows(register, R.id.btn_register, "请输入正确的手机号");
        type(register, R.id.et_account, "13900000008");
        clickShows(register, R.id.btn_register, "请输入短信验证码");
        type(register, R.id.et_pwd, "123456");
        clickShows(register, R.id.btn_register, "请认真阅读并同意用户协议");
        assertNull(server.store.byPhone("13900000008"));
    }

    @Test
    public void newPasswordMustBeEightToTwentyAndConfirmed() {
        // Opened directly for an existing phone in register mode, so the password checks run
        // without a sign-up; none of these refusals changes the stored password.
        SettingPwdAty.startActivity(LoginAtyTest.openLogin(), "13800000002", SettingPwdAty.START_REGISTER);
        SettingPwdAty password = (SettingPwdAty) startNext();
        clickShows(password, R.id.btn_ok, "请输入新密码");
        // Refused though it is nine characters with its spaces and seven without; 21 characters is
        // refused too, and 20 passes on to the confirm prompt.
        type(password, R.id.et_pwd, " abcdefg ");
        clickShows(password, R.id.btn_ok, "8-20位新密码");
        type(password, R.id.et_pwd, "abcdefghij0123456789x");
        clickShows(password, R.id.btn_ok, "8-20位新密码");
        type(password, R.id.et_pwd, "abcdefghij0123456789");
        clickShows(password, R.id.btn_ok, "请输入确认密码");
        assertEquals("12345678", server.store.byPhone("13800000002").password);
    }
}
