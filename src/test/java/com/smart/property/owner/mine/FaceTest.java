/*
 * Tests of face entry. A shadow camera returns a small JPEG whenever a picture is taken, and the
 * test registers a back and a front camera so it can check the front one is opened. The photo is
 * taken, submitted, stored as a file linked from the user, and the access screen reflects it then
 * and when opened again.
 */
package com.smart.property.owner.mine;

import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import com.smart.property.owner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceTest.FaceCamera.class)
public class FaceTest extends MineTestBase {

    /** The phone's front camera, which sees a face: its pictures are JPEGs of what it sees. */
    @Implements(Camera.class)
    public static class FaceCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** The front camera's picture is uploaded as the face, and shown the next time. */
    @Test
    public void aFaceIsTakenUploadedAndShownNextTime() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Id 0 gets a default CameraInfo, whose facing field is zero, which is CAMERA_FACING_BACK.
        // Id 1 is the front camera, and the check after the screen opens expects id 1.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        MineFragment mine = mineTab("13800000001");
        waitFor(() -> text(mine.getView(), R.id.tv_go_band).equals("我的小区"));
        click(mine, R.id.tvMineAccessControl);
        AccessManagementActivity access = open(AccessManagementActivity.class);
        waitFor(() -> !text(access, R.id.btn_modify).equals("修改照片")); // the layout's text until the face query answers
        // With no face stored, the button invites entering one.
        assertEquals("录入人脸信息", text(access, R.id.btn_modify));
        click(access, R.id.btn_modify);
        HumanFaceActivity face = open(HumanFaceActivity.class);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        click(face, R.id.tv_submit);
        // Submitting before a photo is taken uploads nothing.
        assertTrue(server.store.files.isEmpty());
        click(face, R.id.tv_photograph);
        // Taking the photo shows the button group with submit.
        assertEquals(View.VISIBLE, face.findViewById(R.id.lv_buttonGroup).getVisibility());
        click(face, R.id.tv_submit);
        waitToast("录入成功");
        assertTrue(face.isFinishing());
        String stored = server.store.users.get(0).faceImg;
        // The user's faceImg is the key of the uploaded file in the store, and that file is a
        // JPEG.
        assertEquals("image/jpeg", server.store.files.get(stored).type);
        assertEquals("更换人脸信息", text(access, R.id.btn_modify));
        access.finish();

        click(mine, R.id.tvMineAccessControl);
        AccessManagementActivity again = open(AccessManagementActivity.class);
        waitFor(() -> !text(again, R.id.btn_modify).equals("修改照片"));
        assertEquals("更换人脸信息", text(again, R.id.btn_modify));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ivFacePhoto).getVisibility());
    }
}
