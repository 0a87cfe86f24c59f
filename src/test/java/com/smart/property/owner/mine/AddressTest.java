/*
 * Tests of the address book reached from the Mine tab, covering the list, the edit form and the
 * map picker. The picker's Geocoder is reached by reflection through its poiSearch field, and its
 * Robolectric shadow is given fixed Address answers built by place. Those answers then serve both
 * the nearby list and the search by name. addresses() sums up user 1's stored rows as consignee
 * plus default flag, so each step can be checked against the store.
 */
package com.smart.property.owner.mine;

import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.Steps.type;
import static com.smart.property.owner.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.smart.property.owner.R;
import com.smart.property.owner.widget.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends MineTestBase {

    /**
     * The list shows these parts joined as province, city, district and feature name, for example
     * 广东省深圳市南山区阳光花园.
     */
    private static Address place(String name, String district, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, "科技路" + name);
        a.setAdminArea("广东省");
        a.setLocality("深圳市");
        a.setSubLocality(district);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    /** Opens the map picker that the form asked for, with what Android's Geocoder answers. */
    private static LocationPickPointActivity picker(Address... places) {
        // Only create runs here, so the geocoder answers are set before the screen is started,
        // resumed and shown.
        ActivityController<LocationPickPointActivity> c = Robolectric.buildActivity(LocationPickPointActivity.class,
                started(LocationPickPointActivity.class)).create();
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(c.get(), "poiSearch"), "geocoder");
        shadowOf(geocoder).setFromLocation(Arrays.asList(places));
        return c.start().resume().visible().get();
    }

    /**
     * The result follows store order, for example "张业主N 张小姐N 王先生Y".
     */
    private static String addresses() {
        return server.store.addresses.stream().filter(a -> a.get("userId").equals("1"))
                .map(a -> a.get("consignee") + a.get("isDefault")).collect(Collectors.joining(" "));
    }

    /** Nearby places around the user, then places found by name; the picked one returns. */
    @Test
    public void aPickedPlaceReturnsToTheForm() {
        MineFragment mine = mineTab("13800000001");
        click(mine, R.id.tvMineAddress);
        click(open(AddressArrayActivity.class), R.id.tvAddressAdd);
        AddressEditActivity form = open(AddressEditActivity.class);
        click(form, R.id.tvAddressLocation);
        LocationPickPointActivity map = picker(place("阳光花园", "南山区", 22.5431, 113.9508), place("科技园", "南山区", 22.54, 113.94));
        View list = map.findViewById(R.id.recycler_location);
        // Two answers give two rows, and row 0 is the first Address.
        waitFor(() -> count(list) == 2);
        assertEquals("广东省深圳市南山区阳光花园", text(row(list, 0), R.id.tv_location));

        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "poiSearch"), "geocoder");
        // The answer is swapped, so the search by name returns only this place.
        shadowOf(geocoder).setFromLocation(Arrays.asList(place("福田站", "福田区", 22.54, 114.05)));
        EditText search = map.findViewById(R.id.ev_search_content);
        // The search box is given focus, as it would have when typed in.
        shadowOf(map).setCurrentFocus(search);
        // A blank query leaves the list alone: once the main looper is idle, the two nearby rows
        // are still there.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count(list));
        search.setText("福田站");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(list) == 1);
        // Picking a row finishes the picker and writes the joined place text into the form.
        click(row(list, 0));
        assertTrue(map.isFinishing());
        assertEquals("广东省深圳市福田区福田站", text(form, R.id.tvAddressLocation));
    }

    /** Add with a picked place, edit, make default and delete; 10 addresses disable adding. */
    @Test
    public void addressesAreAddedEditedAndDeleted() {
        MineFragment mine = mineTab("13800000001");
        click(mine, R.id.tvMineAddress);
        AddressArrayActivity screen = open(AddressArrayActivity.class);
        View list = screen.findViewById(R.id.listView_address);
        // User 1 starts with two stored addresses.
        waitFor(() -> count(list) == 2);
        click(screen, R.id.tvAddressAdd);
        AddressEditActivity form = open(AddressEditActivity.class);
        type(form, R.id.evAddressUserName, "王先生");
        type(form, R.id.evAddressMobile, "13900000013");
        click(form, R.id.tvAddressLocation);
        LocationPickPointActivity map = picker(place("科技园", "南山区", 22.54, 113.94));
        waitFor(() -> count(map.findViewById(R.id.recycler_location)) == 1);
        click(row(map.findViewById(R.id.recycler_location), 0));
        type(form, R.id.evAddressInfo, "8号楼");
        click(form, R.id.tvAddressAdd);
        // "8号楼" has three characters, below the 5 to 100 range the toast asks for, so nothing is
        // added.
        assertEquals("请输入5-100个字的详细地址", toast());
        type(form, R.id.evAddressInfo, "科技路8号楼5层");
        // Ticking default puts the new address first in the list and clears the default flag on
        // the others in the store.
        click(form, R.id.tvDefaultCheck);
        click(form, R.id.tvAddressAdd);
        waitToast("添加成功");
        waitFor(() -> count(list) == 3);
        assertEquals("王先生", text(row(list, 0), R.id.tv_address_name));
        assertEquals("张业主N 张小姐N 王先生Y", addresses());

        // Row 2 holds the address stored for 张小姐, as the rename below shows.
        click(row(list, 2).findViewById(R.id.tv_address_edit));
        AddressEditActivity edit = open(AddressEditActivity.class);
        assertEquals("科技路8号5楼", text(edit, R.id.evAddressInfo));
        type(edit, R.id.evAddressUserName, "张女士");
        click(edit, R.id.tvDefaultCheck);
        click(edit, R.id.tvAddressAdd);
        waitToast("编辑成功");
        // Only one default is kept: making this one default clears 王先生's flag.
        assertEquals("张业主N 张女士Y 王先生N", addresses());

        waitFor(() -> text(row(list, 0), R.id.tv_address_name).equals("张女士"));
        // The delete action is reached by position: the row's second child holds the action views,
        // and delete is the first of them.
        click(((ViewGroup) ((ViewGroup) row(list, 0)).getChildAt(1)).getChildAt(0));
        // The confirm prompt is found by its class-name tag, and its right button confirms.
        DialogFragment prompt = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(PromptDialog.class.getName());
        click(prompt.getView().findViewById(R.id.prompt_tv_rigftbtn));
        waitToast("删除成功");
        assertEquals(2, count(list));
        // Once the default is deleted, the store marks 张业主 as the default.
        assertEquals("张业主Y 王先生N", addresses());

        // Eight more rows bring user 1 to ten addresses.
        for (int i = 0; i < 8; i++) {
            Map<String, String> a = Store.row("receivingAddressId", "a" + i, "userId", "1", "consignee", "C" + i,
                    "phone", "13900000000", "area", "深圳", "address", "科技路1号", "isDefault", "N",
                    "latitude", "22.5", "longitude", "113.9");
            server.store.addresses.add(a);
        }
        // The screen is finished and opened again, so the list reloads from the store.
        screen.finish();
        click(mine, R.id.tvMineAddress);
        AddressArrayActivity full = open(AddressArrayActivity.class);
        waitFor(() -> count(full.findViewById(R.id.listView_address)) == 10);
        // With ten addresses, adding is disabled.
        assertFalse(full.findViewById(R.id.tvAddressAdd).isEnabled());
    }
}
