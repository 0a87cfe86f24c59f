/*
 * These Robolectric tests cover how the app's city gets chosen. One case is the mall screen itself
 * asking for an open district when the device sits outside one. The others are the open-district
 * grid, relocation, and the A–Z list with its search. Each test places the device, opens the main
 * screen for a user, and walks the screens that `startNext` hands over. It then checks the
 * `SelectCityBody` kept in `DataStorage`, whose district name, city name and agent id drive what
 * the mall loads.
 */
package com.smart.property.owner.index;

import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.utils.DataStorage;
import com.smart.property.owner.R;
import com.smart.property.owner.body.SelectCityBody;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.mall.MallTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SelectCityTest extends MallTestBase {

    /**
     * Reads the selection the app stored; it is null until a district has been picked, as the
     * first test checks after "更多城市".
     */
    private static SelectCityBody city() {
        return DataStorage.with(RuntimeEnvironment.getApplication()).getObject(SelectCityBody.class);
    }

    /**
     * Reaches the A–Z list in three steps: the address on the main screen, then `ll_select` on the
     * screen that opens, then the province screen; `settle` first lets pending main-screen work
     * finish so the click is handled.
     */
    private static Activity openProvinces(MainAty main) {
        settle();
        click(main, R.id.tv_address);
        click(startNext(), R.id.ll_select);
        Activity province = startNext();
        assertTrue(province instanceof SelectProvinceAty);
        return province;
    }

    @Test
    public void outsideAnOpenCityTheMallAsksForOneAndReloadsForItsAgent() throws Exception {
        // The device is placed in a district that is not in the open grid (南山区, 福田区), so the main
        // screen starts `SelectOpenCityAty` by itself; the wait is for that start, not for a
        // click.
        placeIn("宝安区", 22.5431, 113.9508);
        ActivityController<MainAty> main = openMain("13800000002");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity open = startNext();
        assertTrue(open instanceof SelectOpenCityAty);
        View grid = open.findViewById(R.id.rv_content);
        awaitRows((ViewGroup) grid, R.id.tv_name, Arrays.asList("南山区", "福田区", "更多城市"));
        // The "more cities" row neither closes the screen nor stores a selection.
        tap(grid, "更多城市");
        assertFalse(open.isFinishing());
        assertNull(city());

        // Picking an open district closes the screen and stores agent id "2".
        tap(grid, "福田区");
        assertTrue(open.isFinishing());
        assertEquals("2", city().getAgentId());
        // Pausing and resuming the main screen makes it reload for the stored district, so the
        // mall then shows 福田区, its weather and the merchant list of agent 2.
        main.pause().resume();
        View mall = main.get().findViewById(R.id.fgt_content);
        waitText(mall, "福田区");
        waitText(mall, "24℃");
        awaitRows(main.get().findViewById(R.id.listView_merchant), R.id.tv_name, Collections.singletonList("福田面包坊"));
    }

    @Test
    public void theCityIsPickedFromTheGridOrByRelocating() throws Exception {
        placeIn("南山区", 22.5431, 113.9508);
        ActivityController<MainAty> main = openMain("13800000002");
        waitText(main.get().findViewById(R.id.fgt_content), "南山区");
        settle();
        click(main.get(), R.id.tv_address);
        Activity select = startNext();
        assertTrue(select instanceof SelectCityAty);
        assertEquals("南山区", ((TextView) select.findViewById(R.id.tv_city_name)).getText().toString());
        // The address field on the picker must carry a click listener.
        assertTrue(select.findViewById(R.id.tv_address).hasOnClickListeners());
        View grid = select.findViewById(R.id.rv_content);
        awaitRows((ViewGroup) grid, R.id.tv_name, Arrays.asList("南山区", "福田区"));
        tap(grid, "福田区");
        assertTrue(select.isFinishing());
        main.pause().resume();
        awaitRows(main.get().findViewById(R.id.listView_merchant), R.id.tv_name, Collections.singletonList("福田面包坊"));

        // Second round: the picker is opened again, this time to relocate rather than pick.
        settle();
        click(main.get(), R.id.tv_address);
        select = startNext();
        settle();
        // Relocating returns to the placed district, 南山区, stored with agent id "1", and confirms
        // with the "定位成功" toast.
        click(select, R.id.tv_relocation);
        settle();
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        assertEquals("南山区", ((TextView) select.findViewById(R.id.tv_city_name)).getText().toString());
        assertEquals("南山区", city().getName());
        assertEquals("1", city().getAgentId());
    }

    @Test
    public void theAtoZListIsSearchedAndAPickReopensTheMall() throws Exception {
        placeIn("南山区", 22.5431, 113.9508);
        ActivityController<MainAty> main = openMain("13800000002");
        waitText(main.get().findViewById(R.id.fgt_content), "南山区");
        Activity province = openProvinces(main.get());
        ViewGroup list = province.findViewById(R.id.rv_content);
        awaitRows(list, R.id.tv_name, Arrays.asList("福田区", "南山区", "天河区"));
        // Each row carries an index letter in `tv_letter`, and rows come in that letter order: F,
        // N, T for the three districts.
        assertEquals(Arrays.asList("F", "N", "T"), rows(list, R.id.tv_letter));

        EditText search = province.findViewById(R.id.et_search);
        // The search is submitted through the keyboard's search action, and the Latin text
        // "tianhe" narrows the list to one row.
        search.setText("tianhe");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(list, R.id.tv_name, Collections.singletonList("天河区"));
        tap(list, "天河区");
        assertTrue(province.isFinishing());
        assertEquals("广州市", city().getCityName());
        // A district outside the open ones is stored with city name 广州市 and an empty agent id, and
        // the main screen is started again.
        assertEquals("", city().getAgentId());
        assertEquals(MainAty.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        province = openProvinces(main.get());
        // `tv_opened` switches the same list to the open districts; picking one stores its agent
        // id, "2" for 福田区, and the main screen is started again.
        click(province, R.id.tv_opened);
        ViewGroup opened = province.findViewById(R.id.rv_content);
        awaitRows(opened, R.id.tv_name, Arrays.asList("南山区", "福田区"));
        tap(opened, "福田区");
        assertEquals("2", city().getAgentId());
        assertEquals(MainAty.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
