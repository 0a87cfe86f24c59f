/*
 * Drives the owner's order lists from the main screen: orders are placed on the test server by
 * direct calls, and the tests then read the status tabs of the delivery method on show and act on
 * their buttons. Each lookup goes through tab, which finds the visible pager again on every call,
 * so it still works after the delivery method is switched. Changes made through the screen are
 * checked both on screen and in the server's store.
 */
package com.smart.property.owner.order;

import static com.smart.property.owner.mall.Ui.*;
import static com.smart.property.owner.Steps.press;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.waitToast;
import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.FragmentAdapter;
import com.smart.property.owner.main.MainAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OrderFragmentTest extends AppTestBase {

    /** The list of the status tab at that index, in the delivery method shown. */
    static View tab(Activity activity, int index) {
        // Each delivery method has its own pager with the same id, so the search climbs from every
        // touchable view to the first ancestor that is such a pager and is shown. A pager is found
        // only if it has at least one touchable descendant.
        ViewPager pager = null;
        for (View v : root(activity).getTouchables()) {
            for (View p = v; p != null && pager == null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p instanceof ViewPager && p.getId() == R.id.viewpager && p.isShown()) {
                    pager = (ViewPager) p;
                }
            }
        }
        return ((FragmentAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static int rows(View tab) {
        // Counts the rows laid out in the recycler, not the adapter's items.
        return ((ViewGroup) tab.findViewById(R.id.recyclerOrder)).getChildCount();
    }

    @Test
    public void listsPickupAndDeliveryOrdersByStateAndShowsThePickupCode() throws Exception {
        MainAty main = signIn("13800000001", "12345678");
        // Adds one unpaid pickup order; the first tab then expects two rows, this order beside one
        // other.
        Orders.pickup(server, "8", 1);
        click(main, R.id.rb_property);
        waitFor(() -> rows(tab(main, 0)) == 2);
        waitFor(() -> rows(tab(main, 1)) == 1);
        assertEquals("待支付", text(tab(main, 1), R.id.tv_order_status));
        assertEquals("去支付", text(tab(main, 1), R.id.tv_order_buttonSolid));
        waitFor(() -> rows(tab(main, 3)) == 1);
        assertEquals("订单编号：202612100900001", text(tab(main, 3), R.id.tv_order_number));
        waitFor(() -> tab(main, 5).findViewById(R.id.lv_empty_content).getVisibility() == View.VISIBLE);

        tap(tab(main, 3), "查看卷码");
        waitText(dialogRoot(), "83920417");

        click(main, R.id.tvOrderDelivery);
        waitFor(() -> rows(tab(main, 0)) == 1);
        assertEquals("待评价", text(tab(main, 0), R.id.tv_order_status));

        // The back arrow sits under the same parent as the delivery toggle, and on the main screen
        // it starts the home screen.
        press(((View) main.findViewById(R.id.tvOrderDelivery).getParent()).findViewById(R.id.iv_back));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        OrderFragment.startActivity(main, OrderFragment.DELIVERY_METHOD_MERCHANT);
        Activity orders = startNext();
        waitFor(() -> rows(tab(orders, 0)) == 1);
        assertEquals("待评价", text(tab(orders, 0), R.id.tv_order_status));
    }

    @Test
    public void cancellingAPaidOrderAsksForAReasonAndGivesThePointsBack() throws Exception {
        MainAty main = signIn("13800000001", "12345678");
        String id = Orders.pickup(server, "1", 1);
        Orders.payWithPoints(server, id);
        // Paying with points takes them at once, leaving 300; the later check of 500 means the 200
        // spent come back when the order is cancelled.
        assertEquals(300, server.store.users.get(0).integral);
        click(main, R.id.rb_property);
        tap(tab(main, 2), "取消订单");
        // Confirming before a reason is picked shows a toast, and the dialog stays open for the
        // next taps.
        tap(dialogRoot(), "确定");
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        tap(dialogRoot(), "其他原因");
        tap(dialogRoot(), "确定");
        waitToast("取消成功");
        assertEquals("b", server.store.orders.get(server.store.orders.size() - 1).get("orderStatus"));
        assertEquals(500, server.store.users.get(0).integral);
        waitFor(() -> rows(tab(main, 2)) == 0);
        waitText(tab(main, 0), "已退款");
    }
}
