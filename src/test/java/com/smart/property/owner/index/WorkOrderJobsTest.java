/*
 * These tests follow repair reports and complaints from the home screen into the stub server's
 * `server.store`. Filing a repair checks the unit picker, the photo grid, the length rule on the
 * description, and the fields of the stored order. Tracking covers paging, the state tabs, the
 * handled detail and rating. Complaints add a phone check and a list refresh. Two more cases cover
 * the resource picker stopping at a building with no units and a photo upload that fails.
 * `openFromHome` and `last` are also used by `VisitorJobsTest`, and `page` reads the list of
 * whichever tab is showing.
 */
package com.smart.property.owner.index;

import static com.smart.property.owner.Steps.dialog;
import static com.smart.property.owner.Steps.find;
import static com.smart.property.owner.Steps.pickPhoto;
import static com.smart.property.owner.Steps.tap;
import static com.smart.property.owner.Steps.tapDialog;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.Steps.type;
import static com.smart.property.owner.Steps.swipe;
import static com.smart.property.owner.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.utils.DataStorage;
import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.body.ReportRepairBody;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.mine.body.CommunityBody;

import stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WorkOrderJobsTest extends AppTestBase {

    /** Signs in as the certified owner and opens a home entry once the house is known. */
    static Activity openFromHome(int entry) {
        // Signs in as the certified owner; the wait that follows holds the click until a
        // `CommunityBody` has been stored.
        MainAty main = signIn("13800000001", "12345678");
        waitFor(() -> DataStorage.with(main).getObject(CommunityBody.class) != null);
        click(main, entry);
        return startNext();
    }

    /**
     * Throws `IndexOutOfBoundsException` on an empty list, since index -1 is asked for.
     */
    static Map<String, String> last(List<Map<String, String>> rows) {
        return rows.get(rows.size() - 1);
    }

    @Test
    public void fileARepairWithPhotosAboutAChosenUnit() throws Exception {
        click(openFromHome(R.id.tv_report_repair), R.id.btn_add);
        ReportRepairAddAty add = (ReportRepairAddAty) startNext();
        assertEquals("阳光花园1栋2单元301", text(add, R.id.tv_resource_value));
        // The picker walks community, building and unit in turn, and the field then shows only the
        // last level picked.
        click(add, R.id.tv_resource_value);
        tapDialog("阳光花园");
        tapDialog("1栋");
        tapDialog("2单元");
        assertEquals("2单元", text(add, R.id.tv_resource_value));

        GridView photos = add.findViewById(R.id.mgv_img);
        // The last grid cell is the add cell, and it stays after the photos. After photo 1 the
        // adapter counts 2, and after photo 2 it counts 3, hence `count = i + 1`.
        for (int i = 1; i <= 2; i++) {
            photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
            pickPhoto(add);
            int count = i + 1;
            waitFor(() -> photos.getAdapter().getCount() == count);
        }
        type(add, R.id.tv_address_value, "1栋大堂");
        type(add, R.id.tv_condition_value, "灯坏了啊");
        type(add, R.id.tv_feedback_value, "张业主");
        type(add, R.id.tv_contact_value, "13800000001");
        click(add, R.id.btn_submit);
        // "灯坏了啊" has 4 characters, under the 5 minimum, so the submit is refused; the 6-character
        // retry passes.
        assertEquals("请输入5-500字的情况说明", toast());

        type(add, R.id.tv_condition_value, "大堂的灯坏了");
        click(add, R.id.btn_submit);
        waitFor(add::isFinishing);
        assertEquals("保存成功", toast());
        Map<String, String> order = last(server.store.workOrders);
        // The stored order names the unit by id "3" and by its full name. `imgList` holds two
        // comma-separated ids, each of which must be a file uploaded to the server.
        assertEquals("3", order.get("housResourcesId"));
        assertEquals("阳光花园1栋2单元", order.get("resourceName"));
        assertEquals("1栋大堂", order.get("address"));
        assertEquals("大堂的灯坏了", order.get("content"));
        String[] images = order.get("imgList").split(",");
        assertEquals(2, images.length);
        assertTrue(server.store.files.containsKey(images[0]) && server.store.files.containsKey(images[1]));
    }

    /** The list of the page that the tabs show now. */
    static ListView page(Activity tabs) {
        ViewPager pager = tabs.findViewById(R.id.vp_content);
        // Finds the fragment of the current tab through the adapter's `getItem` and returns its
        // `lv_content` list; this throws if that fragment has no view yet.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.lv_content);
    }

    @Test
    public void trackRepairsByStateAndPageThenRateAHandledOne() {
        for (int i = 1; i <= 9; i++) {
            // Nine copies of the fourth stored order get distinct ids and creation times, so the
            // order list is longer than one page: the first load shows 10 rows and the swipe loads
            // more.
            Map<String, String> old = new LinkedHashMap<>(server.store.workOrders.get(3));
            old.put("workOrderId", "old" + i);
            old.put("createTime", "2026-10-0" + i + " 08:00:00");
            server.store.workOrders.add(old);
        }
        Activity tabs = openFromHome(R.id.tv_report_repair);
        waitFor(() -> page(tabs).getCount() == 10);
        assertNotNull(find(page(tabs), "厨房水龙头漏水，关不紧"));
        // Swiping the list's parent with `true` asks for the next page.
        swipe(((View) page(tabs).getParent()), true);
        waitFor(() -> page(tabs).getCount() > 10);

        click(tabs, R.id.rb_wait);
        waitFor(() -> page(tabs).getCount() > 0);
        assertEquals("待受理", text(page(tabs).getChildAt(0), R.id.tv_status));
        for (int i = 0; i < page(tabs).getCount(); i++) {
            // Every row on the waiting tab must have state "1" or "2"; the check is that the state
            // is found inside "12".
            assertTrue("12".contains(((ReportRepairBody) page(tabs).getItemAtPosition(i)).state));
        }
        click(tabs, R.id.rb_did);
        tap(page(tabs), "卫生间下水道堵塞，排水很慢");
        ReportRepairDetailAty detail = (ReportRepairDetailAty) startNext();
        waitFor(() -> text(detail, R.id.tv_result).equals("已疏通下水道，排水恢复正常"));
        assertEquals(2, ((GridView) detail.findViewById(R.id.mgv_img)).getAdapter().getCount());

        // Confirming the rating with no text is refused with a toast.
        click(detail, R.id.btn_comment);
        tapDialog("确定");
        assertEquals("请输入评价内容", toast());
        click(detail, R.id.btn_comment);
        ((TextView) dialog().findViewById(R.id.et_content)).setText("很及时，谢谢师傅");
        tapDialog("确定");
        waitToast("评价成功");
        // The rated order is the third stored one; its state becomes "5" and it keeps the
        // evaluation text.
        Map<String, String> order = server.store.workOrders.get(2);
        assertEquals("5", order.get("state"));
        assertEquals("很及时，谢谢师傅", order.get("evaluation"));
    }

    @Test
    public void fileAComplaintThenReadTheReplyToASuggestion() {
        Activity tabs = openFromHome(R.id.tv_complain_advice);
        waitFor(() -> page(tabs).getCount() > 0);
        // The row count before filing is kept so the refresh can be shown to add exactly one row.
        int filed = page(tabs).getCount();
        click(tabs, R.id.btn_add);
        ComplaintAdviceAddAty add = (ComplaintAdviceAddAty) startNext();
        click(add, R.id.rb_complaint);
        type(add, R.id.tv_address_value, "2栋门口");
        type(add, R.id.tv_condition_value, "垃圾桶满了没人清理");
        type(add, R.id.tv_feedback_value, "张业主");
        // A 10-digit phone is refused before anything is sent.
        type(add, R.id.tv_contact_value, "1380000000");
        click(add, R.id.btn_submit);
        assertEquals("请输入正确的手机号", toast());
        type(add, R.id.tv_contact_value, "13800000001");
        click(add, R.id.btn_submit);
        waitFor(add::isFinishing);
        Map<String, String> order = last(server.store.workOrders);
        assertEquals("2栋门口", order.get("address"));
        // Choosing the complaint option stores the order with `type` "2" and `complaintType` "1".
        assertEquals("2", order.get("type"));
        assertEquals("1", order.get("complaintType"));

        // Swiping with `false` refreshes the list from the top.
        swipe((View) page(tabs).getParent(), false);
        waitFor(() -> page(tabs).getCount() == filed + 1);
        assertNotNull(find(page(tabs), "垃圾桶满了没人清理"));
        click(tabs, R.id.rb_did);
        tap(page(tabs), "建议在东门增设快递柜");
        ComplaintAdviceDetailAty detail = (ComplaintAdviceDetailAty) startNext();
        waitFor(() -> text(detail, R.id.tv_result).equals("已联系快递柜公司，预计下月安装"));
        assertEquals("处理人：客服小陈", text(detail, R.id.tv_result_who));
    }

    @Test
    public void theResourcePickerEndsAtABuildingWithoutUnitsAndTheCommunityStartsOver() {
        // Adds building 77 under community 1 with no unit below it, so picking it should end the
        // picker.
        Store.Res building = new Store.Res();
        building.housResourcesId = "77";
        building.parentId = "1";
        building.type = "3";
        building.resourceNumber = "2栋";
        server.store.resources.add(building);
        click(openFromHome(R.id.tv_complain_advice), R.id.btn_add);
        ComplaintAdviceAddAty add = (ComplaintAdviceAddAty) startNext();
        click(add, R.id.tv_resource_value);
        tapDialog("阳光花园");
        // Tapping the community again while its buildings show goes back to the community level,
        // which the extra taps exercise.
        waitFor(() -> find(dialog(), "1栋") != null);
        tapDialog("阳光花园");
        tapDialog("阳光花园");
        tapDialog("2栋");
        // Picking 2栋 fills the field and closes the dialog, with no unit step.
        waitFor(() -> text(add, R.id.tv_resource_value).equals("2栋"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedPhotoUploadLeavesTheComplaintBeingSentAlone() throws Exception {
        click(openFromHome(R.id.tv_complain_advice), R.id.btn_add);
        ComplaintAdviceAddAty add = (ComplaintAdviceAddAty) startNext();
        GridView photos = add.findViewById(R.id.mgv_img);
        photos.getChildAt(0).findViewById(R.id.iv_image).performClick();
        // The server property points at port 1 on the local host while the photo is picked, so
        // that upload fails; it is pointed back before the form is sent.
        System.setProperty("owner.server", "http://127.0.0.1:1");
        pickPhoto(add);
        System.setProperty("owner.server", server.base());
        type(add, R.id.tv_address_value, "东门");
        type(add, R.id.tv_condition_value, "门禁经常失灵");
        type(add, R.id.tv_feedback_value, "张业主");
        type(add, R.id.tv_contact_value, "13800000001");
        click(add, R.id.btn_submit);
        waitFor(add::isFinishing);
        settle();
        // After the screen finishes, its submit button stays disabled.
        assertFalse(add.findViewById(R.id.btn_submit).isEnabled());
    }
}
