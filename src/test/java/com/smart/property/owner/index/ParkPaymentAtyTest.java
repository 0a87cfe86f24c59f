/*
 * Tests paying a parking fee. parking opens the screen from home, waits until the community list
 * has loaded and picks the first community. query types a plate on the screen's own keyboard and
 * asks for its fee. The first test pays a 15.00 fee: a WeChat attempt fails, then paying by points
 * succeeds and the countdown screen shows the time left to leave. The second test covers an empty
 * plate, an unknown plate, a car that owes nothing yet, and a car already paid for when it is
 * picked again.
 */
package com.smart.property.owner.index;

import static com.smart.property.owner.Steps.next;
import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.index.Ui.*;
import static com.smart.property.owner.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ParkPaymentAtyTest extends EstateTest {

    static ParkPaymentAty parking(MainAty main) {
        click(main, R.id.tv_park_pay);
        ParkPaymentAty park = (ParkPaymentAty) startNext();
        // communityList is private, so it is read by reflection. Being non-null means the server's
        // list has arrived and the community picker can open.
        waitFor(() -> ReflectionHelpers.getField(park, "communityList") != null);
        click(park, R.id.ll_community);
        // Picks the first community in the picker dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return park;
    }

    /** Types the plate on the screen's own plate keyboard and asks for its fee. */
    static void query(ParkPaymentAty park, String plate) {
        View keyboard = park.findViewById(R.id.fv_keyboardGroup);
        for (int i = 0; i < plate.length(); i++) {
            // Taps one key per character, matching each key by its shown text.
            tap(keyboard, plate.substring(i, i + 1));
        }
        click(park, R.id.btn_query);
    }

    @Test
    public void ownerFindsTheFeeOfAParkedCarAndPaysItByPoints() {
        ParkPaymentAty park = parking(home());
        assertEquals("阳光花园", shown(park, R.id.tv_community));
        query(park, "粤B88888");
        ParkPaymentResultAty result = (ParkPaymentResultAty) next();
        // The expected entry time is read from the store, so the check matches whatever time the
        // session was seeded with.
        String inTime = server.store.parkSessions.get(0).get("inTime");
        assertTrue(text(result.getWindow().getDecorView()).endsWith("|粤B88888|15.00元|" + inTime + "|2小时15分|立即缴费|"));
        // The WeChat payment fails, and the store still shows nothing paid.
        pay(result, R.id.btn_pay, R.id.tv_wx);
        next(); // WeChat answers through the app's WXPayEntryActivity
        waitToast("支付失败");
        assertEquals("0.00", server.store.parkSessions.get(0).get("paid"));
        // Paying by points finishes the result screen and opens the success screen. 15.00 costs
        // 1500 points, so the owner ends with 200000 - 1500.
        pay(result, R.id.btn_pay, R.id.rl_integral);
        PaymentSucceedAty done = (PaymentSucceedAty) next();
        assertTrue(result.isFinishing());
        later(1);
        assertEquals("粤B88888|15.00元|" + inTime + "|2小时15分|积分支付|0积分|", text(done.findViewById(R.id.ll_park_car)));
        // Paying opens a 15-minute window to leave, and at least a second of it has passed, so any
        // 00:14:5x reading is accepted.
        assertTrue(shown(done, R.id.tv_time_down).matches("00:14:5\\d"));
        assertEquals("15.00", server.store.parkSessions.get(0).get("paid"));
        assertEquals(200000 - 1500, server.store.users.get(0).integral);
    }

    @Test
    public void plateMistakesGetTheScreensOrTheStandInsMessage() {
        MainAty main = home();
        ParkPaymentAty park = parking(main);
        assertTrue(park.findViewById(R.id.fv_keyboardGroup).hasOnClickListeners());
        // With no plate typed, the screen refuses the query before asking the server.
        click(park, R.id.btn_query);
        assertEquals("请输入车牌号", toast());
        query(park, "粤B00000");
        waitToast("未查询到停车记录");

        // The car entered just now, so the server answers that no fee is due.
        server.store.parkSessions.add(Store.row("orderNo", "P2", "parkId", "1", "plateNumber", "粤BD12345", "paid", "0.00",
                "inTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        click(park, R.id.rb_yes);
        // Deletes key by key until the plate field is empty, so the next plate is not added to the
        // old one.
        while (shown(park, R.id.ev_plateNumber).length() > 0) {
            tap(park.findViewById(R.id.fv_keyboardGroup), "删除");
        }
        query(park, "粤BD12345");
        waitToast("当前无需缴费");

        // Marks the session paid far ahead. Reopening the screen shows that plate, and tapping it
        // gives the toast and starts no screen.
        Store.find(server.store.parkSessions, "orderNo", "P2").put("paidUntil", "2099-01-01 00:00:00");
        ParkPaymentAty again = parking(main);
        assertEquals("粤BD12345", shown(again, R.id.tv_plate));
        click(again, R.id.tv_plate);
        waitToast("已缴费,请在15分钟内离场");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
