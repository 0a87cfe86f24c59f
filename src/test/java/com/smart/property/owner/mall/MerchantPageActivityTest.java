/*
 * Tests a store page. Each test signs in, opens a store from the home tab through Ui, and drives
 * the number views of the goods rows and the spec dialog. It checks the page's counts and totals
 * against the cart rows the server records. The 360dp by 1400dp screen keeps the tested rows on
 * screen together. After each test, close shuts the screens opened through Ui.next and empties the
 * server's carts, so every test starts with no cart rows. Tests that edit the first merchant's row
 * put the value back at their end.
 */
package com.smart.property.owner.mall;

import static com.smart.property.owner.mall.Ui.*;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MerchantPageActivityTest extends AppTestBase {

    @After
    public void close() {
        closeAll();
        server.store.carts.clear();
    }

    /**
     * Child 1 of a number view is the shown count, between "-" at 0 and "+" at 2, which Ui.plus
     * taps.
     */
    private static String count(View root, String goods) {
        return childText(row(root, goods).findViewById(R.id.numberChange), 1);
    }

    @Test
    public void addsGoodsWithTheirSpecsToTheStoreCartAndShowsTheCounts() {
        MerchantPageActivity page = openStore(signIn("13800000001", "12345678"), "阳光便利店");
        assertEquals("购物车是空的", text(root(page), R.id.tv_merchant_nullTips));
        // "+" on a goods that has specs opens the spec dialog instead of adding at once.
        plus(row(root(page), "矿泉水550ml"), R.id.numberChange, true);
        tap(dialogRoot(), "整箱24瓶");
        // The dialog starts at 1, so one "+" makes 2 of the 整箱24瓶 spec.
        plus(dialogRoot(), R.id.numberView, true);
        tap(dialogRoot(), "保存");
        waitFor(() -> count(root(page), "矿泉水550ml").equals("2"));
        plus(row(root(page), "可乐330ml"), R.id.numberChange, true);
        // The cola dialog opens with 330ml already chosen, so saving adds 1 of that spec.
        waitText(dialogRoot(), "已选：330ml");
        tap(dialogRoot(), "保存");
        waitFor(() -> count(root(page), "可乐330ml").equals("1"));
        // A second "+" on the cola row raises its count to 2, as the asserts below expect.
        plus(row(root(page), "可乐330ml"), R.id.numberChange, true);

        // The bottom number "2" counts cart lines (two goods), not items (four).
        waitFor(() -> text(root(page), R.id.tv_merchant_price).equals("¥96.00"));
        assertEquals("2", text(root(page), R.id.tv_product_bottomNumber));
        assertEquals("2", count(root(page), "矿泉水550ml"));
        assertEquals("2", count(root(page), "可乐330ml"));
        // Compares the whole list as text, so both the order of the rows and the order of keys in
        // each row must match.
        assertEquals("[{userId=1, merchantId=1, goodsSkuId=2, goodsNumber=2}, {userId=1, merchantId=1, goodsSkuId=8, goodsNumber=2}]",
                server.store.carts.toString());
    }

    @Test
    public void moreThanTheStockInTheSpecDialogShowsOutOfStock() {
        MerchantPageActivity page = openStore(signIn("13800000001", "12345678"), "阳光便利店");
        plus(row(root(page), "可乐330ml"), R.id.numberChange, true);
        waitText(dialogRoot(), "库存3");
        // The dialog starts at 1, so the pluses go 1 to 2, 2 to 3, and the third is refused
        // because stock is 3.
        for (int i = 0; i < 3; i++) {
            plus(dialogRoot(), R.id.numberView, true);
        }
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("3", childText(dialogRoot().findViewById(R.id.numberView), 1));
    }

    @Test
    public void goodsRowsShowWhatTheCartHoldsFromAnEarlierVisit() {
        // The cart row is seeded before the page opens, so the page must load it from the server.
        inCart(server.store, "1", "1", "1", 3);
        MerchantPageActivity page = openStore(signIn("13800000001", "12345678"), "阳光便利店");
        waitFor(() -> count(root(page), "矿泉水550ml").equals("3"));
        plus(row(root(page), "矿泉水550ml"), R.id.numberChange, true);
        // The row's "+" updates the existing server row from 3 to 4 instead of adding a second
        // row.
        waitFor(() -> "4".equals(server.store.carts.get(0).get("goodsNumber")));
    }

    @Test
    public void infoTabShowsHoursAndDeliveryAndTheReviewTabListsReviews() {
        MerchantPageActivity page = openStore(signIn("13800000001", "12345678"), "阳光便利店");
        assertEquals("2", text(root(page), R.id.tv_merchant_commentNumber));
        click(page, R.id.tv_merchant_info);
        assertEquals("营业时间：07:00~23:00", text(root(page), R.id.tv_operate_time));
        assertEquals("配送方式：自提和物业配送", text(root(page), R.id.tv_delivery_type));
        click(page, R.id.view_comment_click);
        waitText(root(page), "品类齐全，价格实惠。");
        waitText(root(page), "送货很快，水很新鲜。");
    }

    @Test
    public void aStoreWithoutADeliveryMethodStillShowsItsInfo() {
        // The first merchant loses its delivery method; it is put back at the end so later tests
        // see the seed row.
        String method = server.store.merchants.get(0).remove("deliveryMethod");
        MerchantPageActivity page = openStore(signIn("13800000001", "12345678"), "阳光便利店");
        click(page, R.id.tv_merchant_info);
        assertEquals("营业时间：07:00~23:00", text(root(page), R.id.tv_operate_time));
        server.store.merchants.get(0).put("deliveryMethod", method);
    }

    @Test
    public void aClosedStorePageIgnoresLaterLocationFixes() {
        MainAty main = signIn("13800000001", "12345678");
        MerchantPageActivity page = openStore(main, "阳光便利店");
        // The distance is read while the page is open, to compare after it is closed.
        String distance = text(root(page), R.id.tv_merchant_distance);
        click(page, R.id.iv_back);
        // A new fix arrives only after the back tap closed the page.
        setLocation(22.60, 113.95);
        click(main, R.id.rb_mall);
        openStore(main, "鲜果时光");
        assertTrue(page.isFinishing());
        // The closed page keeps its old distance: the later fix and the second store's load did
        // not change it.
        assertEquals(distance, text(root(page), R.id.tv_merchant_distance));
    }

    @Test
    public void aStoreOutOfHoursRefusesCheckout() {
        // Status "2" marks the store as out of hours; the cart row enables submit so that the tap
        // reaches the check.
        server.store.merchants.get(0).put("businessStatus", "2");
        inCart(server.store, "1", "1", "8", 1);
        MerchantPageActivity page = openStore(signIn("13800000001", "12345678"), "阳光便利店");
        waitFor(() -> page.findViewById(R.id.tv_merchant_submit).isEnabled());
        click(page, R.id.tv_merchant_submit);
        assertEquals("商家暂未营业", ShadowToast.getTextOfLatestToast());
        server.store.merchants.get(0).put("businessStatus", "1");
    }
}
