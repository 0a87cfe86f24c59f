/*
 * Checks the Mine tab of the signed-in app against the stub server's seed data: the account
 * summary and community card, the entries that open the order and vehicle screens, the
 * certification gate for a user without a house, and the contact dialog. Each test signs in
 * through mineTab, taps views with click, and finds started screens with started. The contact
 * helper taps the entry, waits for a showing dialog and returns its phone text. A test must
 * therefore dismiss one dialog before the next tap, or the old dialog is read again.
 */
package com.smart.property.owner.mine;

import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.smart.property.owner.R;
import com.smart.property.owner.order.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends MineTestBase {

    /** The summary, and the entries for orders and vehicles open their own screens. */
    @Test
    public void summaryShowsTheAccountAndItsEntriesOpenTheirScreens() {
        MineFragment mine = mineTab("13800000001");
        View v = mine.getView();
        assertEquals("张业主", text(v, R.id.tvMineName));
        // The mobile keeps its first three and last four digits, so 13800000001 shows as
        // 138****0001.
        assertEquals("138****0001", text(v, R.id.tvMineMobile));
        assertEquals("500积分", text(v, R.id.tvMineIntegralNumber));
        assertEquals("2张", text(v, R.id.tvMineCouponNumber));
        // The community card fills in after its own answer arrives, so the test waits for its
        // label before reading the address. The name and the address then show on two lines.
        waitFor(() -> text(v, R.id.tv_go_band).equals("我的小区"));
        assertEquals("阳光花园\n深圳市南山区科技路1号", text(v, R.id.tv_bind_text));

        click(mine, R.id.tvMineOrderAll);
        // The all-orders entry is expected to pass deliveryMethod "1" to the order screen.
        assertEquals("1", started(OrderActivity.class).getStringExtra("deliveryMethod"));
        click(mine, R.id.tvMineVehicle);
        assertNotNull(started(VehicleArrayActivity.class));
    }

    /** A user with no house is asked to certify before vehicles and doors. */
    @Test
    public void anUnboundUserIsSentToCertifyFirst() {
        MineFragment mine = mineTab("13800000002");
        assertEquals("去绑定", text(mine.getView(), R.id.tv_go_band));
        click(mine, R.id.tvMineVehicle);
        // toast() reads the latest toast right after the tap, without waiting, so the refusal must
        // come before any request.
        assertEquals("请进行业主认证", toast());
        click(mine, R.id.tvMineAccessControl);
        assertEquals("请进行业主认证", toast());
        click(mine, R.id.tv_go_band);
        // For an unbound user the bind label itself is the entry to the community list.
        assertNotNull(started(CommunityArrayActivity.class));
    }

    /** Each tap shows and dials the phone answered at that tap: the company's, then the office's of the house bound. */
    @Test
    public void contactCallsThePhoneAnsweredAtEachTap() {
        // a user of its own, whose house is bound here, leaves the seed users as the other tests find them
        Store.User user = newUser("13700000006");
        MineFragment mine = mineTab("13700000006");
        assertTrue(contact(mine).endsWith("400-800-1234"));
        // contact waits until the latest dialog is showing. A first dialog still open would end
        // that wait at once, and its company number would be read again instead of the office's.
        ShadowDialog.getLatestDialog().dismiss();
        // The household goes straight into the server's store with no app screen involved. The
        // office number can then only appear if the app asks again at the second tap instead of
        // reusing the first answer.
        Store.Household h = new Store.Household();
        h.householdId = "h6";
        h.userId = user.ownerId;
        h.housResourcesId = "6";
        server.store.households.add(h);
        assertTrue(contact(mine).endsWith("0755-86000001"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        // Confirming the dialog is expected to start ACTION_DIAL with a tel: URI, read here as the
        // app's next started activity.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-86000001", dial.getDataString());
    }

    private static String contact(MineFragment mine) {
        click(mine, R.id.tvMineContact);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's views are searched under its content root.
        assertEquals("联系客服", text(dialog.findViewById(android.R.id.content), R.id.tv_title));
        return text(dialog.findViewById(android.R.id.content), R.id.tv_phone);
    }
}
