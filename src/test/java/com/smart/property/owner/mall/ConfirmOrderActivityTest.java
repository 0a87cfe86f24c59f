/*
 * Places mall orders from the checkout screen against the test server for the signed-in owner
 * 13800000001, with the cart set directly in the server store. Each test empties the cart first
 * and calls closeAll after; checkout opens a store, waits for the cart total and submits, and next
 * returns the screen launched after that. The three cases cover delivery with a coupon and WeChat,
 * points payment with pickup, and delivery when no address is the default, and each ends by
 * reading the last order the server recorded.
 */
package com.smart.property.owner.mall;

import static com.smart.property.owner.mall.Ui.*;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.waitToast;
import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.mine.AddressArrayActivity;
import com.smart.property.owner.order.OrderActivity;
import com.smart.property.owner.order.OrderDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ConfirmOrderActivityTest extends AppTestBase {

    @Before
    public void emptyCart() {
        // Clearing first means only the inCart rows of each test make up the cart.
        server.store.carts.clear();
    }

    @After
    public void close() {
        closeAll();
    }

    /** Opens the store, then its checkout with what the cart holds. */
    private static ConfirmOrderActivity checkout(String store, String total) {
        MerchantPageActivity page = openStore(signIn("13800000001", "12345678"), store);
        // Waiting for the total on the store page makes sure the cart has loaded before
        // submitting.
        waitFor(() -> text(root(page), R.id.tv_merchant_price).equals(total));
        click(page, R.id.tv_merchant_submit);
        return next();
    }

    private static Map<String, String> lastOrder() {
        List<Map<String, String>> orders = server.store.orders;
        // Orders are appended, so the last entry is the one just placed; an empty list would
        // throw.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void deliversTwoGoodsToTheDefaultAddressWithACouponAndWaitsUnpaidAfterWeChat() {
        inCart(server.store, "1", "2", "5", 1);
        inCart(server.store, "1", "2", "6", 1);
        ConfirmOrderActivity confirm = checkout("鲜果时光", "¥38.40");
        waitFor(() -> text(root(confirm), R.id.tv_deliver_price).equals("¥5.50"));
        assertEquals("广东省深圳市南山区阳光花园1栋2单元301", text(root(confirm), R.id.tv_order_address));
        waitFor(() -> text(root(confirm), R.id.tv_order_coupon).equals("1张可用优惠券"));
        click(confirm, R.id.tv_order_coupon);
        tap(dialogRoot(), "鲜果时光满30减5");
        // The price is goods plus delivery less the coupon: 38.40 + 5.50 − 5 = 38.90.
        assertEquals("¥38.90", text(root(confirm), R.id.tv_order_price));

        click(confirm, R.id.tv_order_submit);
        next(); // WeChat answers through the app's WXPayEntryActivity
        // Payment fails, so the order stays unpaid with status "1", the app moves on to the order
        // list, and the coupon and cart are still used up.
        waitToast("支付失败");
        OrderActivity orders = next();
        Map<String, String> order = lastOrder();
        assertEquals("1", order.get("orderStatus"));
        assertEquals("38.90", order.get("actualPrice"));
        assertEquals("5.50", order.get("deliveryFee"));
        // Coupon 2 must now have use state "2", so it cannot be applied again.
        assertEquals("2", server.store.userCoupons.stream().filter(c -> c.couponId.equals("2")).findFirst().get().useState);
        assertTrue(server.store.carts.isEmpty());
        waitText(root(orders), "订单编号：" + order.get("tradeNo"));
    }

    @Test
    public void paysTwoUnitsWithPointsForPickupAndOpensTheOrder() {
        inCart(server.store, "1", "1", "1", 2);
        ConfirmOrderActivity confirm = checkout("阳光便利店", "¥4.00");
        // The points option becomes enabled only after the checkout data arrives, so it is awaited
        // before clicking.
        waitFor(() -> confirm.findViewById(R.id.radio_payment_integral).isEnabled());
        waitFor(() -> text(root(confirm), R.id.tv_order_coupon).equals("0张可用优惠券"));
        // After switching to points and back to WeChat the coupon row reads 0张可用 instead of
        // 0张可用优惠券; choosing points again prices the order at 200 points.
        click(confirm, R.id.radio_payment_integral);
        click(confirm, R.id.radio_payment_weChat);
        assertEquals("0张可用", text(root(confirm), R.id.tv_order_coupon));
        click(confirm, R.id.radio_payment_integral);
        assertEquals("200积分", text(root(confirm), R.id.tv_order_price));
        assertEquals("配送方式：自提", text(root(confirm), R.id.tv_deliver_type));
        click(confirm, R.id.tv_order_submit);
        // Points payment asks for confirmation in a dialog before the order is placed.
        tap(dialogRoot(), "确定");

        // A points order is paid at once, reaching status "3", and SuccessActivity shows its trade
        // number.
        waitFor(() -> "3".equals(lastOrder().get("orderStatus")));
        SuccessActivity success = next();
        assertEquals("订单编号：" + lastOrder().get("tradeNo"), text(root(success), R.id.tv_order_number));
        assertEquals(300, server.store.users.get(0).integral);
        click(success, R.id.tv_details);
        OrderDetailsActivity details = next();
        waitText(root(details), "待商家接单");
    }

    @Test
    public void deliveryWantsAnAddressPickedWhenNoneIsTheDefault() {
        // Unsetting the default and adding a second, non-default address 9 leaves no default to
        // fill in.
        server.store.addresses.get(0).put("isDefault", "N");
        server.store.addresses.add(Store.row("receivingAddressId", "9", "userId", "1", "consignee", "张业主", "phone",
                "13800000001", "area", "广东省深圳市南山区", "address", "科技路8号", "isDefault", "N",
                "latitude", "22.540", "longitude", "113.940"));
        inCart(server.store, "1", "1", "8", 1);
        ConfirmOrderActivity confirm = checkout("阳光便利店", "¥3.00");
        int orders = server.store.orders.size();
        // With no address chosen, submitting is refused with the prompt and no order is added.
        waitFor(() -> text(root(confirm), R.id.tv_order_addressNull).equals("请选择收货地址"));
        click(confirm, R.id.tv_order_submit);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.store.orders.size());

        click(confirm, R.id.addressGroup);
        AddressArrayActivity addresses = next();
        tap(root(addresses), "广东省深圳市南山区科技路8号");
        assertTrue(addresses.isFinishing());
        // Picking the new address recomputes the delivery fee, here to ¥4.00.
        waitFor(() -> text(root(confirm), R.id.tv_deliver_price).equals("¥4.00"));
        click(confirm, R.id.radio_payment_alipay);
        click(confirm, R.id.tv_order_submit);
        next(); // WeChat answers through the app's WXPayEntryActivity
        waitToast("支付失败");
        // The order keeps the picked address, stays unpaid, and SKU 8 is taken out of the cart.
        assertEquals("广东省深圳市南山区科技路8号", lastOrder().get("shippingAddress"));
        assertEquals("1", lastOrder().get("orderStatus"));
        assertFalse(server.store.carts.stream().anyMatch(c -> c.get("goodsSkuId").equals("8")));
    }
}
