/*
 * These tests drive the visitor pass screen. They choose a unit, enter the visitor, pick a purpose
 * and a visit count, and build a pass that the stub server records in
 * `server.store.visitorPasses`. The pass screen's QR image is decoded and checked against the
 * stored code, then saved to a faked gallery and shared. A custom expiry date must not lie before
 * today. Opening from home and reading the last stored row reuse helpers of `WorkOrderJobsTest`.
 * The nested shadow lets Android's image decoder open files on the host JVM.
 */
package com.smart.property.owner.index;

import static com.smart.property.owner.Steps.next;
import static com.smart.property.owner.Steps.tap;
import static com.smart.property.owner.Steps.tapDialog;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.Steps.type;
import static com.smart.property.owner.index.WorkOrderJobsTest.last;
import static com.smart.property.owner.index.WorkOrderJobsTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VisitorJobsTest.FileDecoder.class)
public class VisitorJobsTest extends AppTestBase {

    /** Android's image decoder on the host: Robolectric's lacks SDK 35's file form, so the file is read as a stream. */
    @Implements(ImageDecoder.class)
    public static class FileDecoder extends ShadowImageDecoder {
        /**
         * Applies from SDK 34 on; a decoder asked for a file descriptor is built instead from a
         * `FileInputStream` over the same descriptor, with an 8192-byte read buffer.
         */
        @Implementation(minSdk = 34)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source source) {
            return nCreate(new FileInputStream(fd), new byte[8192], animated, source);
        }
    }

    @Test
    public void authoriseAVisitorThenSaveAndShareThePass() throws Exception {
        VisitorAuthAty auth = (VisitorAuthAty) openFromHome(R.id.tv_visitor_auth);
        click(auth, R.id.tv_select_hourResource);
        tapDialog("阳光花园1栋2单元301");
        assertEquals("阳光花园1栋2单元301", text(auth, R.id.tv_select_hourResource));
        type(auth, R.id.ev_userName, "王阿姨");
        type(auth, R.id.ev_userMobile, "13900000003");
        click(auth, R.id.btn_build);
        // Building without a visit purpose is refused with a toast.
        assertEquals("请选择来访目的", toast());

        tap(auth.getWindow().getDecorView(), "亲友拜访");
        // Six presses of add leave the count at 5, so it stops there; choosing 家政服务 then shows 3,
        // and that 3 is what the saved pass carries as `remaining`, with purpose id "2".
        for (int i = 0; i < 6; i++) {
            click(auth, R.id.iv_add);
        }
        assertEquals("5", text(auth, R.id.tv_number));
        tap(auth.getWindow().getDecorView(), "家政服务");
        assertEquals("3", text(auth, R.id.tv_number));
        click(auth, R.id.rb_tomorrow);
        click(auth, R.id.btn_build);
        VisitorAuthQRAty qr = (VisitorAuthQRAty) next();
        Map<String, String> pass = last(server.store.visitorPasses);
        assertEquals("2", pass.get("matterReasonId"));
        assertEquals("3", pass.get("remaining"));
        assertEquals("王阿姨", pass.get("visitorName"));

        ImageView code = qr.findViewById(R.id.iv_code);
        // The QR image is filled in later, so the test waits until the view holds a bitmap.
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap image = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // ZXing decodes the pixels of the shown QR bitmap, and its text must equal the `qrCode`
        // the server stored for the pass.
        assertEquals(pass.get("qrCode"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText());

        // the phone's gallery: the first image inserted, its bytes and its file
        ByteArrayOutputStream galleryImage = new ByteArrayOutputStream();
        // The first image the app inserts into MediaStore is expected at id "1", and its bytes are
        // captured here.
        shadowOf(qr.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), galleryImage);
        // The gallery query answers with one row whose `DATA` column is the image's file path.
        RoboCursor gallery = new RoboCursor();
        gallery.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        gallery.setResults(new Object[][]{{"/sdcard/Pictures/1.jpg"}});
        shadowOf(qr.getContentResolver()).setCursor(gallery);
        click(qr, R.id.btn_save);
        assertEquals("保存成功", toast());
        assertTrue(galleryImage.size() > 0);
        click(qr, R.id.btn_share);
        tapDialog("微信好友");
        // Sharing to 微信好友 must leave exactly one file in the `property` folder of external
        // storage.
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "property").list().length == 1);
    }

    @Test
    public void aCustomValidityNeedsADateFromToday() {
        VisitorAuthAty auth = (VisitorAuthAty) openFromHome(R.id.tv_visitor_auth);
        click(auth, R.id.tv_select_hourResource);
        tapDialog("阳光花园1栋2单元301");
        type(auth, R.id.ev_userName, "王阿姨");
        type(auth, R.id.ev_userMobile, "13900000003");
        tap(auth.getWindow().getDecorView(), "快递外卖");
        click(auth, R.id.rb_custom);
        click(auth, R.id.btn_build);
        // Choosing a custom validity without a date is refused with a toast.
        assertEquals("请选择自定义失效时间", toast());

        click(auth, R.id.tv_customize_date);
        // Yesterday is refused with the "不能小于当前时间" toast, while two days ahead is accepted.
        pickDate(-1);
        assertEquals("不能小于当前时间", toast());
        click(auth, R.id.tv_customize_date);
        Calendar day = pickDate(2);
        click(auth, R.id.btn_build);
        next();
        // `%tF` formats the picked day as year-month-day, which must match the pass's `useTime`.
        assertEquals(String.format("%tF", day), last(server.store.visitorPasses).get("useTime"));
    }

    /**
     * Shifts today by `days` (negative for the past) and sets it on the latest dialog, which must
     * be a `DatePickerDialog`. It then presses the dialog's positive button and returns the chosen
     * day so callers can compare it with what was stored.
     */
    private static Calendar pickDate(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        return day;
    }
}
