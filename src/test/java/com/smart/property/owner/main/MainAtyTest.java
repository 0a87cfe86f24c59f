/*
 * Checks the main screen's four tabs after sign-in: which tab and fragment show for the account
 * 13800000001 and for 13800000002, and how a tab request sent to the running single-task MainAty
 * switches it. shown finds the one visible fragment after pending work runs, and startedIntent
 * takes the next launched intent, checks its target class and returns it so the test can deliver
 * it by hand through onNewIntent.
 */
package com.smart.property.owner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.utils.DataStorage;
import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.event.EventMainSelect;
import com.smart.property.owner.index.IndexFgt;
import com.smart.property.owner.mall.MallFragment;
import com.smart.property.owner.mine.MineFragment;
import com.smart.property.owner.order.OrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainAtyTest extends AppTestBase {

    /** The one tab fragment that shows, of the four. */
    private static Class<?> shown(MainAty main) {
        // Runs pending work first so a tab switch has committed its fragment before visibility is
        // read.
        waitFor(() -> true);
        Class<?> shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // A second visible fragment fails here, so the result is the only one showing, or
                // null if none shows.
                assertNull(shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    @Test
    public void aCertifiedOwnerMovesBetweenTheFourTabsAndTheUploadUrlIsKept() {
        MainAty main = signIn("13800000001", "12345678");
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_index).getVisibility());
        assertEquals(IndexFgt.class, shown(main));
        // The upload base URL must end up stored as the server's base plus /files/.
        waitFor(() -> (server.base() + "/files/").equals(DataStorage.with(main).getString("baseUploadUrl", "")));

        click(main, R.id.rb_mall);
        assertEquals(MallFragment.class, shown(main));
        click(main, R.id.rb_property);
        assertEquals(OrderFragment.class, shown(main));
        click(main, R.id.rb_mine);
        assertEquals(MineFragment.class, shown(main));
        click(main, R.id.rb_index);
        assertEquals(IndexFgt.class, shown(main));
        // After visiting all four tabs there are still exactly four fragments, so switching adds
        // no new ones.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void anUncertifiedUserStartsOnTheMallWithNoHomeTab() {
        MainAty main = signIn("13800000002", "12345678");
        // This account gets no home tab; the mall button is checked and its fragment shows.
        assertEquals(View.GONE, main.findViewById(R.id.rb_index).getVisibility());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_mall)).isChecked());
        assertEquals(MallFragment.class, shown(main));
    }

    @Test
    public void aTabSelectionSentToMainAtyTurnsTheRunningOne() throws Exception {
        MainAty main = signIn("13800000001", "12345678");
        ActivityInfo info = main.getPackageManager().getActivityInfo(new ComponentName(main, MainAty.class), 0);
        // Single-task launch mode is why a start request reaches the running MainAty as a new
        // intent rather than a second instance; the test delivers that intent itself.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

        MainAty.startActivity(main, new EventMainSelect(EventMainSelect.TYPE_SERVICE));
        Intent orders = startedIntent(MainAty.class);
        // A service selection must check the property tab and show OrderFragment.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, orders);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_property)).isChecked());
        assertEquals(OrderFragment.class, shown(main));

        MainAty.startActivity(main, new EventMainSelect(EventMainSelect.TYPE_MALL));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, startedIntent(MainAty.class));
        assertEquals(MallFragment.class, shown(main));
    }

    private static Intent startedIntent(Class<?> type) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next
        // launch; a null here would throw on getComponent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
