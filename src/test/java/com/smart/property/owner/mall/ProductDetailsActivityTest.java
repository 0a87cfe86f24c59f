/*
 * Tests the product page, reached from a store's goods list. The product helper signs in, opens
 * the store, taps the goods and waits for its name. checkout reads the ConfirmOrderBody that the
 * next started ConfirmOrderActivity was given. The tests cover adding to the cart and paging
 * reviews, buying a seckill item, joining a group, and refusals at the purchase limit and on one's
 * own group. After each test, close shuts the screens opened through Ui.next.
 */
package com.smart.property.owner.mall;

import static com.smart.property.owner.mall.Ui.*;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.waitToast;
import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.ConfirmOrderBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProductDetailsActivityTest extends AppTestBase {

    @After
    public void close() {
        closeAll();
    }

    /** From the store's goods list, the product page of that goods. */
    private static ProductDetailsActivity product(String phone, String store, String goods) {
        MerchantPageActivity page = openStore(signIn(phone, "12345678"), store);
        tap(root(page), goods);
        ProductDetailsActivity product = next();
        // The name loads after the page opens, so the page's fields are read only once it matches.
        waitFor(() -> text(root(product), R.id.tv_product_name).equals(goods));
        return product;
    }

    private static ConfirmOrderBody checkout() {
        ConfirmOrderActivity confirm = next();
        // The order screen receives its order under "confirmOrder", so the tests check it there
        // without driving the screen.
        return confirm.getIntent().getParcelableExtra("confirmOrder");
    }

    @Test
    public void showsTheProductAndAddsItToTheCartAndItsReviews() {
        ProductDetailsActivity product = product("13800000001", "阳光便利店", "抽纸10包");
        assertEquals("19.90", text(root(product), R.id.price));
        assertEquals("已售：230", text(root(product), R.id.tv_product_sales));
        waitFor(() -> text(root(product), R.id.tv_product_commentNumber).equals("2条"));
        click(product, R.id.tv_product_addCart);
        tap(dialogRoot(), "保存");
        waitToast("添加成功");
        // One cart row holds sku 3 at count 1, the dialog's starting count.
        assertEquals("[{userId=1, merchantId=1, goodsSkuId=3, goodsNumber=1}]", server.store.carts.toString());

        // Ten copies of the first review make 12; the first page shows 10 and the pull brings 2
        // more. The last ten are removed at the end.
        for (int i = 0; i < 10; i++) {
            server.store.evaluations.add(new HashMap<>(server.store.evaluations.get(0)));
        }
        click(product, R.id.tv_product_commentMore);
        ProductCommentArrayActivity reviews = next();
        waitText(root(reviews), "品类齐全，价格实惠。");
        waitText(root(reviews), "送货很快，水很新鲜。");
        RecyclerView list = reviews.findViewById(R.id.recycler_comment);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        MallTestBase.pullUp(reviews.findViewById(R.id.swipeLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        server.store.evaluations.subList(server.store.evaluations.size() - 10, server.store.evaluations.size()).clear();
    }

    @Test
    public void buysASeckillItemNowAtItsSeckillPrice() {
        ProductDetailsActivity product = product("13800000001", "鲜果时光", "红富士苹果1kg");
        // The seckill price 9.90 is shown; picking 2.5kg gives the price 24.90 in the order.
        assertEquals("9.90", text(root(product), R.id.price));
        click(product, R.id.tv_product_buy);
        tap(dialogRoot(), "2.5kg");
        tap(dialogRoot(), "保存");
        ConfirmOrderBody order = checkout();
        // orderType "3" with seckillId "1" marks a seckill order.
        assertEquals("3", order.orderType);
        assertEquals("24.90", order.goodsSkuList.get(0).price);
        assertEquals("1", order.seckillId);
    }

    @Test
    public void joinsAnOpenGroupAndStopsAtThePurchaseLimit() {
        ProductDetailsActivity product = product("13800000001", "鲜果时光", "香蕉1kg");
        waitText(root(product), "1人正在拼团，可直接参与");
        click(product, R.id.tv_product_buy);
        // Five pluses from the starting 1 pass the limit, so saving is refused with a toast.
        for (int i = 0; i < 5; i++) {
            plus(dialogRoot(), R.id.numberView, true);
        }
        tap(dialogRoot(), "保存");
        assertEquals("购买已达上限", ShadowToast.getTextOfLatestToast());

        // The spec dialog is opened again and saved at its starting count, which the limit allows.
        click(product, R.id.tv_product_selectAttribute);
        tap(dialogRoot(), "保存");
        tap(root(product), "去拼团");
        ConfirmOrderBody order = checkout();
        // orderType "2" with collageGroupId "1" marks joining the open group, at the group price
        // 6.50.
        assertEquals("2", order.orderType);
        assertEquals("1", order.collageGroupId);
        assertEquals("6.50", order.goodsSkuList.get(0).price);
    }

    @Test
    public void joinsAGroupPickedFromTheMoreGroupsListBeforeASpecIsChosen() {
        ProductDetailsActivity product = product("13800000001", "鲜果时光", "香蕉1kg");
        waitText(root(product), "1人正在拼团，可直接参与");
        click(product, R.id.tv_product_groupMore);
        // A group is picked in the list first, and the spec dialog that follows still leads to the
        // same group order.
        tap(dialogRoot(), "去拼团");
        tap(dialogRoot(), "保存");
        ConfirmOrderBody order = checkout();
        assertEquals("2", order.orderType);
        assertEquals("1", order.collageGroupId);
    }

    @Test
    public void aMemberCannotJoinTheirOwnGroup() {
        // Signs in as the other member, whose group is the one on show, so joining is refused with
        // a toast.
        ProductDetailsActivity product = product("13800000002", "鲜果时光", "香蕉1kg");
        tap(root(product), "去拼团");
        assertEquals("不可参与该拼团", ShadowToast.getTextOfLatestToast());
    }
}
