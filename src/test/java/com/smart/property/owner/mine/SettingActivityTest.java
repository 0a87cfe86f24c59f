/*
 * Drives the settings area reached from the Mine tab: the about page, feedback, logout and account
 * deletion. mineTab() signs in the first seed user and waits for the name. openSettings and
 * openFeedback each start their screen with startNext, and answerPrompt opens the deletion prompt
 * and taps one of its buttons. Checks cover both sides: toasts and finishing screens in the app,
 * and the feedback list, user records and push state outside it. The deletion test uses a user of
 * its own, so the seed users stay as the other tests expect.
 */
package com.smart.property.owner.mine;

import static com.smart.property.owner.Screen.clickShows;
import static com.smart.property.owner.Screen.page;
import static com.smart.property.owner.Screen.textOf;
import static com.smart.property.owner.Screen.signInShows;
import static com.smart.property.owner.Screen.title;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.DialogFragment;

import com.smart.property.owner.R;
import com.smart.property.owner.main.LoginAty;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.main.ProtocolActivity;
import com.smart.property.owner.widget.PromptDialog;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends MineTestBase {

    /**
     * Unlike the base class's mineTab(String), this returns the main screen and waits for the seed
     * name instead of the mobile.
     */
    public static MainAty mineTab() {
        MainAty main = signIn("13800000001", "12345678");
        click(main, R.id.rb_mine);
        waitFor(() -> text(main, R.id.tvMineName).equals("张业主"));
        return main;
    }

    public static SettingActivity openSettings(MainAty main) {
        click(main, R.id.tvMineSetting);
        return (SettingActivity) startNext();
    }

    private static FeedbackActivity openFeedback(MainAty main) {
        click(openSettings(main), R.id.tv_feedback);
        FeedbackActivity feedback = (FeedbackActivity) startNext();
        assertEquals("意见反馈", title(feedback));
        return feedback;
    }

    @Test
    public void aboutUsShowsTheServedPage() {
        MainAty main = mineTab();
        click(main, R.id.tvMineAbout);
        ProtocolActivity about = (ProtocolActivity) startNext();
        assertEquals("关于我们", title(about));
        // The web view's page is expected to match the aboutUs config value after textOf.
        assertEquals(textOf(server.store.config.get("aboutUs")), page(about, R.id.protocol_web));
    }

    @Test
    public void feedbackIsStoredWithItsTypeTextAndPhone() {
        // Counts are taken relative to the store's size at the start, so feedback already there
        // does not matter.
        int stored = server.store.feedback.size();
        MainAty main = mineTab();
        FeedbackActivity feedback = openFeedback(main);
        type(feedback, R.id.ev_content, "首页加载慢");
        type(feedback, R.id.ev_mobile, "13800000001");
        // With text and phone filled in but no type chosen, the submit is refused and nothing is
        // stored.
        clickShows(feedback, R.id.btn_submit, "请选择反馈类型");
        assertEquals(stored, server.store.feedback.size());
        click(feedback, R.id.radio_suggest);
        clickShows(feedback, R.id.btn_submit, "感谢您的反馈!");
        assertTrue(feedback.isFinishing());

        FeedbackActivity second = openFeedback(main);
        click(second, R.id.radio_bad);
        type(second, R.id.ev_content, "退款太慢");
        type(second, R.id.ev_mobile, "13800000009");
        clickShows(second, R.id.btn_submit, "感谢您的反馈!");

        String ownerId = server.store.byPhone("13800000001").ownerId;
        assertEquals(stored + 2, server.store.feedback.size());
        Map<String, Object> first = server.store.feedback.get(stored);
        // radio_suggest is stored as type "2", with the account's ownerId as userId.
        assertEquals("2 首页加载慢 13800000001 " + ownerId, first.get("type") + " " + first.get("description") + " " + first.get("phone") + " " + first.get("userId"));
        Map<String, Object> last = server.store.feedback.get(stored + 1);
        // radio_bad is stored as type "4", and the phone stored is the one typed, not the
        // account's.
        assertEquals("4 退款太慢 13800000009", last.get("type") + " " + last.get("description") + " " + last.get("phone"));
    }

    @Test
    public void feedbackNamesWhatIsMissingBeforeSending() {
        int stored = server.store.feedback.size();
        FeedbackActivity feedback = openFeedback(mineTab());
        click(feedback, R.id.radio_bug);
        // The checks come in order: content first, then whether a phone is given, then a ten-digit
        // phone refused as invalid; nothing is stored meanwhile.
        clickShows(feedback, R.id.btn_submit, "请输入详细描述内容");
        type(feedback, R.id.ev_content, "闪退");
        clickShows(feedback, R.id.btn_submit, "请输入手机号码");
        type(feedback, R.id.ev_mobile, "1380000000");
        clickShows(feedback, R.id.btn_submit, "请输入正确的手机号码");
        assertEquals(stored, server.store.feedback.size());
    }

    @Test
    public void logoutStopsPushAndTheLoginFormShowsAgain() {
        MainAty main = mineTab();
        PushAgent push = PushAgent.getInstance(main);
        String ownerId = server.store.byPhone("13800000001").ownerId;
        // Push is on after sign-in, but the owner alias is set later, so the test waits for it to
        // equal the ownerId.
        assertTrue(push.enabled);
        waitFor(() -> ownerId.equals(push.aliases.get("owner")));

        SettingActivity settings = openSettings(main);
        assertEquals("版本1.0", text(settings, R.id.tv_version));
        // Logging out finishes both settings and the main screen, turns push off and removes the
        // owner alias.
        click(settings, R.id.btn_loginOut);
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(push.enabled);
        assertFalse(push.aliases.containsKey("owner"));

        LoginAty login = (LoginAty) startNext();
        assertFalse(login.isFinishing());
        assertFalse(login.isLogin());
    }

    private static void answerPrompt(SettingActivity settings, int button) {
        click(settings, R.id.tv_account_destroy);
        // The prompt is a DialogFragment found by its class-name tag.
        DialogFragment prompt = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(PromptDialog.class.getName());
        click(prompt.getView().findViewById(button));
    }

    @Test
    public void deletingTheAccountSignsOutAndItsPasswordNoLongerSignsIn() {
        newUser("13700000017");
        MainAty main = (MainAty) mineTab("13700000017").getActivity();
        SettingActivity settings = openSettings(main);
        // The started list is cleared so the next check sees only what the tap on tv_logout
        // starts.
        assertEquals("", text(settings, R.id.tv_logout));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(settings, R.id.tv_logout);
        // That tap opens no prompt and starts no screen; deletion is reached only through
        // tv_account_destroy.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag(PromptDialog.class.getName()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        answerPrompt(settings, R.id.prompt_tv_leftbtn);
        // waitFor runs once with a condition already met, before checking that cancelling kept the
        // screen open and the user stored.
        waitFor(() -> true);
        assertFalse(settings.isFinishing());
        assertNotNull(server.store.byPhone("13700000017"));

        // The right button deletes the account: both screens finish, the user leaves the store,
        // and the login screen opens.
        answerPrompt(settings, R.id.prompt_tv_rigftbtn);
        waitFor(settings::isFinishing);
        assertTrue(main.isFinishing());
        assertNull(server.store.byPhone("13700000017"));
        LoginAty login = (LoginAty) startNext();
        assertFalse(login.isLogin());
        // The deleted account's old password is refused.
        signInShows(login, "13700000017", "12345678", "账号或密码错误");
    }
}
