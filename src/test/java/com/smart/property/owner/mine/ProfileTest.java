/*
 * Edits the second seed user's profile through UserDetailsActivity, and a new user's phone through
 * ModifyMobileActivity. After each step it checks the user record in the server's store, the
 * toasts and the Mine tab. The profile test keeps one Store.User reference and re-checks earlier
 * fields after each edit, so an edit that overwrote other fields would fail the next assertion.
 * The phone test first makes a code fail on purpose, then requests a fresh code and uses it, and
 * ends by signing in with the new number.
 */
package com.smart.property.owner.mine;

import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.Steps.type;
import static com.smart.property.owner.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.smart.property.owner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MineTestBase {

    /** Nickname, sex, birthday and avatar, each stored alone and shown again. */
    @Test
    public void eachProfileFieldIsStoredAloneAndShownAgain() throws Exception {
        MineFragment mine = mineTab("13800000002");
        click(mine, R.id.viewInfo);
        UserDetailsActivity details = open(UserDetailsActivity.class);
        assertEquals("女", text(details, R.id.tvDetailsGender));
        Store.User user = server.store.byPhone("13800000002");

        click(details, R.id.tvDetailsName);
        Dialog name = ShadowDialog.getLatestDialog();
        // Confirming an empty name shows the tips line and keeps the dialog open.
        click(name.findViewById(R.id.tv_define));
        assertEquals(View.VISIBLE, name.findViewById(R.id.tv_tips).getVisibility());
        assertTrue(name.isShowing());
        ((TextView) name.findViewById(R.id.ev_name)).setText(" 小李 ");
        // The name was typed with spaces around it and is expected to be stored trimmed.
        click(name.findViewById(R.id.tv_define));
        waitToast("昵称修改成功");
        assertEquals("小李", user.nickname);
        // Sex and birthday still hold their seed values, so saving the nickname changed only the
        // name.
        assertEquals("2", user.sex);
        assertEquals("1992-03-15", user.birthday);
        // The Mine tab shows the new name without being reopened.
        assertEquals("小李", text(mine.getView(), R.id.tvMineName));

        click(details, R.id.tvDetailsGender);
        // Confirming the sex dialog without touching its choice is expected to turn the seed "2",
        // shown as 女, into "1", shown as 男 later.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_define));
        waitToast("性别修改成功");
        assertEquals("1", user.sex);
        assertEquals("小李", user.nickname);

        click(details, R.id.tvDetailsBirthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so (2000, 0, 2) is January 2, stored as
        // "2000-01-02".
        date.updateDate(2000, 0, 2);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        waitToast("生日修改成功");
        assertEquals("2000-01-02", user.birthday);

        click(details, R.id.ivDetailsIcon);
        // pickPhoto answers the picker that the tap started with an 8 by 8 PNG file.
        pickPhoto(details);
        waitToast("头像修改成功");
        assertTrue(user.headPortrait.startsWith("upload/"));
        assertEquals("2000-01-02", user.birthday);
        // Closing the screen and opening it again shows the values from a fresh load, not the old
        // views.
        details.finish();

        click(mine, R.id.viewInfo);
        UserDetailsActivity again = open(UserDetailsActivity.class);
        assertEquals("小李", text(again, R.id.tvDetailsName));
        assertEquals("男", text(again, R.id.tvDetailsGender));
        assertEquals("2000-01-02", text(again, R.id.tvDetailsBirthday));
    }

    /** A wrong code is refused with the server's message; the right one moves the login. */
    @Test
    public void thePhoneChangesWithItsSmsCodeAndThenLogsIn() {
        Store.User user = newUser("13700000003");
        MineFragment mine = mineTab("13700000003");
        click(mine, R.id.viewInfo);
        click(open(UserDetailsActivity.class), R.id.tvDetailsMobile);
        ModifyMobileActivity modify = open(ModifyMobileActivity.class);
        assertEquals("137****0003", text(modify, R.id.tv_old_mobile));
        type(modify, R.id.ev_input_newMobile, "1390000001");
        click(modify, R.id.tv_get_code);
        // The ten-digit number is refused at once, before any code is requested.
        assertEquals("请输入正确的手机号", toast());
        type(modify, R.id.ev_input_newMobile, "13900000012");
        click(modify, R.id.tv_get_code);
        waitToast("验证码获取成功");
        String code = server.store.sms.get("13900000012")[0];
        // The typed code always differs from the sent one: "111111" if the sent code is "000000",
        // otherwise "000000".
        type(modify, R.id.ev_input_code, code.equals("000000") ? "111111" : "000000");
        click(modify, R.id.btn_save);
        waitToast("验证码错误或已过期");
        assertEquals("13700000003", user.phone);

        // Earlier toasts are cleared, so the next wait has to see a toast shown after this point.
        ShadowToast.reset();
        click(modify, R.id.tv_get_code);
        waitToast("验证码获取成功");
        // The code is read from the store again after the second request, so the code just sent is
        // typed.
        type(modify, R.id.ev_input_code, server.store.sms.get("13900000012")[0]);
        click(modify, R.id.btn_save);
        waitToast("修改成功");
        assertTrue(modify.isFinishing());
        assertEquals("13900000012", user.phone);
        assertEquals("139****0012", text(mine.getView(), R.id.tvMineMobile));
        // A fresh sign-in with the new number shows the same masked mobile.
        assertEquals("139****0012", text(mineTab("13900000012").getView(), R.id.tvMineMobile));
    }
}
