/*
 * Pays orders in OrderDetailsActivity, reached from the order list tabs under the property tab,
 * and checks both the screen and the stored order. The pickup test creates an unpaid order with
 * Orders.pickup and sees a cancelled WeChat payment leave it unpaid. It then pays with points and
 * follows the success screen back to the paid details, where it dials the seller. The delivery
 * test posts an order straight to the mall API and expects no points option. closeAll runs after
 * each test.
 */
package com.smart.property.owner.order;

import static com.smart.property.owner.mall.Ui.*;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.waitToast;
import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.mall.SuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OrderDetailsActivityTest extends AppTestBase {

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void paysAnUnpaidPickupOrderWithPointsAfterWeChatWasCancelledThenCallsTheSeller() throws Exception {
        MainAty main = signIn("13800000001", "12345678");
        String id = Orders.pickup(server, "1", 2);
        // This is the store's own map for the new order, so later reads see status changes as the
        // server makes them.
        Map<String, String> order = server.store.orders.get(server.store.orders.size() - 1);
        click(main, R.id.rb_property);
        // Tab 1 lists the new order with a pay button, and the test expects the row to leave that
        // tab once paid.
        tap(OrderFragmentTest.tab(main, 1), "去支付");
        OrderDetailsActivity details = next();
        waitText(root(details), "待支付");
        assertEquals("合计2件", text(root(details), R.id.tv_order_productNumber));
        assertEquals("自提", text(root(details), R.id.tv_delivery_method));
        assertEquals("¥4.00", text(root(details), R.id.tv_order_price));
        // The points option shows only after the details load, so the test waits for it before
        // paying.
        waitFor(() -> details.findViewById(R.id.radio_payment_integral).isShown());

        click(details, R.id.tv_order_pay);
        next(); // WeChat answers through the app's WXPayEntryActivity
        waitToast("取消支付");
        // The cancelled payment leaves orderStatus at "1".
        assertEquals("1", order.get("orderStatus"));
        click(details, R.id.radio_payment_integral);
        // With points chosen, the ¥4.00 total shows as 200 points.
        assertEquals("200积分", text(root(details), R.id.tv_order_price));
        click(details, R.id.tv_order_pay);
        // Paying 200 points is expected to move the status to "3" and leave the first user with
        // 300 points.
        waitFor(() -> "3".equals(order.get("orderStatus")));
        assertEquals(300, server.store.users.get(0).integral);

        SuccessActivity success = next();
        // The paid order leaves tab 1, and the top row of tab 0 shows it waiting for the seller to
        // accept.
        waitFor(() -> OrderFragmentTest.rows(OrderFragmentTest.tab(main, 1)) == 0);
        waitFor(() -> text(OrderFragmentTest.tab(main, 0), R.id.tv_order_status).equals("待接单"));
        click(success, R.id.tv_details);
        OrderDetailsActivity paid = next();
        waitText(root(paid), "待商家接单");
        // A paid order hides the payment section.
        assertEquals(View.GONE, paid.findViewById(R.id.constraintLayout_payment).getVisibility());
        click(paid, R.id.tv_order_buttonSolid);
        assertEquals("联系卖家", text(dialogRoot(), R.id.tv_title));
        tap(dialogRoot(), "确定");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-86001111", dial.getDataString());
        // The id that Orders.pickup returned is the orderId of the last stored order.
        assertEquals(id, order.get("orderId"));
    }

    @Test
    public void aDeliveryOrderOffersNoPoints() throws Exception {
        MainAty main = signIn("13800000001", "12345678");
        // The order is posted with deliveryMethod "2", and the screen is expected to show merchant
        // delivery for it.
        Orders.call(server, "/ownerApi/mall/subOrder", "{\"merchantId\":\"1\",\"orderType\":\"1\",\"deliveryMethod\":\"2\","
                + "\"payType\":\"1\",\"useCoupon\":\"1\",\"receivingAddressId\":\"1\",\"goodsSkuList\":[{\"goodsSkuId\":\"1\",\"purchaseQuantity\":1}]}");
        click(main, R.id.rb_property);
        // The delivery list is chosen before tapping the pay button in tab 1.
        click(main, R.id.tvOrderDelivery);
        tap(OrderFragmentTest.tab(main, 1), "去支付");
        OrderDetailsActivity details = next();
        waitText(root(details), "商家配送");
        assertEquals(View.GONE, details.findViewById(R.id.radio_payment_integral).getVisibility());
    }
}
