/*
 * Tests of two Mine-tab forms against the stub server. One submits a store application, with a
 * picked location, an SMS code, a licence photo and a shop photo, and checks the stored fields and
 * files. The other lists, adds, edits and deletes vehicles, and checks the list and the store
 * after each change. menu() reaches a list row's action views by position.
 */
package com.smart.property.owner.mine;

import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.Steps.type;
import static com.smart.property.owner.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.smart.property.owner.R;
import com.smart.property.owner.widget.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MerchantVehicleTest extends MineTestBase {

    /** Every field, the SMS code, licence and shop photo; the application is stored. */
    @Test
    public void aStoreApplicationIsSubmittedWithItsPhotos() throws Exception {
        MineFragment mine = mineTab("13800000001");
        click(mine, R.id.tvMineSettleIn);
        MerchantSettledActivity form = open(MerchantSettledActivity.class);
        // The city list loads first, and only then does the picker open with rows to choose.
        waitFor(() -> ReflectionHelpers.getField(form, "cityList") != null);
        click(form, R.id.tv_city);
        pickInDialog(R.id.recycler_content, 0);
        assertEquals("南山区", text(form, R.id.tv_city));
        type(form, R.id.evMerchantName, "阳光水果店");
        click(form, R.id.tvMerchantLocation);
        // The map picker is only created here, so its geocoder answer is set before it starts and
        // lists places.
        ActivityController<LocationPickPointActivity> c = Robolectric.buildActivity(LocationPickPointActivity.class,
                started(LocationPickPointActivity.class)).create();
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("科技园");
        place.setAdminArea("广东省");
        place.setLocality("深圳市");
        place.setSubLocality("南山区");
        place.setLatitude(22.54);
        place.setLongitude(113.94);
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(c.get(), "poiSearch"), "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(place));
        View places = c.start().resume().visible().get().findViewById(R.id.recycler_location);
        waitFor(() -> count(places) == 1);
        click(row(places, 0));
        // The location text joins province, city, district and feature name.
        assertEquals("广东省深圳市南山区科技园", text(form, R.id.tvMerchantLocation));
        type(form, R.id.evMerchantAddress, "科技路8号");
        type(form, R.id.evMerchantOperate, "水果");
        type(form, R.id.evMerchantSocialCoding, "9144030012");
        type(form, R.id.evMerchantContacts, "王老板");
        type(form, R.id.evMerchantMobile, "13900000014");
        type(form, R.id.evMerchantIntroduction, "新鲜水果");
        click(form, R.id.tv_merchant_submit);
        // A 10-character code is rejected, while the 18-character one below passes.
        assertEquals("请输入正确的社会信用统一编码", toast());
        type(form, R.id.evMerchantSocialCoding, "91440300123456789X");
        click(form, R.id.tvMerchantGetCode);
        waitToast("验证码获取成功");
        type(form, R.id.evMerchantMobileCode, server.store.sms.get("13900000014")[0]);
        click(form, R.id.tv_merchant_submit);
        assertEquals("请上传营业执照", toast());
        click(form, R.id.ivMerchantLicense);
        pickPhoto(form);
        // The licence upload has finished once its URL field is no longer empty.
        waitFor(() -> !ReflectionHelpers.<String>getField(form, "mLicensePhotoUrl").isEmpty());
        View grid = form.findViewById(R.id.gridViewEnvironmentPhoto);
        click(row(grid, 0).findViewById(R.id.iv_image));
        pickPhoto(form);
        // One picked shop photo brings the grid to two cells.
        waitFor(() -> count(grid) == 2);
        click(form, R.id.tv_merchant_submit);
        waitToast("申请提交成功，审核通过后将有客服人员与你联系");
        Map<String, String> a = server.store.merchantApplies.get(0);
        assertEquals("1 阳光水果店 广东省深圳市南山区科技园 22.54 113.94 91440300123456789X 13900000014",
                a.get("agentId") + " " + a.get("merchantName") + " " + a.get("area") + " " + a.get("latitude") + " "
                        + a.get("longitude") + " " + a.get("communityCoding") + " " + a.get("phone"));
        // The stored license and imgList values are keys of uploaded files.
        assertTrue(server.store.files.containsKey(a.get("license")));
        assertTrue(server.store.files.containsKey(a.get("imgList")));
    }

    /**
     * A row's second child holds its action views: index 0 edits and index 1 deletes.
     */
    private static View menu(View row, int index) {
        return ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(index);
    }

    /** Vehicles listed, added, edited and deleted; the list follows each change. */
    @Test
    public void vehiclesAreAddedEditedAndDeleted() {
        MineFragment mine = mineTab("13800000001");
        waitFor(() -> text(mine.getView(), R.id.tv_go_band).equals("我的小区"));
        click(mine, R.id.tvMineVehicle);
        VehicleArrayActivity screen = open(VehicleArrayActivity.class);
        View list = screen.findViewById(R.id.listView_vehicle);
        waitFor(() -> count(list) == 2);
        // User 1 starts with two vehicles.
        assertEquals("粤B12345", text(row(list, 0), R.id.tvCarNumber));

        click(screen, R.id.tvVehicleAdd);
        VehicleDetailsActivity add = open(VehicleDetailsActivity.class);
        type(add, R.id.ev_numberPlate, "粤B123");
        type(add, R.id.ev_carBrand, "丰田");
        click(add, R.id.tv_save);
        // "粤B123" is too short, so it is rejected.
        assertEquals("请输入正确的车牌号", toast());
        // The lower-case letter is accepted and stored upper-case, as 粤B54321.
        type(add, R.id.ev_numberPlate, "粤b54321");
        click(add, R.id.tv_carType);
        pickInDialog(R.id.recycler_carType, 0);
        click(add, R.id.tv_carColour);
        // Colour is picked from a plain AlertDialog. Item 2 is stored as carColour 3 and shown as
        // 黑色, and type index 0 is stored as 1 and shown as 小型车.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        click(add, R.id.tv_save);
        waitToast("添加成功");
        waitFor(() -> count(list) == 3);
        assertEquals("粤B54321 丰田 1 3", String.join(" ", server.store.cars.get(2).get("numberPlate"),
                server.store.cars.get(2).get("carBrand"), server.store.cars.get(2).get("carType"), server.store.cars.get(2).get("carColour")));

        click(menu(row(list, 2), 0));
        VehicleDetailsActivity edit = open(VehicleDetailsActivity.class);
        waitFor(() -> text(edit, R.id.ev_carBrand).equals("丰田"));
        assertEquals("小型车 黑色", text(edit, R.id.tv_carType) + " " + text(edit, R.id.tv_carColour));
        type(edit, R.id.ev_carBrand, "丰田凯美瑞");
        click(edit, R.id.tv_save);
        waitToast("编辑成功");
        assertEquals("丰田凯美瑞", server.store.cars.get(2).get("carBrand"));

        // The vehicle in row 0 has a leased parking space, so its delete is refused and the list
        // keeps three rows.
        click(menu(row(list, 0), 1));
        DialogFragment leased = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(PromptDialog.class.getName());
        click(leased.getView().findViewById(R.id.prompt_tv_rigftbtn));
        waitToast("该车辆有租用中的车位，不能删除");
        assertEquals(3, count(list));
        click(menu(row(list, 1), 1));
        DialogFragment prompt = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(PromptDialog.class.getName());
        click(prompt.getView().findViewById(R.id.prompt_tv_rigftbtn));
        waitToast("删除成功");
        assertEquals(2, count(list));
        // Deleting row 1 leaves two vehicles, both in the list and in the store.
        assertEquals(2, server.store.cars.size());
    }
}
