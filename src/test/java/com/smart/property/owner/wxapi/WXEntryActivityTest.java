/*
 * Checks that sharing a visitor pass to WeChat saves the QR picture, and that WeChat's answer
 * opens an entry screen that closes at once. Saving a picture is served by the MediaStoreImages
 * shadow: it records the file's path and makes the resolver give back a cursor that points at that
 * file. The test follows the share from the pass screen to the intent for the entry activity and
 * builds that activity from it.
 */
package com.smart.property.owner.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.index.VisitorAuthQRAty;
import com.smart.property.owner.main.MainAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WXEntryActivityTest.MediaStoreImages.class)
public class WXEntryActivityTest extends AppTestBase {

    @Before
    public void freshLocationClient() throws Exception {
        dropLocationClient();
    }

    /** The device's picture store, which the host lacks: a saved picture is one row holding its file. */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaStoreImages {
        /**
         * Path of the last picture saved; the test reads it after the share button is pressed.
         */
        static String saved;

        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            saved = imagePath;
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.TITLE, name);
            // Each later query on this resolver gets this cursor: one row whose every column holds
            // the file path, so reading the saved picture back yields its file.
            shadowOf(cr).setCursor(new BaseCursor() {
                @Override
                public int getColumnIndexOrThrow(String column) {
                    return 0;
                }

                @Override
                public boolean moveToFirst() {
                    return true;
                }

                @Override
                public String getString(int column) {
                    return imagePath;
                }

                @Override
                public void close() {
                }
            });
            // The insert yields a content URI, and its string is what insertImage returns.
            return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row).toString();
        }
    }

    @Test
    public void theShareAnswerOfWeChatComesBackToTheVisitorPass() {
        MainAty main = signIn("13800000001", "12345678");
        VisitorAuthQRAty.startActivity(main, "VISITOR-1");
        VisitorAuthQRAty pass = (VisitorAuthQRAty) startNext();
        waitFor(() -> ((ImageView) pass.findViewById(R.id.iv_code)).getDrawable() != null);
        click(pass, R.id.btn_share);
        // By now the share button has saved the QR picture, so its file holds bytes.
        assertTrue(new File(MediaStoreImages.saved).length() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_friend).performClick();

        // Sharing to a friend leads to an intent for the WeChat entry activity, which the test
        // builds itself.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // The entry screen closes at once and leaves the pass screen open.
        assertTrue(entry.isFinishing());
        assertFalse(pass.isFinishing());
    }
}
