/*
 * Covers the life-services list: providers of one service type load page by page, nearest first,
 * and can be filtered by type or found by keyword. openType signs in and walks from the
 * more-services page to the list, and providers and shown read the list's adapter. The search test
 * hands the keyword back to the existing list by delivering the search intent itself. It then
 * opens a provider's details and checks the two map choices of the directions dialog, with and
 * without an app that can take them.
 */
package com.smart.property.owner.property;

import static com.smart.property.owner.Steps.find;
import static com.smart.property.owner.Steps.swipe;
import static com.smart.property.owner.Steps.tap;
import static com.smart.property.owner.Steps.tapDialog;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.ServiceMerchantAdapter;
import com.smart.property.owner.main.MainAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LifeServicesJobsTest extends AppTestBase {

    /** Signs in and opens the providers of a service type from the more-services page. */
    static LifeServicesActivity openType(String type) {
        MainAty main = signIn("13800000001", "12345678");
        click(main, R.id.tv_more_service);
        tap(startNext().getWindow().getDecorView(), type);
        return (LifeServicesActivity) startNext();
    }

    static ServiceMerchantAdapter providers(LifeServicesActivity services) {
        return (ServiceMerchantAdapter) ((RecyclerView) services.findViewById(R.id.recycler_merchant)).getAdapter();
    }

    static int shown(LifeServicesActivity services) {
        // Counts the adapter's items, which include every page loaded so far, not just the rows
        // laid out on screen.
        return providers(services).getItemCount();
    }

    @Test
    public void findProvidersOfATypeNearestFirstPageByPage() {
        for (int i = 1; i <= 10; i++) {
            // Each copy keeps the first service's other fields, so it belongs to the same type;
            // only id, name and latitude differ.
            Map<String, String> far = new LinkedHashMap<>(server.store.services.get(0));
            far.put("serviceId", "far" + i);
            far.put("serviceName", "远郊家政" + i);
            far.put("latitude", "23." + i);
            server.store.services.add(far);
        }
        LifeServicesActivity services = openType("家政保洁");
        assertEquals("家政保洁", services.getNavigationTitle().getText().toString());
        // The first page holds ten providers; twelve after the next page, minus the ten copies,
        // leaves two of the type's own, and one of those leads the list.
        waitFor(() -> shown(services) == 10);
        View page = services.getWindow().getDecorView();
        assertNotNull(find(page, "洁净家政"));
        assertEquals("安心保洁", providers(services).getItem(0).serviceName);
        // The swipe asks for the next page, which adds the last two providers.
        swipe(services.findViewById(R.id.swipeLayout), true);
        waitFor(() -> shown(services) == 12);

        // Type filters are tapped by their labels; going back to all reloads from the first page,
        // so the list shows ten rows again.
        tap(page, "开锁换锁");
        waitFor(() -> shown(services) == 1);
        assertNotNull(find(page, "金钥匙开锁"));
        tap(page, "全部");
        waitFor(() -> shown(services) == 10);
        assertEquals("速修家电", providers(services).getItem(1).serviceName);
    }

    @Test
    public void searchByKeywordThenViewAProviderAndAskForDirections() {
        LifeServicesActivity services = openType("家电维修");
        waitFor(() -> shown(services) == 1);
        click(services, R.id.tv_search_content);
        LifeServiceSearchActivity search = (LifeServiceSearchActivity) startNext();
        EditText keyword = search.findViewById(R.id.ev_search_content);
        keyword.requestFocus();
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("保洁");
        // The search action starts an activity instead of closing with a result, so the intent's
        // launch mode decides which screen gets the keyword.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityInfo info = services.getPackageManager().resolveActivity(result, 0).activityInfo;
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // singleTask: the system hands the search to the list below and closes the pages above it
        search.finish();
        // Delivering the intent by hand lets the existing list take the keyword: two providers
        // match, and the type bar is hidden while the results show.
        services.onNewIntent(result);
        waitFor(() -> shown(services) == 2);
        View page = services.getWindow().getDecorView();
        assertNull(find(page, "速修家电"));
        assertEquals(View.GONE, services.findViewById(R.id.recycler_serviceType).getVisibility());

        tap(page, "洁净家政");
        LifeServiceDetailsActivity details = (LifeServiceDetailsActivity) startNext();
        waitFor(() -> text(details, R.id.tv_merchant_title).equals("洁净家政"));
        assertEquals("科技路2号阳光花园底商", text(details, R.id.tv_merchant_address));
        assertTrue(text(details, R.id.tv_merchant_distance).endsWith("km"));
        assertNotNull(find(details.getWindow().getDecorView(), "油烟机清洗"));

        // With activity checking on, starting an intent that no installed activity handles fails,
        // and the app answers the first map choice with a toast asking for that app to be
        // installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(details, R.id.tv_merchant_goTo);
        tapDialog("高德地图");
        assertEquals("请安装高德地图", toast());
        // a phone with the map app installed
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(details, R.id.tv_merchant_goTo);
        tapDialog("腾讯地图");
        // The second map choice starts a route-plan URI, and its destination is checked as
        // latitude,longitude.
        Intent go = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(go.getDataString().startsWith("qqmap://map/routeplan"));
        assertTrue(go.getDataString().contains("tocoord=22.535,113.932"));
    }
}
