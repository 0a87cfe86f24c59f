/*
 * Tests the owner's home screen on a fresh estate from EstateTest: what it shows and what it
 * saves, pull-to-refresh, the notice ticker, the banner, and the door-opening dialog. inDistrict
 * feeds a geocoder result through the location service, and the first test checks that only stores
 * of that district appear. later(n) moves the scheduler clock so the timed ticker can advance. The
 * door tests change device rows in server.store between steps, which shows that the app asks the
 * server again when it lists doors and when it opens one.
 */
package com.smart.property.owner.index;

import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.index.Ui.*;
import static com.smart.property.owner.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.android.utils.DataStorage;
import com.android.view.BannerPager;
import com.smart.property.owner.R;
import com.smart.property.owner.body.SelectCityBody;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.mine.NoticeDetailsActivity;
import com.smart.property.owner.mine.body.CommunityBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class IndexFgtTest extends EstateTest {

    /** The location service names the district the phone stands in (the seed places are in 南山区). */
    static void inDistrict(String district) throws Exception {
        // Only the sub-locality is set, since that district is the field these tests vary.
        Address address = new Address(Locale.CHINA);
        address.setSubLocality(district);
        geocodes(address);
    }

    @Test
    public void homeShowsTheOwnersEstateAndPullingReloadsIt() throws Exception {
        inDistrict("南山区");
        MainAty main = home();
        View screen = main.findViewById(R.id.fgt_content);
        // Moves the clock so the ticker has filled its view before the screen text is read.
        later(3);
        String shown = text(screen);
        // text joins every shown string with "|", so these checks pin both the content and its
        // order.
        assertTrue(shown, shown.startsWith("欢迎您,张业主|阳光花园|关于小区停水的通知|"));
        assertTrue(shown, shown.contains("|阳光便利店|营业时间  07:00:00-23:00:00|月售：320|2.27km|矿泉水550ml|2.00|抽纸10包|19.90|可乐330ml|3.00|鲜果时光|"));
        assertFalse(shown, shown.contains("福田面包坊"));
        assertTrue(shown, shown.contains("|更多帖子|张业主|2026-12-12 18:20:00|周六上午小区广场有亲子游戏，欢迎参加！|阳光花园|2|1|李访客|"));
        // After loading, home has saved the owner's house (5) and agent (1) in DataStorage.
        assertEquals("5", DataStorage.with(main).getObject(CommunityBody.class).getHousResourcesId());
        assertEquals("1", DataStorage.with(main).getObject(SelectCityBody.class).getAgentId());
        assertTrue(main.findViewById(R.id.tv_certification).hasOnClickListeners());

        // A new notice for community 1 should reach the screen only after the pull below reloads
        // the home data.
        server.store.notices.add(Store.row("noticeId", "9", "communityId", "1", "title", "电梯保养通知",
                "createTime", "2026-12-16 09:00:00", "content", "<p>2号电梯保养</p>"));
        pull(main.findViewById(R.id.srl));
        BannerPager banner = main.findViewById(R.id.banner);
        waitFor(() -> banner.getAdapter().getCount() == 3);
        // the ticker turns every 3 s (the host's TextSwitcher fills one of its two views only)
        ViewGroup ticker = main.findViewById(R.id.vtv_content);
        // Each poll moves the clock 3 s, so the ticker turns until its second view shows the new
        // notice.
        waitFor(() -> {
            later(3);
            return ((TextView) ticker.getChildAt(1)).getText().equals("电梯保养通知");
        });
    }

    @Test
    public void tickerOpensTheNoticeAndBannerItsPage() {
        MainAty main = home();
        later(3);
        tap(main.findViewById(R.id.vtv_content), "关于小区停水的通知");
        NoticeDetailsActivity notice = (NoticeDetailsActivity) startNext();
        WebView web = notice.findViewById(R.id.web_notice);
        // The notice body arrives through loadDataWithBaseURL, so the test waits until that call
        // has happened before reading its HTML.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(text(notice.getWindow().getDecorView()).contains("关于小区停水的通知|2026-12-10 09:00:00|"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("12月12日8:00-12:00小区停水"));

        BannerPager banner = main.findViewById(R.id.banner);
        // Clicking the first banner page opens WebAty on that banner's link.
        banner.getChildAt(0).performClick();
        WebAty page = (WebAty) startNext();
        assertEquals("https://www.owner-portal.example/activity/3", shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    @Test
    public void gateListsTheHousesDoorsAndOpensAnOnlineOne() {
        MainAty main = home();
        click(main, R.id.tv_open_door);
        waitFor(() -> dialog() != null && text(dialog()).contains("北门"));
        // Each door is listed with its name, full name and online state, in store order.
        assertEquals("南门|阳光花园南门|在线|北门|阳光花园北门|离线|", text(dialog()));

        // Picking the offline door only shows a toast. Picking the online one closes the dialog
        // and logs an access for device 1.
        tap(dialog(), "北门");
        assertEquals("设备尚未在线", toast());
        tap(dialog(), "南门");
        waitFor(() -> dialog() == null);
        assertEquals("开锁成功", toast());
        assertEquals("1", server.store.accessLogs.get(0).get("deviceId"));
    }

    @Test
    public void gateIsRefusedWithoutADoorAndForADoorGoneOffline() {
        // Moving every device to a house the owner does not hold leaves no door, so the app shows
        // a toast and opens no dialog.
        server.store.devices.forEach(device -> device.put("resourceId", "9"));
        MainAty main = home();
        click(main, R.id.tv_open_door);
        assertEquals("您没有可开门的信息", toast());
        assertNull(dialog());

        server.store.devices.forEach(device -> device.put("resourceId", "1"));
        click(main, R.id.tv_more_service);
        MoreServiceAty more = (MoreServiceAty) startNext();
        // Clicks again on each poll until the reloaded device list shows both doors.
        waitFor(() -> {
            click(more, R.id.tv_open_door);
            return dialog() != null && text(dialog()).contains("北门");
        });
        // The device goes offline after the list was shown, so the server refuses the unlock, the
        // dialog stays open and no access is logged.
        server.store.devices.get(0).put("status", "0");
        tap(dialog(), "南门");
        waitToast("设备不在线");
        assertNotNull(dialog());
        assertTrue(server.store.accessLogs.isEmpty());
    }
}
