/*
 * Drives the login screen through Robolectric against the test server held by AppTestBase,
 * covering password login, SMS-code login, the agreement links and the input checks that come
 * before any request. Each test opens a fresh LoginAty with openLogin, fills fields and ticks
 * boxes through the shared Screen and Steps helpers, then checks both the prompts the buttons give
 * and the server's store, such as the token map keyed to an owner id or the SMS codes kept per
 * phone. Screens the login launches are taken in launch order with startNext.
 */
package com.smart.property.owner.main;

import static com.smart.property.owner.Screen.clickShows;
import static com.smart.property.owner.Screen.page;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Screen.textOf;
import static com.smart.property.owner.Screen.tick;
import static com.smart.property.owner.Screen.title;
import static com.smart.property.owner.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.android.utils.DataStorage;
import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest extends AppTestBase {

    /**
     * Runs the activity through setup so its views are laid out before any typing; RegisterAtyTest
     * also enters through this method.
     */
    static LoginAty openLogin() {
        return Robolectric.buildActivity(LoginAty.class).setup().get();
    }

    @Test
    public void passwordLoginGivesATokenLaterCallsCarryAndIsRememberedForTheNextOpen() {
        LoginAty login = openLogin();
        type(login, R.id.et_account, "13800000001");
        tick(login, R.id.cb_read);
        // With the account filled and the agreement ticked but no password, the button asks for
        // the password; the wrong password after that must leave the app logged out.
        clickShows(login, R.id.btn_login, "请输入登录密码");
        type(login, R.id.et_pwd, "87654321");
        clickShows(login, R.id.btn_login, "账号或密码错误");
        assertFalse(login.isLogin());

        type(login, R.id.et_pwd, "12345678");
        // Ticking the save box is what lets the later open prefill the account and password
        // checked at the end of this test.
        tick(login, R.id.check_save);
        clickShows(login, R.id.btn_login, "登录成功");
        // The token the app now holds must be a key in the server's token map that points at this
        // phone's owner id, which is how later calls are tied to the owner.
        assertEquals(server.store.byPhone("13800000001").ownerId, server.store.tokens.get(UserHelper.getLoginToken()));
        MainAty main = (MainAty) startNext();
        TextView greeting = main.findViewById(R.id.tv_name);
        waitFor(() -> greeting.getText().toString().equals("欢迎您,张业主"));

        // With a remembered login, a second open finishes at once and goes straight to MainAty,
        // yet it still fills in the saved credentials.
        LoginAty again = openLogin();
        assertTrue(again.isFinishing());
        assertTrue(startNext() instanceof MainAty);
        assertEquals("13800000001", text(again, R.id.et_account));
        assertEquals("12345678", text(again, R.id.et_pwd));
    }

    @Test
    public void smsLoginTakesOnlyTheCodeSentToThatPhone() {
        LoginAty login = openLogin();
        click(login, R.id.tv_code);
        // Switching to code mode relabels the password row, so the same et_pwd field carries the
        // SMS code from here on.
        assertEquals("验证码", text(login, R.id.tv_pwd));
        // Ten digits is refused on the phone before any code is asked for, so the store has no SMS
        // entry for it.
        type(login, R.id.et_account, "1380000000");
        clickShows(login, R.id.tv_code_get, "请输入正确的手机号");
        assertNull(server.store.sms.get("1380000000"));

        type(login, R.id.et_account, "13800000002");
        clickShows(login, R.id.tv_code_get, "验证码获取成功");
        String code = server.store.sms.get("13800000002")[0];
        // Picks a code that can never equal the real one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(login, R.id.et_pwd, code.equals("000000") ? "111111" : "000000");
        tick(login, R.id.cb_read);
        clickShows(login, R.id.btn_login, "验证码错误或已过期");
        type(login, R.id.et_pwd, code);
        clickShows(login, R.id.btn_login, "登录成功");
        assertEquals(server.store.byPhone("13800000002").ownerId, server.store.tokens.get(UserHelper.getLoginToken()));
        assertTrue(startNext() instanceof MainAty);
        // This login never ticked the save box, so no login phone was stored and the read falls
        // back to the empty default.
        assertEquals("", DataStorage.with(login).getString("loginMobile", ""));
    }

    @Test
    public void agreementOpensFromLoginAndFromRegistration() {
        // The expected text comes from the server's own config, so both routes must show the page
        // the server hands out.
        String agreement = textOf(server.store.config.get("agreement"));
        LoginAty login = openLogin();
        click(login, R.id.tv_agreement);
        ProtocolActivity fromLogin = (ProtocolActivity) startNext();
        assertEquals("用户协议", title(fromLogin));
        assertEquals(agreement, page(fromLogin, R.id.protocol_web));

        click(login, R.id.tv_register);
        RegisterAty register = (RegisterAty) startNext();
        click(register, R.id.tv_agreement);
        ProtocolActivity fromRegister = (ProtocolActivity) startNext();
        assertEquals("用户协议", title(fromRegister));
        assertEquals(agreement, page(fromRegister, R.id.protocol_web));
    }

    @Test
    public void eachModeNamesWhatIsMissingBeforeAnyRequest() {
        LoginAty login = openLogin();
        // The checks run in a fixed order: an empty account is named first, then, with account and
        // password filled, the unticked agreement.
        clickShows(login, R.id.btn_login, "请输入登录账号");
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, "12345678");
        clickShows(login, R.id.btn_login, "请认真阅读并同意用户协议");

        click(login, R.id.tv_code);
        // Changing mode clears the password field, so a typed password is never sent as a code.
        assertEquals("", text(login, R.id.et_pwd));
        clickShows(login, R.id.btn_login, "请输入验证码");
        type(login, R.id.et_account, "");
        clickShows(login, R.id.btn_login, "请输入手机号");
        clickShows(login, R.id.tv_code_get, "输入手机号");
        // Lets pending work run first, so a late screen start or login from any of these refusals
        // would be caught.
        waitFor(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isLogin());
    }
}
