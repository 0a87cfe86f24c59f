/*
 * Opens the points and coupon screens from the first seed user's Mine tab and compares their lists
 * with the seed ledger and coupons. Lists are read with count and row, which bind each row through
 * the list's adapter, so every row is checked whether or not it is on screen. For coupons the test
 * walks the screen's four tab fragments in order. It waits for each list to reach its expected
 * size before reading it.
 */
package com.smart.property.owner.mine;

import static com.smart.property.owner.Steps.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.smart.property.owner.R;
import com.smart.property.owner.mall.MerchantPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsCouponsTest extends MineTestBase {

    /** The balance and the ledger, newest first, with how each earning was paid. */
    @Test
    public void pointsShowTheBalanceAndTheirHistory() {
        MineFragment mine = mineTab("13800000001");
        click(mine, R.id.tvMineIntegral);
        IntegralDetailsActivity points = open(IntegralDetailsActivity.class);
        View list = points.findViewById(R.id.liveView_integral);
        // The ledger arrives after the screen opens, so rows are read only once all three are
        // there.
        waitFor(() -> count(list) == 3);
        assertEquals("500", text(points, R.id.tvIntegral));
        String[] rows = {"购买商品扣除积分 -50积分", "购买商品获得积分 +250积分 支付宝支付", "缴物业费获得积分 +300积分 微信支付"};
        for (int i = 0; i < rows.length; i++) {
            View row = row(list, i);
            // Only earning rows show a payment view. When it is hidden nothing is appended, so the
            // first row ends at "-50积分" with no payment suffix.
            String payment = row.findViewById(R.id.tv_IntegralPayment).getVisibility() == View.VISIBLE
                    ? " " + text(row, R.id.tv_IntegralPayment) : "";
            assertEquals(rows[i], text(row, R.id.tvIntegralTitle) + " " + text(row, R.id.tvIntegral) + payment);
        }
    }

    /** All, unused, used and expired coupons; an unused one leads to its store. */
    @Test
    public void couponsAreListedByState() {
        MineFragment mine = mineTab("13800000001");
        click(mine, R.id.tvMineCoupon);
        CouponActivity coupons = open(CouponActivity.class);
        String[] names = {"阳光便利店满20减3 鲜果时光满30减5 全平台满50减8 双十一满10减2",
                "阳光便利店满20减3 鲜果时光满30减5", "全平台满50减8", "双十一满10减2"};
        for (int tab = 0; tab < names.length; tab++) {
            View list = coupons.baseFgtList.get(tab).getView().findViewById(R.id.listView_coupon);
            // The expected row count is the number of space-separated names for that tab: 4 for
            // all, 2 for unused, 1 each for used and expired.
            int expected = names[tab].split(" ").length;
            waitFor(() -> count(list) == expected);
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < expected; i++) {
                shown.append(i == 0 ? "" : " ").append(text(row(list, i), R.id.tv_coupon_info));
            }
            assertEquals(names[tab], shown.toString());
        }
        // The second unused coupon is for 鲜果时光, and its use button is expected to open that store
        // with merchantId "2".
        View unused = row(coupons.baseFgtList.get(1).getView().findViewById(R.id.listView_coupon), 1);
        assertEquals("2026.01.01 - 2030.12.31", text(unused, R.id.tv_coupon_date));
        click(unused.findViewById(R.id.tv_coupon_use));
        assertEquals("2", started(MerchantPageActivity.class).getStringExtra("merchantId"));
        View expired = row(coupons.baseFgtList.get(3).getView().findViewById(R.id.listView_coupon), 0);
        // An expired coupon hides its use button entirely.
        assertEquals(View.GONE, expired.findViewById(R.id.tv_coupon_use).getVisibility());
    }
}
