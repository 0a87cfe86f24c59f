/*
 * Tests the mall home. The first test places the device, opens the main screen and waits for each
 * block the server feeds: the city and its agent, weather, categories, coupons, seckill and group
 * slots, new goods and merchants. It then checks what the first two banners open. The second test
 * pulls for more merchants while the server has forgotten every session, then pulls again once the
 * sessions are back. It checks that the refused page is asked for again, not skipped.
 */
package com.smart.property.owner.mall;

import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.utils.DataStorage;
import com.android.view.BannerPager;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.body.SelectCityBody;
import com.smart.property.owner.index.WebAty;
import com.smart.property.owner.main.MainAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest extends MallTestBase {

    @Test
    public void mallHomeShowsTheLocatedCityWithItsWeatherCategoriesCouponsSlotsBannersAndMerchants() throws Exception {
        placeIn("南山区", 22.5431, 113.9508);
        MainAty main = openMain("13800000002").get();
        View mall = main.findViewById(R.id.fgt_content);
        waitText(mall, "南山区");
        // The located city is stored with agent id "1", and the coupons, slots and merchants
        // waited for below belong to that agent.
        assertEquals("1", DataStorage.with(main).getObject(SelectCityBody.class).getAgentId());
        waitText(mall, "24℃");
        for (String menu : new String[]{"超市便利", "生鲜水果", "烘焙甜点", "饮料酒水", "纸品清洁", "新鲜水果"}) {
            waitText(mall, menu);
        }
        // the three level-2 categories make one page, padded to its ten places
        RecyclerView page = (RecyclerView) ((ViewGroup) main.findViewById(R.id.recycler_type)).getChildAt(0).findViewById(R.id.recycler_type);
        assertEquals(10, page.getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.random_indicator)).getChildCount());
        // the featured coupons of the agent scroll in the marquee
        waitText(mall, "阳光便利店满20减3");
        // Two children means the agent's two featured coupons.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.mallMarqueeView)).getChildCount());
        // seckill and group-buy slots with the session's countdown, and the agent's new merchants
        waitText(mall, "1人正在拼");
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_countdown_group).getVisibility());
        waitText(mall, "红富士苹果1kg");
        // Two pages of new goods, matched by two indicator dots.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPage_newProduct)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.indicator_recommend)).getChildCount());
        ViewGroup merchants = main.findViewById(R.id.listView_merchant);
        awaitRows(merchants, R.id.tv_name, Arrays.asList("阳光便利店", "鲜果时光"));
        // In the default order 阳光便利店 comes first at 2.27km; sorting by distance below puts 鲜果时光 at
        // 1.16km on top.
        assertEquals(Arrays.asList("2.27km", "1.16km"), rows(merchants, R.id.tv_distance));
        // Settles so the first merchant load has finished before the sort is tapped.
        settle();
        click(main, R.id.tv_distance);
        awaitRows(merchants, R.id.tv_name, Arrays.asList("鲜果时光", "阳光便利店"));

        // The first banner opens its page, the second its store
        BannerPager banner = main.findViewById(R.id.banner);
        // Waits until all three banner items are loaded before tapping any of them.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        banner.getChildAt(0).performClick();
        Activity web = startNext();
        assertTrue(web instanceof WebAty);
        assertEquals("https://www.owner-portal.example/activity/1",
                shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl());
        banner.getChildAt(1).performClick();
        // The store intent is read without opening the page; merchantId "1" is the first banner's
        // store.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MerchantPageActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("merchantId"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // Eleven copies join the two seed merchants, making 13; the first page shows 10 of them.
        addMerchants("1", 11);
        placeIn("南山区", 22.5431, 113.9508);
        MainAty main = openMain("13800000002").get();
        ViewGroup merchants = main.findViewById(R.id.listView_merchant);
        waitFor(() -> merchants.getChildCount() == 10);
        SwipeRequestLayout swipe = main.findViewById(R.id.swipeLayout);
        // the refused page keeps the merchants already shown and steps the page back
        withSessionLost(() -> {
            pullUp(swipe);
            settle();
            assertEquals(10, merchants.getChildCount());
        });
        // The retried pull asks for page 2 again and brings the last 3 rows, giving 13, not a skip
        // to page 3.
        pullUp(swipe);
        waitFor(() -> merchants.getChildCount() == 13);
        // Rows 10 to 12 are the remaining copies, in the order the server sends them.
        assertEquals(Arrays.asList("分店9", "分店10", "分店11"), rows(merchants, R.id.tv_name).subList(10, 13));
    }
}
