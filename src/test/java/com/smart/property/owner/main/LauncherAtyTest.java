/*
 * These tests cover the launcher: the agreement served by the stub server, what agree and cancel
 * lead to, and skipping the agreement once it has been accepted.
 */
package com.smart.property.owner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.android.utils.DataStorage;
import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LauncherAtyTest extends AppTestBase {

    @Test
    public void firstStartShowsTheServedAgreementAndAgreeOpensLogin() {
        LauncherAty launcher = Robolectric.buildActivity(LauncherAty.class).setup().get();
        ShadowWebView web = shadowOf((WebView) launcher.findViewById(R.id.web_content));
        // The agreement arrives asynchronously and is loaded into the WebView as data.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains(server.store.config.get("agreement")));

        click(launcher, R.id.btn_ok);
        assertTrue(launcher.isFinishing());
        Activity next = startNext();
        assertTrue(next instanceof LoginAty);
        // Agreeing stores `FIRST_USER` as false, and the default of true is used only when the key
        // is missing.
        assertEquals(false, DataStorage.with(launcher).getBoolean("FIRST_USER", true));
    }

    @Test
    public void cancelClosesTheAppWithoutGoingOn() {
        LauncherAty launcher = Robolectric.buildActivity(LauncherAty.class).setup().get();
        // Cancel only finishes the launcher; no login or other screen is started.
        click(launcher, R.id.btn_cancel);
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void secondStartAfterAgreeingGoesStraightToLogin() {
        // Storing the flag beforehand makes the launcher go straight on to login.
        DataStorage.with(RuntimeEnvironment.getApplication()).put("FIRST_USER", false);
        LauncherAty launcher = Robolectric.buildActivity(LauncherAty.class).setup().get();
        assertTrue(startNext() instanceof LoginAty);
        assertTrue(launcher.isFinishing()); // back from login leaves the app
    }
}
