/*
 * Checks how the payment answers of WeChat and Alipay reach the fee screen and the mall order
 * screen. pay walks the fee screen's method dialog, and reply builds the createOrder answer the
 * order screen is fed directly. A WeChat answer comes through the WXPayEntryActivity intent that
 * the test builds, while Alipay's cancel shows without any entry screen. Cancels leave the amount
 * due unchanged; a paid answer after the store settles the order shows success and a new sum.
 */
package com.smart.property.owner.wxapi;

import static com.smart.property.owner.Steps.waitToast;
import static com.smart.property.owner.Steps.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.app.dialog.Dialog;
import com.android.net.HttpResponse;
import com.android.net.RequestParams;
import com.google.gson.Gson;
import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.index.PropertyPayAty;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.order.OrderDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest extends AppTestBase {

    @Before
    public void freshLocationClient() throws Exception {
        dropLocationClient();
    }

    /** Pays the checked bills of the fee screen with the method row of the dialog. */
    private static void pay(PropertyPayAty fees, int method) {
        click(fees, R.id.tv_pay);
        // The method dialog opens only after a reply, so the test waits until the app's own Dialog
        // is the latest one and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ((Dialog) ShadowDialog.getLatestDialog()).contentView;
        // The method row must be picked before confirm, which then pays with it.
        dialog.findViewById(method).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    private static String sum(PropertyPayAty fees) {
        return ((TextView) fees.findViewById(R.id.tv_sum_price)).getText().toString();
    }

    @Test
    public void theUnpaidAnswersOfWeChatAndAlipayComeBackToTheFeeScreen() {
        // points enough for the bills: the method dialog lets no method through on a shortage
        server.store.byPhone("13800000001").integral = 1000000;
        MainAty main = signIn("13800000001", "12345678");
        click(main, R.id.tv_property_fee);
        PropertyPayAty fees = (PropertyPayAty) startNext();
        // Bills load after the screen opens; until they do, the sum reads "￥0".
        waitFor(() -> !sum(fees).equals("￥0"));
        String due = sum(fees);

        pay(fees, R.id.tv_wx);
        Intent answer = nextIntent();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        // Built from the intent as it was sent, the entry screen closes at once and the fee screen
        // shows the cancel toast.
        waitToast("用户取消");

        ShadowToast.reset();
        // No entry screen is built for Alipay, yet the same cancel toast shows and the sum stays
        // as it was.
        pay(fees, R.id.tv_zfb);
        waitToast("用户取消");
        assertEquals(due, sum(fees));

        // WeChat's answer when its user pays: the order is settled, and the code is 1
        pay(fees, R.id.tv_wx);
        Intent paid = nextIntent();
        // Runs the settlement held under the greatest key in string order, which marks the order
        // paid in the store before the entry screen answers.
        server.store.payOrders.get(server.store.payOrders.keySet().stream().max(String::compareTo).get()).run();
        paid.putExtra("errCode", 1);
        Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
        waitToast("支付成功");
        // After a success the fee screen's sum moves away from the amount that was due.
        waitFor(() -> !sum(fees).equals(due));
    }

    @Test
    public void theMallOrderScreenHearsTheUnpaidAnswersOnItsPayReply() {
        MainAty main = signIn("13800000001", "12345678");
        OrderDetailsActivity.startActivity(main, "1", "1", 0, "1");
        OrderDetailsActivity order = (OrderDetailsActivity) startNext();
        Store.User owner = server.store.byPhone("13800000001");
        // Feeds the order screen a createOrder reply as if its own pay request had returned, with
        // a pay body from the store for 12.50.
        order.onHttpSucceed(reply(server.store.pay(owner, "1", new BigDecimal("12.50"), "4", "商城订单", () -> { })));
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, nextIntent()).setup().get();
        assertTrue(entry.isFinishing());
        waitToast("取消支付");

        ShadowToast.reset();
        ((RadioButton) order.findViewById(R.id.radio_payment_alipay)).setChecked(true);
        order.onHttpSucceed(reply(server.store.pay(owner, "2", new BigDecimal("12.50"), "4", "商城订单", () -> { })));
        waitToast("取消支付");
        assertFalse(order.isFinishing());
    }

    /** createOrder's reply for an order left to WeChat or Alipay, with what the app hands that SDK. */
    private static HttpResponse reply(Object pay) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("flag", "false");
        // The trade number is a fresh store id with a T prefix, so each reply carries its own.
        data.put("tradeNo", "T" + server.store.newId());
        data.put("body", pay);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "0");
        reply.put("data", data);
        // LinkedHashMap keeps the keys in the order they were put, and Gson writes them in that
        // order.
        return new HttpResponse("https://www.owner-portal.example/ownerApi/mall/createOrder", new Gson().toJson(reply), new RequestParams());
    }
}
