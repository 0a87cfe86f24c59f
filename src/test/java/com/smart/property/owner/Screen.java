package com.smart.property.owner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.android.app.page.BaseActivity;

import org.jsoup.Jsoup;
import org.robolectric.shadows.ShadowToast;

/** What a person types, ticks and reads on a screen, for the tests of the account jobs. */
public final class Screen {

    private Screen() {
    }

    public static void tick(Activity activity, int id) {
        ((CheckBox) activity.findViewById(id)).setChecked(true);
    }

    /** Fills the login form as a person would, agrees and taps 登录, then waits for that toast. */
    public static void signInShows(Activity login, String phone, String password, String toast) {
        Steps.type(login, R.id.et_account, phone);
        Steps.type(login, R.id.et_pwd, password);
        tick(login, R.id.cb_read);
        clickShows(login, R.id.btn_login, toast);
    }

    public static String title(Activity activity) {
        return ((BaseActivity) activity).getNavigationTitle().getText().toString();
    }

    /**
     * Clicks the view and waits for the app to show that toast, once the reply (if any) is in;
     * screens left open by earlier runs may toast meanwhile, so it is looked for among all.
     */
    public static void clickShows(Activity activity, int id, String toast) {
        ShadowToast.reset();
        AppTestBase.click(activity, id);
        try {
            AppTestBase.waitFor(() -> ShadowToast.showedToast(toast));
        } catch (AssertionError e) {
            throw new AssertionError("expected toast " + toast + ", last shown: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Waits for the page that the web view loads and returns its text. */
    public static String page(Activity activity, int id) {
        WebView web = activity.findViewById(id);
        AppTestBase.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return textOf(shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    public static String textOf(String html) {
        return Jsoup.parse(html).text();
    }
}
