/*
 * Drives the parking-space rental flow through its screens against the server that AppTestBase
 * starts: the space list, the rent form, the car picker, the renewal form and the payment result.
 * The helpers chain in that order, spaces opening the list from the home screen, form picking a
 * free space and confirming, cars opening the picker from the form, and each waits for its screen
 * to be filled before returning. The tests then compare the shown texts as bar-separated strings
 * and check the server store's leases, orders and points afterwards.
 */
package com.smart.property.owner.index;

import static com.smart.property.owner.Steps.next;
import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.index.Ui.*;
import static com.smart.property.owner.Steps.press;
import static com.smart.property.owner.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.smart.property.owner.R;
import com.smart.property.owner.mine.VehicleArrayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CarPositionRentAtyTest extends EstateTest {

    /**
     * Year, a dot and a two-digit month, the way tv_stat_time shows the start and endAfter parses
     * it.
     */
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy.MM");

    static CarPositionRentAty spaces() {
        click(home(), R.id.tv_park_rent);
        CarPositionRentAty rent = (CarPositionRentAty) startNext();
        // Both lists must be filled, the free spaces with B-002 among them and the owner's own
        // spaces, or later taps would find nothing to tap.
        waitFor(() -> text(rent.findViewById(R.id.lv_content)).contains("B-002") && text(rent.findViewById(R.id.lv_myPark)).length() > 0);
        return rent;
    }

    /** The rent form of that free space. */
    static CarPositionRentSubmitAty form(CarPositionRentAty rent, String space) {
        tap(rent.findViewById(R.id.lv_content), space);
        click(rent, R.id.btn_confirm);
        CarPositionRentSubmitAty submit = (CarPositionRentSubmitAty) startNext();
        // Waits through reflection until the form's private mChargingStandard field is no longer
        // null.
        waitFor(() -> ReflectionHelpers.getField(submit, "mChargingStandard") != null);
        return submit;
    }

    static VehicleArrayActivity cars(CarPositionRentSubmitAty submit) {
        click(submit, R.id.tv_car_info);
        VehicleArrayActivity cars = (VehicleArrayActivity) startNext();
        waitFor(() -> text(cars.findViewById(R.id.listView_vehicle)).contains("粤BD67890"));
        return cars;
    }

    /** Picks the item of the list the form's field opens. */
    static void choose(CarPositionRentSubmitAty submit, int field, String item) {
        click(submit, field);
        // The choices open in a dialog; waiting for the item's text means it is shown before tap
        // looks for it.
        waitFor(() -> dialog() != null && text(dialog()).contains(item));
        tap(dialog(), item);
    }

    /** Picks the end month, so many months after the start month shown. */
    static void endAfter(android.app.Activity form, int months) {
        // The end is counted from whatever start month the form itself shows.
        YearMonth start = YearMonth.parse(((TextView) form.findViewById(R.id.tv_stat_time)).getText(), MONTH);
        click(form, R.id.tv_end_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // For a start in April and months 2, plusMonths gives June, getMonthValue() is 6 and
        // updateDate gets 5, because the picker counts months from zero.
        picker.updateDate(start.plusMonths(months).getYear(), start.plusMonths(months).getMonthValue() - 1, 1);
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void ownerRentsAFreeSpaceForHisOtherCarByPoints() {
        CarPositionRentAty rent = spaces();
        // Drops everything up to and including the title 车位租赁 and its bar, so the comparison
        // starts at the estate name.
        assertEquals("阳光花园|车位-B1区(2)|A-002|A-003|车位-B2区(2)|B-001|B-002|A-001|2027-03-31到期|确定|",
                text(rent.findViewById(R.id.tv_select_community).getRootView()).replaceAll(".*车位租赁\\|", ""));
        CarPositionRentSubmitAty submit = form(rent, "A-002");
        VehicleArrayActivity cars = cars(submit);
        tap(cars.findViewById(R.id.listView_vehicle), "粤BD67890");
        // Tapping a car closes the picker and hands that car back to the form.
        assertTrue(cars.isFinishing());
        choose(submit, R.id.tv_car_model, "小型车");
        choose(submit, R.id.tv_car_type, "月租车");
        ((TextView) submit.findViewById(R.id.ev_userName)).setText("张业主");
        ((TextView) submit.findViewById(R.id.ev_mobile)).setText("13800000001");
        endAfter(submit, 2);
        String start = shown(submit, R.id.tv_stat_time), end = shown(submit, R.id.tv_end_time);
        // The end two months after the start spans three months, start included, so three times
        // ¥300.00 gives ¥900.00.
        assertEquals("A-002|粤BD67890|小型车|月租车|张业主|13800000001|一次付清|按月付|" + start + "|" + end + "|¥300.00/月|¥900.00|立即支付|",
                text(submit.findViewById(R.id.tv_car_position).getRootView()).replaceAll(".*车位租赁\\|", ""));

        // Pays with the rl_integral option, which the result page then names 积分支付.
        pay(submit, R.id.tv_pay, R.id.rl_integral);
        PaymentSucceedAty done = (PaymentSucceedAty) next();
        // The result page shows months with dashes where the form shows dots, hence replace('.',
        // '-').
        assertTrue(text(done.getWindow().getDecorView()).endsWith("|阳光花园地下停车场B1区:A-002|¥300.00/月|" + start.replace('.', '-')
                + "|" + end.replace('.', '-') + "|积分支付|0积分|全额支付|¥900.00|返回首页|"));
        // The rented space leaves the free list: the B1 group's count drops from 2 to 1 and A-003
        // now leads it.
        waitFor(() -> text(rent.findViewById(R.id.lv_content)).startsWith("车位-B1区(1)|A-003|"));
        // The list no longer holds a chosen space, so confirming again asks for one.
        click(rent, R.id.btn_confirm);
        assertEquals("请选择要租赁的车位", toast());
        assertEquals("2", Store.find(server.store.leases, "spaceId", "812").get("ownerVehicleId"));
        // The ¥900.00 lease cost 90000 points, taken from the owner's 200000.
        assertEquals(200000 - 90000, server.store.users.get(0).integral);
    }

    @Test
    public void ownerRenewsTheLeaseOfHisCarFromTheCarPicker() {
        VehicleArrayActivity cars = cars(form(spaces(), "A-003"));
        // Renewal starts from the 续租 entry of a car that already has a lease, not from the rent
        // form.
        tap(cars.findViewById(R.id.listView_vehicle), "续租");
        LeaseRentSubmitAty lease = (LeaseRentSubmitAty) startNext();
        waitFor(() -> ReflectionHelpers.getField(lease, "mChargingStandard") != null);
        click(lease, R.id.tv_pay);
        // The renewal form has no end month until one is picked, so paying first is refused.
        assertEquals("请选择租赁结束时间", toast());
        endAfter(lease, 2);
        // The start month here follows the end of the lease already stored, and the end is two
        // months after it.
        assertEquals("阳光花园地下停车场B1区\nA-001|一次付清|按月付|2027.04|2027.06|¥300.00/月|¥900.00|立即支付|",
                text(lease.findViewById(R.id.tv_car_position).getRootView()).replaceAll(".*车位租赁\\|", ""));
        pay(lease, R.id.tv_pay, R.id.rl_integral);
        PaymentSucceedAty done = (PaymentSucceedAty) next();
        assertTrue(text(done.getWindow().getDecorView()).endsWith("|阳光花园地下停车场B1区:A-001|¥300.00/月|2027-04|2027-06|积分支付|0积分|全额支付|¥900.00|返回首页|"));
        // The picker reloads and shows the lease extended to the last day of the picked end month.
        waitFor(() -> text(cars.findViewById(R.id.listView_vehicle)).contains("租赁有效期：2026-01-01-2027-06-30"));
        assertEquals("2027-06-30", server.store.leases.get(0).get("endDate"));
    }

    @Test
    public void theFormAsksForEachMissingEntryAndRefusesAnEarlierEndMonth() {
        CarPositionRentAty rent = spaces();
        // Without a chosen space the rent form is not opened.
        click(rent, R.id.btn_confirm);
        assertEquals("请选择要租赁的车位", toast());
        // From here each tap on pay is refused with the toast for the first entry still missing,
        // in the form's order: car, model, type, name, phone, phone format, end month.
        CarPositionRentSubmitAty submit = form(rent, "B-001");
        click(submit, R.id.tv_pay);
        assertEquals("请选择车辆", toast());
        tap(cars(submit).findViewById(R.id.listView_vehicle), "粤BD67890");
        click(submit, R.id.tv_pay);
        assertEquals("请选择车型", toast());
        choose(submit, R.id.tv_car_model, "大型车");
        click(submit, R.id.tv_pay);
        assertEquals("请选择车类", toast());
        choose(submit, R.id.tv_car_type, "业主车");
        click(submit, R.id.tv_pay);
        assertEquals("请输入车主姓名", toast());
        ((TextView) submit.findViewById(R.id.ev_userName)).setText("张业主");
        click(submit, R.id.tv_pay);
        assertEquals("请输入车主手机号", toast());
        ((TextView) submit.findViewById(R.id.ev_mobile)).setText("1380000");
        // A seven-digit number is refused as malformed, not as missing.
        click(submit, R.id.tv_pay);
        assertEquals("车主手机号输入错误", toast());
        ((TextView) submit.findViewById(R.id.ev_mobile)).setText("13800000001");
        click(submit, R.id.tv_pay);
        assertEquals("请选择租赁结束时间", toast());
        // A negative count picks a month before the start, which the form refuses.
        endAfter(submit, -1);
        assertEquals("租赁结束时间不能小于租赁开始时间", toast());
        endAfter(submit, 5);
        click(submit, R.id.rb_month);
        // Choosing rb_month changes the amount shown in tv_price_pay to ¥250.00.
        assertEquals("¥250.00", shown(submit, R.id.tv_price_pay));

        server.store.config.put("proportion", "0.07"); // 250.00 / 0.07 has no end
        // Paying through tv_zfb fails at this proportion, so the form stays open and the stored
        // leases and pay orders stay at one each.
        pay(submit, R.id.tv_pay, R.id.tv_zfb);
        waitToast("支付失败");
        assertFalse(submit.isFinishing());
        assertEquals(1, server.store.leases.size());
        assertEquals(1, server.store.payOrders.size());
        // The store lives as long as the class's server, so the proportion is put back for the
        // tests that run after this one.
        server.store.config.put("proportion", "0.01");
    }
}
