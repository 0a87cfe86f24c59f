/*
 * Exercises the mall's category screens for the account 13800000002, placed in 南山区 through
 * MallTestBase: a top category with its sub-categories and merchants, paging its merchant list, a
 * sub-category's type tabs and the full category tree. mall places the device, opens MainAty,
 * waits for the district name and settles; openFirstType taps a menu entry and builds
 * FirstTypeProductAty from the intent that tap started, keeping the controller so later taps can
 * deliver new intents to it. Rows are found and checked by their text through helpers such as
 * awaitRows, tap and waitText.
 */
package com.smart.property.owner.mall;

import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends MallTestBase {

    private static MainAty mall() throws Exception {
        // The mall content must show the district name before any menu is tapped, so the location
        // has reached the screen.
        placeIn("南山区", 22.5431, 113.9508);
        MainAty main = openMain("13800000002").get();
        waitText(main.findViewById(R.id.fgt_content), "南山区");
        settle();
        return main;
    }

    private static ActivityController<FirstTypeProductAty> openFirstType(MainAty main, String name) {
        tap(main.findViewById(R.id.gridView_mall_menu), name);
        // Built from the started intent, so the screen sees the same extras the app passed.
        ActivityController<FirstTypeProductAty> type = Robolectric.buildActivity(FirstTypeProductAty.class, nextStarted()).setup();
        settle();
        return type;
    }

    @Test
    public void aTopCategoryShowsItsSubCategoriesAndMerchantsAndReopensForAnother() throws Exception {
        ActivityController<FirstTypeProductAty> controller = openFirstType(mall(), "超市便利");
        FirstTypeProductAty type = controller.get();
        View screen = type.getWindow().getDecorView();
        assertEquals("超市便利", ((TextView) type.findViewById(R.id.tv_back)).getText().toString());
        waitText(screen, "饮料酒水");
        waitText(screen, "纸品清洁");
        // its two sub-categories make one page, padded to its ten places
        RecyclerView page = ((ViewGroup) type.findViewById(R.id.recycler_type)).getChildAt(0).findViewById(R.id.recycler_type);
        assertEquals(10, page.getAdapter().getItemCount());
        // The merchant row and its promotion text both come from the category's merchant list.
        awaitRows(type.findViewById(R.id.listView_merchant), R.id.tv_name, Collections.singletonList("阳光便利店"));
        waitText(screen, "阳光便利店满20减3");

        // another top category reaches the screen again, as its launch mode hands it on
        tap(type.findViewById(R.id.gridView_mall_menu), "生鲜水果");
        // The new intent goes to the same controller, so the held screen and views are reused and
        // the title must change in place.
        controller.newIntent(nextStarted());
        assertEquals("生鲜水果", ((TextView) type.findViewById(R.id.tv_back)).getText().toString());
        waitText(screen, "新鲜水果");
        awaitRows(type.findViewById(R.id.listView_merchant), R.id.tv_name, Collections.singletonList("鲜果时光"));
    }

    @Test
    public void aFailedLoadMoreOfATopCategoryAsksForTheSamePageAgain() throws Exception {
        // With these ten extra merchants the first page fills with ten rows and the next page
        // brings the eleventh.
        addMerchants("1", 10);
        ActivityController<FirstTypeProductAty> controller = openFirstType(mall(), "超市便利");
        FirstTypeProductAty type = controller.get();
        ViewGroup merchants = type.findViewById(R.id.listView_merchant);
        waitFor(() -> merchants.getChildCount() == 10);
        SwipeRequestLayout swipe = type.findViewById(R.id.swipeLayout);
        // the refused page keeps the merchants already shown and steps the page back
        withSessionLost(() -> {
            pullUp(swipe);
            settle();
            assertEquals(10, merchants.getChildCount());
        });
        // Once the session is back, the retry asks for the same page and adds exactly one row,
        // 分店10, at index 10.
        pullUp(swipe);
        waitFor(() -> merchants.getChildCount() == 11);
        assertEquals("分店10", rows(merchants, R.id.tv_name).get(10));

        // another top category starts again from its first page
        tap(type.findViewById(R.id.gridView_mall_menu), "生鲜水果");
        controller.newIntent(nextStarted());
        // The list is replaced, not appended to, so only the new category's single merchant
        // remains.
        awaitRows(merchants, R.id.tv_name, Collections.singletonList("鲜果时光"));
    }

    @Test
    public void aSubCategoryHasATabForEachOfItsTypes() throws Exception {
        MainAty main = mall();
        tap(main.findViewById(R.id.recycler_type), "新鲜水果");
        SecondTypeProductActivity second = Robolectric.buildActivity(SecondTypeProductActivity.class, nextStarted()).setup().get();
        settle();
        ViewPager pager = second.findViewById(R.id.viewpager);
        // The tabs exist only once the pager has its adapter, which is set after the type data
        // arrives.
        waitFor(() -> pager.getAdapter() != null);
        // Tab titles are read from the sliding layout's first child by their own text, with 推荐
        // first and then each type.
        assertEquals(Arrays.asList("推荐", "苹果", "香蕉"), rows((ViewGroup) ((ViewGroup) second.findViewById(R.id.slidingLayout)).getChildAt(0), View.NO_ID));
        View recommended = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        waitText(recommended, "1人正在拼");
        waitText(recommended, "红富士苹果1kg");
        awaitRows(recommended.findViewById(R.id.listView_merchant), R.id.tv_name, Collections.singletonList("鲜果时光"));
        tap(second.findViewById(R.id.slidingLayout), "香蕉");
        // Tapping the third tab moves the pager to index 2, whose fragment then shows its own
        // goods.
        assertEquals(2, pager.getCurrentItem());
        View bananas = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        waitText(bananas, "香蕉1kg");
    }

    @Test
    public void theFullCategoryTreeOpensFromTheMallHomeAndLeadsToMerchants() throws Exception {
        mall().findViewById(R.id.tv_mall_classification).performClick();
        ClassificationActivity tree = Robolectric.buildActivity(ClassificationActivity.class, nextStarted()).setup().get();
        ViewGroup first = tree.findViewById(R.id.recycler_first), second = tree.findViewById(R.id.recycler_second);
        // The tree lists the three top categories and selects the first by default, showing its
        // sub-categories.
        awaitRows(first, R.id.tv_title, Arrays.asList("超市便利", "生鲜水果", "烘焙甜点"));
        assertEquals("超市便利", ((TextView) tree.findViewById(R.id.tv_type)).getText().toString());
        awaitRows(second, R.id.tv_title, Arrays.asList("饮料酒水", "纸品清洁"));
        tap(first, "烘焙甜点");
        assertEquals("烘焙甜点", ((TextView) tree.findViewById(R.id.tv_type)).getText().toString());
        awaitRows(second, R.id.tv_title, Collections.singletonList("面包蛋糕"));
        tap(first, "生鲜水果");
        awaitRows(second, R.id.tv_title, Collections.singletonList("新鲜水果"));
        // Choosing a sub-category opens its merchant list.
        tap(second, "新鲜水果");
        MerchantArrayActivity merchants = Robolectric.buildActivity(MerchantArrayActivity.class, nextStarted()).setup().get();
        awaitRows(merchants.findViewById(R.id.listView_merchant), R.id.tv_name, Collections.singletonList("鲜果时光"));
    }
}
