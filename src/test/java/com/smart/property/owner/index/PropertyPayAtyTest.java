/*
 * Tests paying property charges for the owner's house. bills opens the fee screen and taps the
 * house total, which ticks all three items: 671.25 + 30.00 + 36.40 = 737.65. item climbs from a
 * text to the row that holds the month buttons, and paid reads a bill's flag from the store. The
 * points cost is the amount divided by the store's proportion, which is 0.01 in these tests, so
 * 925.00 costs 92500 points. The tests cover prepaying a month and seeing it in the history,
 * removing only prepaid months, refusing an empty selection, and the three payment methods failing
 * without paying any bill.
 */
package com.smart.property.owner.index;

import static com.smart.property.owner.Steps.find;
import static com.smart.property.owner.Steps.next;
import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.index.Ui.*;
import static com.smart.property.owner.Steps.press;
import static com.smart.property.owner.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PropertyPayAtyTest extends EstateTest {

    /** The fee screen of the owner's house, its charge items shown. */
    static PropertyPayAty bills() {
        MainAty main = home();
        click(main, R.id.tv_property_fee);
        PropertyPayAty pay = (PropertyPayAty) startNext();
        waitFor(() -> text(pay.findViewById(R.id.lv_content)).contains("¥"));
        // Tapping the house total ticks every item, so the sum starts at 737.65.
        tap(pay.findViewById(R.id.lv_content), "¥737.65");
        return pay;
    }

    /** The row of the charge item. */
    static ViewGroup item(PropertyPayAty pay, String name) {
        // Walks up from the matched text until it reaches the view that holds iv_add, which is the
        // item's row.
        View row = find(pay.findViewById(R.id.lv_content), name);
        while (row.findViewById(R.id.iv_add) == null) {
            row = (View) row.getParent();
        }
        return (ViewGroup) row;
    }

    static boolean paid(String billId) {
        return Store.find(server.store.bills, "propertyBillId", billId).get("paid").equals("Y");
    }

    @Test
    public void ownerPrepaysAMonthAndPaysByPointsThenSeesItInTheHistory() {
        PropertyPayAty pay = bills();
        // Each item shows its period, amount and, for items that can be prepaid, a month count.
        assertEquals("物业费|2026-10-01 至 2026-12-31|¥671.25|3|公共能耗费|2026-11-01 至 2026-12-31|¥30.00|2|"
                + "水费|2026-11-01 至 2026-11-30|¥36.40|", text(pay.findViewById(R.id.mlv_content)));
        // Adding a month extends the period by one month at 671.25 / 3 = 223.75, so 4 months cost
        // 895.00.
        item(pay, "物业费").findViewById(R.id.iv_add).performClick();
        waitFor(() -> text(pay.findViewById(R.id.mlv_content)).startsWith("物业费|2026-10-01 至 2027-01-31|¥895.00|4|"));
        tap(pay.findViewById(R.id.lv_content), "水费");
        // With water unticked, the sum is 895.00 + 30.00 = 925.00.
        assertEquals("￥925.00", text(pay.findViewById(R.id.tv_sum_price)).replace("|", ""));

        click(pay, R.id.tv_pay);
        waitFor(() -> dialog() != null && text(dialog()).contains("您的积分：200000积分  本次需支付：92500积分"));
        dialog().findViewById(R.id.rl_integral).performClick();
        dialog().findViewById(R.id.btn_confirm).performClick();
        waitToast("缴费成功");
        waitFor(() -> text(pay.findViewById(R.id.lv_content)).contains("¥36.40"));
        assertEquals(200000 - 92500, server.store.users.get(0).integral);
        // Only the ticked bills, 4 and 8, are marked paid, and the water bill 9 is left unpaid.
        assertTrue(paid("4") && paid("8") && !paid("9"));
        // The prepaid month becomes a new bill that starts right after the period already billed.
        assertEquals("2027-01-01", server.store.bills.get(server.store.bills.size() - 1).get("startDate"));

        tap(pay.findViewById(R.id.lv_content), "缴费记录");
        PropertyBillAty history = (PropertyBillAty) startNext();
        waitFor(() -> text(history.findViewById(R.id.lv_content)).contains("¥925.00"));
        String shown = text(history.findViewById(R.id.lv_content));
        // The history lists the new payment first, followed by earlier payments of one and two
        // months at 223.75.
        assertTrue(shown, shown.matches(".*¥925.00\\|.*¥223.75\\|.*¥447.50\\|"));
        tap(history.findViewById(R.id.lv_content), "¥925.00");
        // Expanding a payment shows its method and today's date, then its items.
        assertTrue(text(history.findViewById(R.id.lv_content)).startsWith("积分支付|" + Store.now().substring(0, 10)));
        assertTrue(text(history.findViewById(R.id.lv_content)).contains("|物业费|2027-01-01 至 2027-01-31|¥223.75|"));
    }

    @Test
    public void onlyPrepaidMonthsComeOffAndNothingTickedIsRefused() {
        PropertyPayAty pay = bills();
        View reduce = item(pay, "物业费").findViewById(R.id.iv_reduce);
        // Reduce is disabled at the billed month count, so only prepaid months can be removed.
        assertTrue(!reduce.isEnabled());
        item(pay, "物业费").findViewById(R.id.iv_add).performClick();
        waitFor(() -> text(item(pay, "物业费")).endsWith("|4|"));
        press(item(pay, "物业费").findViewById(R.id.iv_reduce));
        assertEquals("物业费|2026-10-01 至 2026-12-31|¥671.25|3|", text(item(pay, "物业费")));
        assertTrue(!item(pay, "物业费").findViewById(R.id.iv_reduce).isEnabled());

        // Tapping the house row again unticks every item, so the sum drops to 0.00 and paying is
        // refused without a dialog.
        tap(pay.findViewById(R.id.lv_content), "阳光花园1栋2单元301");
        assertEquals("￥0.00", text(pay.findViewById(R.id.tv_sum_price)).replace("|", ""));
        click(pay, R.id.tv_pay);
        assertEquals("请选择缴费项目", toast());
        assertNull(dialog());
    }

    @Test
    public void aMethodMustBeChosenAndFewPointsRefuseOnlyThePointsMethodTheOthersLeaveTheBillsUnpaid() {
        server.store.users.get(0).integral = 100;
        server.store.config.put("proportion", "0.07"); // 737.65 / 0.07 has no end
        PropertyPayAty pay = bills();
        click(pay, R.id.tv_pay);
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.btn_confirm) != null);
        // Confirming without picking a method is refused with a toast.
        press(dialog().findViewById(R.id.btn_confirm));
        assertEquals("请选择支付方式", toast());
        // The WeChat and Alipay cancellations each leave one pay order in the store, which makes
        // 2.
        pay(pay, R.id.tv_pay, R.id.tv_wx);
        next(); // WeChat answers through the app's WXPayEntryActivity
        waitToast("用户取消");
        pay(pay, R.id.tv_pay, R.id.tv_zfb);
        waitFor(() -> server.store.payOrders.size() == 2 && "用户取消".equals(toast()));
        // With 100 points against the cost, the points method is refused before any order is made.
        // The bills and the points stay unchanged, and the sum still shows 737.65.
        pay(pay, R.id.tv_pay, R.id.rl_integral);
        assertEquals("积分不足", toast());
        assertEquals(2, server.store.payOrders.size());
        assertTrue(!paid("4") && !paid("9"));
        assertEquals(100, server.store.users.get(0).integral);
        assertEquals("￥737.65", text(pay.findViewById(R.id.tv_sum_price)).replace("|", ""));
        // Puts the ratio back to 0.01, the rate the other tests' point totals use.
        server.store.config.put("proportion", "0.01");
    }
}
