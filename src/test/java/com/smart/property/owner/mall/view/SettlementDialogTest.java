/*
 * Robolectric tests of the merchant page's cart sheet, run against the stub server's store. Setup
 * clears the store's carts, puts two lines for merchant 1 in it (SKU 1 twice and SKU 8 once),
 * signs in and opens the store page. It waits until the page shows the loaded total. Each test
 * opens the sheet from the cart icon, acts on its rows, and then checks the sheet, the page and
 * the stored cart rows. Every activity is closed after each test.
 */
package com.smart.property.owner.mall.view;

import static com.smart.property.owner.mall.Ui.*;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.press;
import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.ConfirmOrderActivity;
import com.smart.property.owner.mall.MerchantPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SettlementDialogTest extends AppTestBase {

    private MerchantPageActivity page;

    @Before
    public void waterAndColaInTheCart() {
        server.store.carts.clear();
        inCart(server.store, "1", "1", "1", 2);
        inCart(server.store, "1", "1", "8", 1);
        page = openStore(signIn("13800000001", "12345678"), "阳光便利店");
        // The ¥7.00 total shows the cart has loaded: the later steps trace it as two waters at ¥2
        // each and one cola at ¥3.
        waitFor(() -> text(root(page), R.id.tv_merchant_price).equals("¥7.00"));
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void changesQuantitiesInTheCartSheetAndGoesToCheckout() {
        click(page, R.id.iv_merchant_shoppingCart);
        View sheet = dialogRoot();
        // The sheet counts lines, not units: two lines hold three units.
        assertEquals("共计2件商品", text(sheet, R.id.tv_product_number));
        // A true last argument adds one unit and false takes one away, as the totals show: ¥7 + ¥3
        // = ¥10, then ¥10 − ¥2 = ¥8.
        plus(row(sheet, "可乐330ml"), R.id.numberChange, true);
        waitFor(() -> text(sheet, R.id.tv_merchant_price).equals("¥10.00"));
        plus(row(sheet, "矿泉水550ml"), R.id.numberChange, false);
        waitFor(() -> text(sheet, R.id.tv_merchant_price).equals("¥8.00"));
        // This takes water from one unit to none, so its line goes and the count drops to one
        // line.
        plus(row(sheet, "矿泉水550ml"), R.id.numberChange, false);
        waitFor(() -> text(sheet, R.id.tv_product_number).equals("共计1件商品"));
        // The emptied water line is removed from the store rather than kept at zero, and SKU 8
        // turns out to be the cola.
        assertEquals("[{userId=1, merchantId=1, goodsSkuId=8, goodsNumber=2}]", server.store.carts.toString());

        press(dialog().findViewById(R.id.tv_merchant_submit));
        ConfirmOrderActivity confirm = next();
        // Checkout counts units ("共计2件"), where the sheet counted lines.
        assertEquals("共计2件", text(root(confirm), R.id.tv_order_productNumber));
        waitText(root(confirm), "可乐330ml");
    }

    @Test
    public void clearingEmptiesTheCartAndTheRowCounts() {
        click(page, R.id.iv_merchant_shoppingCart);
        tap(dialogRoot(), "清空");
        waitFor(() -> text(dialogRoot(), R.id.tv_product_number).equals("共计0件商品"));
        // An empty cart disables submit on the sheet and shows the empty tip on the page behind
        // it.
        assertFalse(dialogRoot().findViewById(R.id.tv_merchant_submit).isEnabled());
        assertEquals("购物车是空的", text(root(page), R.id.tv_merchant_nullTips));
        assertEquals("[]", server.store.carts.toString());
    }
}
