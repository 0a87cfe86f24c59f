/*
 * These tests cover the password screens. The forgot-password path starts from login: the phone
 * gets a code, and the code read from `server.store.sms` must pass the check before
 * `SettingPwdAty` takes a new password twice. A later login refuses the old password and accepts
 * the new one. The change-password path starts from settings with the user's phone fixed. It ends
 * on a fresh login screen that clears the task. Input checks run in order before any request, and
 * an unregistered phone is refused.
 */
package com.smart.property.owner.main;

import static com.smart.property.owner.Screen.clickShows;
import static com.smart.property.owner.Screen.signInShows;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.mine.SettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdAtyTest extends AppTestBase {

    private static ForgetPwdAty openForget(LoginAty login) {
        click(login, R.id.tv_forget);
        return (ForgetPwdAty) startNext();
    }

    /**
     * Opens a fresh login screen each time and expects the given toast for that phone and
     * password.
     */
    private static void login(String phone, String password, String toast) {
        signInShows(LoginAtyTest.openLogin(), phone, password, toast);
    }

    @Test
    public void theCheckedCodeLetsANewPasswordReplaceTheOldOne() {
        ForgetPwdAty forget = openForget(LoginAtyTest.openLogin());
        assertEquals("找回密码", text(forget, R.id.tv_title));
        type(forget, R.id.et_phone, "13800000002");
        clickShows(forget, R.id.tv_code_get, "验证码获取成功");
        String code = server.store.sms.get("13800000002")[0];
        // Types a code sure to differ from the real one: "111111" if the sent code is "000000",
        // otherwise "000000".
        type(forget, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        clickShows(forget, R.id.btn_next, "验证码错误或已过期");
        type(forget, R.id.et_code, code);
        click(forget, R.id.btn_next);
        waitFor(forget::isFinishing);

        SettingPwdAty password = (SettingPwdAty) startNext();
        type(password, R.id.et_pwd, "newpass99");
        type(password, R.id.et_confirm_pwd, "newpass98");
        clickShows(password, R.id.btn_ok, "两次密码不一致");
        type(password, R.id.et_confirm_pwd, "newpass99");
        clickShows(password, R.id.btn_ok, "找回密码成功");
        assertTrue(password.isFinishing());

        // The old password is refused after the reset.
        login("13800000002", "12345678", "账号或密码错误");
        login("13800000002", "newpass99", "登录成功");
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeAnyRequestAndAnUnknownPhoneIsRefused() {
        ForgetPwdAty forget = openForget(LoginAtyTest.openLogin());
        // With no phone, both buttons give the same toast; a 10-digit phone is refused next; with
        // a valid phone, the missing code is reported.
        clickShows(forget, R.id.tv_code_get, "请输入手机号");
        clickShows(forget, R.id.btn_next, "请输入手机号");
        type(forget, R.id.et_phone, "1380000000");
        clickShows(forget, R.id.tv_code_get, "请输入正确的手机号");
        clickShows(forget, R.id.btn_next, "请输入正确的手机号");
        type(forget, R.id.et_phone, "13700000000");
        clickShows(forget, R.id.btn_next, "请输入短信验证码");
        // The 10-digit phone never got a code from the server.
        assertNull(server.store.sms.get("1380000000"));

        type(forget, R.id.et_code, "123456");
        // The server refuses an unregistered phone, the screen stays open, and nothing else is
        // started.
        clickShows(forget, R.id.btn_next, "该手机号未注册");
        assertFalse(forget.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void changePasswordKeepsThePhoneOfTheUserAndReturnsToAFreshLogin() {
        click(SettingActivityTest.openSettings(SettingActivityTest.mineTab()), R.id.tv_modify_password);
        ForgetPwdAty change = (ForgetPwdAty) startNext();
        assertEquals("修改密码", text(change, R.id.tv_title));
        assertEquals("13800000001", text(change, R.id.et_phone));
        // The phone field is filled with the signed-in user's number and cannot be edited.
        assertFalse(change.findViewById(R.id.et_phone).isEnabled());
        clickShows(change, R.id.tv_code_get, "验证码获取成功");
        type(change, R.id.et_code, server.store.sms.get("13800000001")[0]);
        click(change, R.id.btn_next);
        waitFor(change::isFinishing);

        SettingPwdAty password = (SettingPwdAty) startNext();
        type(password, R.id.et_pwd, "changed88");
        type(password, R.id.et_confirm_pwd, "changed88");
        clickShows(password, R.id.btn_ok, "修改密码成功");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The login that follows is started with `FLAG_ACTIVITY_CLEAR_TASK`, so the screens of the
        // signed-in session are cleared.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LoginAty login = (LoginAty) startNext();
        assertFalse(login.isFinishing());

        signInShows(login, "13800000001", "12345678", "账号或密码错误");
        signInShows(login, "13800000001", "changed88", "登录成功");
    }
}
