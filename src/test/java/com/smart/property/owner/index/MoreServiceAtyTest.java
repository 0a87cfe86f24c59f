/*
 * Tests the more-services screen. Each service entry should start its own activity, and the
 * life-service list should pass the chosen position on. Once the owner's house binding lapses, the
 * screen should refuse the services that need certification. more opens the screen from home and
 * waits for the life-service types to load. opened consumes the next queued start intent from
 * Robolectric's shadow application and maps it to a class, so each check sees only what the click
 * before it started.
 */
package com.smart.property.owner.index;

import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.index.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.property.CommunityVoteActivity;
import com.smart.property.owner.property.LifeServicesActivity;
import com.smart.property.owner.property.QuestionnaireActivity;
import com.smart.property.owner.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreServiceAtyTest extends EstateTest {

    static MoreServiceAty more(MainAty main) {
        click(main, R.id.tv_more_service);
        MoreServiceAty more = (MoreServiceAty) startNext();
        waitFor(() -> text(more.findViewById(R.id.recycler_lifeType)).equals("家政保洁|家电维修|开锁换锁|"));
        return more;
    }

    static Class<?> opened() {
        // getNextStartedActivity also removes the intent from the queue, so null means nothing was
        // started since the last call.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return next == null ? null : Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void everyServiceOpensItsScreen() {
        MoreServiceAty more = more(home());
        // ids and screens are paired by index, and each click must start exactly its screen.
        int[] ids = {R.id.tv_visitor_auth, R.id.tv_property_fee, R.id.tv_report_repair, R.id.tv_complain_advice,
                R.id.tv_questionnaire, R.id.tv_vote, R.id.tv_park_pay, R.id.tv_park_rent};
        Class<?>[] screens = {VisitorAuthAty.class, PropertyPayAty.class, ReportRepairAty.class, ComplaintAdviceAty.class,
                QuestionnaireActivity.class, CommunityVoteActivity.class, ParkPaymentAty.class, CarPositionRentAty.class};
        for (int i = 0; i < ids.length; i++) {
            click(more, ids[i]);
            assertEquals(screens[i], opened());
        }
        // The position extra is the tapped item's index in the list: the second type gives 1.
        tap(more.findViewById(R.id.recycler_lifeType), "家电维修");
        LifeServicesActivity life = (LifeServicesActivity) startNext();
        assertEquals(1, life.getIntent().getIntExtra("position", -1));

        click(more, R.id.tv_open_door);
        waitFor(() -> dialog() != null && text(dialog()).contains("北门"));
        tap(dialog(), "南门");
        waitFor(() -> dialog() == null);
        assertEquals("开锁成功", toast());
    }

    @Test
    public void anOwnerWhoseHouseIsNoLongerBoundIsAskedToCertify() {
        MainAty main = home();
        MoreServiceAty more = more(main);
        // Setting the household status to "1" on the server unbinds the house. Pulling home to
        // refresh then clears the app's certified state.
        server.store.households.get(0).status = "1";
        pull(main.findViewById(R.id.srl));
        waitFor(() -> !UserHelper.isAuthState());
        // Each of these entries shows the certification toast and opens neither a screen nor the
        // door dialog.
        for (int id : new int[]{R.id.tv_open_door, R.id.tv_property_fee, R.id.tv_park_rent}) {
            click(more, id);
            assertEquals("请先业主认证", toast());
            assertNull(opened());
            assertNull(dialog());
        }
    }
}
