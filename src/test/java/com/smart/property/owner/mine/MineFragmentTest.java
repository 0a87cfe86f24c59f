package com.smart.property.owner.mine;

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

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends MineTestBase {

    /** J59: the summary, and the entries for orders and vehicles open their own screens. */
    @Test
    public void summaryShowsTheAccountAndItsEntriesOpenTheirScreens() {
        MineFragment mine = mineTab("13800000001");
        View v = mine.getView();
        assertEquals("张业主", text(v, R.id.tvMineName));
        assertEquals("138****0001", text(v, R.id.tvMineMobile));
        assertEquals("500积分", text(v, R.id.tvMineIntegralNumber));
        assertEquals("2张", text(v, R.id.tvMineCouponNumber));
        waitFor(() -> text(v, R.id.tv_go_band).equals("我的小区"));
        assertEquals("阳光花园\n深圳市南山区科技路1号", text(v, R.id.tv_bind_text));

        click(mine, R.id.tvMineOrderAll);
        assertEquals("1", started(OrderActivity.class).getStringExtra("deliveryMethod"));
        click(mine, R.id.tvMineVehicle);
        assertNotNull(started(VehicleArrayActivity.class));
    }

    /** J59 mistake: a user with no house is asked to certify before vehicles and doors. */
    @Test
    public void anUnboundUserIsSentToCertifyFirst() {
        MineFragment mine = mineTab("13800000002");
        assertEquals("去绑定", text(mine.getView(), R.id.tv_go_band));
        click(mine, R.id.tvMineVehicle);
        assertEquals("请进行业主认证", toast());
        click(mine, R.id.tvMineAccessControl);
        assertEquals("请进行业主认证", toast());
        click(mine, R.id.tv_go_band);
        assertNotNull(started(CommunityArrayActivity.class));
    }

    /** J73: the property office's phone of the user's community, dialled after confirming. */
    @Test
    public void contactCallsTheOfficeOfTheUsersCommunity() {
        MineFragment mine = mineTab("13800000001");
        click(mine, R.id.tvMineContact);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("联系客服", text(dialog.findViewById(android.R.id.content), R.id.tv_title));
        assertTrue(text(dialog.findViewById(android.R.id.content), R.id.tv_phone).endsWith("0755-86000001"));
        click(dialog.findViewById(R.id.tv_submit));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-86000001", dial.getDataString());
    }
}
