/*
 * Tests of binding a house to an account from the Mine tab. A new user verifies a phone by SMS,
 * picks the house step by step in selection dialogs and submits it for review. The stub server's
 * review endpoint then approves or refuses the application, and the tests check how the list, form
 * and home tab respond. application() finds the user's household record by owner id and returns
 * null when there is none.
 */
package com.smart.property.owner.mine;

import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.Steps.type;
import static com.smart.property.owner.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.utils.DataStorage;
import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.mine.body.CommunityBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends MineTestBase {

    private static Store.Household application(Store.User user) {
        return server.store.households.stream().filter(h -> h.userId.equals(user.ownerId)).findFirst().orElse(null);
    }

    /** The office's phone is not registered, so the house is picked and sent for review. */
    @Test
    public void aHouseIsPickedAndOnceApprovedOpensTheHomeTab() throws Exception {
        Store.User user = newUser("13700000004");
        MineFragment mine = mineTab("13700000004");
        MainAty main = (MainAty) mine.getActivity();
        // The home tab stays hidden until a house is approved.
        assertEquals(View.GONE, main.findViewById(R.id.rb_index).getVisibility());
        click(mine, R.id.tv_go_band);
        click(open(CommunityArrayActivity.class), R.id.btn_community_add);
        CommunityAuthenticateActivity auth = open(CommunityAuthenticateActivity.class);
        type(auth, R.id.evAuthenticateMobile, "13700000004");
        click(auth, R.id.tvAuthenticateGetCode);
        waitToast("验证码获取成功");
        // The store keeps the codes sent to each number, and entry 0 is the one typed here.
        type(auth, R.id.evAuthenticateMobileCode, server.store.sms.get("13700000004")[0]);
        click(auth, R.id.btn_submit);
        waitFor(auth::isFinishing);
        CommunityDetailsActivity form = open(CommunityDetailsActivity.class);

        // Order is enforced: choosing a building before a community only shows a toast.
        click(form, R.id.tv_select_building);
        assertEquals("请选择小区", toast());
        click(form, R.id.tv_select_community);
        pickInDialog(R.id.recycler_community, 0);
        assertEquals("阳光花园", text(form, R.id.tv_select_community));
        click(form, R.id.tv_select_building);
        // Building 1 ("2栋") has no units, so the unit field is hidden and clicking it only shows
        // the toast "无单元数据".
        pickInDialog(R.id.recycler_community, 1);
        waitFor(() -> form.findViewById(R.id.tv_select_unit).getVisibility() == View.GONE);
        click(form, R.id.tv_select_unit);
        assertEquals("无单元数据", toast());
        click(form, R.id.tv_select_floor);
        pickInDialog(R.id.recycler_community, 0);
        click(form, R.id.tv_select_roomNo);
        pickInDialog(R.id.recycler_community, 0);
        // Index 0 for both floor and room gives "1层 101".
        assertEquals("2栋 1层 101", text(form, R.id.tv_select_building) + " " + text(form, R.id.tv_select_floor)
                + " " + text(form, R.id.tv_select_roomNo));
        click(form, R.id.btn_save);
        assertEquals("请输入您的姓名", toast());
        type(form, R.id.ev_userName, "王业主");
        click(form, R.id.tv_select_type);
        // Type index 0 is stored as residentLabel 1.
        pickInDialog(R.id.recycler_community, 0);
        click(form, R.id.btn_save);
        waitToast("提交成功，请耐心等待后台审核～");
        Store.Household h = application(user);
        // The new application is stored with status 1, the picked room's resource id 23 and the
        // verified phone as its contact.
        assertEquals("1 23 王业主 1 13700000004", h.status + " " + h.housResourcesId + " " + h.residentName
                + " " + h.residentLabel + " " + h.contactInformation);
        assertNotNull(started(CommunityDetailsActivity.class));

        // Status 3 approves the application, since the home tab then shows. The second test
        // refuses one with status 2.
        post("/property/reviewCertification", "householdId=" + h.householdId + "&status=3");
        // the person comes back to the app: MainAty pauses and resumes, and with it the Mine tab
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Instrumentation.callActivityOnResume runs only onResume, so onPostResume, where
        // FragmentActivity resumes its fragments, is called by reflection.
        ReflectionHelpers.callInstanceMethod(main, "onPostResume");
        waitFor(() -> main.findViewById(R.id.rb_index).getVisibility() == View.VISIBLE);
        assertEquals("我的小区", text(mine.getView(), R.id.tv_go_band));
    }

    /** A pending review is shown read-only; a refused one is shown, cleared and redone. */
    @Test
    public void aPendingReviewIsShownAndARefusedOneIsRedone() throws Exception {
        Store.User user = newUser("13700000005");
        // This pending household (status 1) is stored directly. Resource 6 is shown as 阳光花园 1栋 2单元
        // 3层 302, and label 2 is shown as 租客.
        Store.Household h = new Store.Household();
        h.householdId = "h5";
        h.userId = user.ownerId;
        h.housResourcesId = "6";
        h.residentName = "赵租客";
        h.residentLabel = "2";
        h.status = "1";
        server.store.households.add(h);
        MineFragment mine = mineTab("13700000005");
        click(mine, R.id.tvMineCommunity);
        CommunityArrayActivity list = open(CommunityArrayActivity.class);
        waitFor(() -> text(list, R.id.tv_statusTips).equals("你的业主信息正在认证，请耐心等待 ..."));
        click(list, R.id.btn_community_add);
        CommunityDetailsActivity look = open(CommunityDetailsActivity.class);
        waitFor(() -> text(look, R.id.ev_userName).equals("赵租客"));
        assertEquals("阳光花园 1栋 2单元 3层 302 租客", text(look, R.id.tv_select_community) + " " + text(look, R.id.tv_select_building)
                + " " + text(look, R.id.tv_select_unit) + " " + text(look, R.id.tv_select_floor) + " "
                + text(look, R.id.tv_select_roomNo) + " " + text(look, R.id.tv_select_type));
        // While the application is pending, the form is read-only: there is no save button and the
        // name field is disabled.
        assertEquals(View.GONE, look.findViewById(R.id.btn_save).getVisibility());
        assertFalse(look.findViewById(R.id.ev_userName).isEnabled());
        // Both screens are finished, so opening them again reloads from the store.
        look.finish();
        list.finish();

        post("/property/reviewCertification", "householdId=h5&status=2");
        click(mine, R.id.tvMineCommunity);
        CommunityArrayActivity again = open(CommunityArrayActivity.class);
        waitFor(() -> text(again, R.id.tv_statusTips).equals("审核失败!"));
        click(again, R.id.btn_community_add);
        CommunityDetailsActivity refused = open(CommunityDetailsActivity.class);
        // The list screen behind the form hides its status tip.
        waitFor(() -> again.findViewById(R.id.tv_statusTips).getVisibility() == View.GONE);
        assertEquals("审核失败!", text(refused, R.id.tv_tips));
        assertEquals("302", text(refused, R.id.tv_select_roomNo));
        // Showing the refused application also removes it from the store.
        assertTrue(application(user) == null);
        // With nothing stored, add now starts SMS verification instead of the form.
        click(again, R.id.btn_community_add);
        assertNotNull(started(CommunityAuthenticateActivity.class));
    }

    /** The chosen house becomes the current one, first in every later list. */
    @Test
    public void theChosenHouseBecomesTheCurrentOne() {
        // This adds a second house for user 1, with resource 23.
        Store.Household second = new Store.Household();
        second.householdId = "h23";
        second.userId = "1";
        second.housResourcesId = "23";
        second.residentName = "张业主";
        server.store.households.add(second);
        MineFragment mine = mineTab("13800000001");
        click(mine, R.id.tvMineCommunity);
        CommunityArrayActivity list = open(CommunityArrayActivity.class);
        View listView = list.findViewById(R.id.listViewCommunity);
        waitFor(() -> count(listView) == 2);
        // Row 0 is the current house. Spaces are stripped before comparing.
        assertEquals("阳光花园1栋2单元301", text(row(listView, 0), R.id.tvCommunityName).replace(" ", ""));
        // Selecting row 1 finishes the list and saves that house locally through DataStorage.
        click(row(listView, 1).findViewById(R.id.btn_select));
        assertTrue(list.isFinishing());
        CommunityBody current = DataStorage.with(RuntimeEnvironment.getApplication()).getObject(CommunityBody.class);
        assertEquals("23", current.getHousResourcesId());
        // The choice also reaches the server: the store's approved list for this user now starts
        // with resource 23.
        waitFor(() -> server.store.approved(server.store.users.get(0)).get(0).housResourcesId.equals("23"));
    }
}
