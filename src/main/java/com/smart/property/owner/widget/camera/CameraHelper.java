/*
 * Wraps the android.hardware.Camera API for one camera whose preview draws on a TextureView. build
 * registers the helper as the view's surface listener. start opens the camera, sets the display
 * orientation and a preview size, and starts the preview either at once or later in
 * onSurfaceTextureAvailable, whichever one finds the camera and the surface both ready. mCamera is
 * the shared state. start, stop, takePicture and onSurfaceTextureAvailable all synchronize on the
 * helper, and stop also runs when the surface is destroyed. Every outcome goes to the
 * CameraListener.
 */
package com.smart.property.owner.widget.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Runs one camera with android.hardware.Camera: previews it on a TextureView, hands every preview
 * frame and state change to the CameraListener, and saves pictures as JPEG files.
 */
public class CameraHelper implements TextureView.SurfaceTextureListener {

    private final CameraListener cameraListener;
    /**
     * This defaults to 0 when the builder never sets it.
     */
    private final int specificCameraId;
    private final TextureView previewView;
    private final Point previewViewSize;
    /**
     * This is a Surface.ROTATION_* value from 0 to 3, turned into degrees in start.
     */
    private final int rotation;

    /**
     * The field is non-null only while a camera is open, and it is null again after stop or after
     * a failed start.
     */
    private Camera mCamera;

    private CameraHelper(Builder builder) {
        cameraListener = builder.cameraListener;
        specificCameraId = builder.specificCameraId;
        previewView = builder.previewView;
        previewViewSize = builder.previewViewSize;
        rotation = builder.rotation;
        // previewOn must be called before build, or this line fails on a null view. From here on,
        // a destroyed surface stops the camera.
        previewView.setSurfaceTextureListener(this);
    }

    /**
     * Opens the camera; the preview starts once the view's surface is there. Does nothing while
     * the camera is open.
     */
    public synchronized void start() {
        if (mCamera != null) {
            return;
        }
        try {
            // An id beyond the device's cameras falls back to camera 0. For example, id 1 on a
            // device with one camera opens camera 0.
            int cameraId = specificCameraId < Camera.getNumberOfCameras() ? specificCameraId : 0;
            mCamera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // ROTATION_90 is 1, which gives 90 degrees.
            int degrees = rotation * 90;
            // The front camera is mirrored, so it is turned the other way. For a front sensor at
            // 270 with rotation 0: (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90. For a back
            // sensor at 90 with rotation 1: (90 - 90 + 360) % 360 = 0.
            int displayOrientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360;
            mCamera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = mCamera.getParameters();
            // At 90 or 270 degrees the sensor lies sideways to the screen, so the view's width and
            // height are swapped before they are compared with the sensor sizes.
            Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes(), displayOrientation % 180 != 0);
            // With no supported size, the camera keeps its default preview size.
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                mCamera.setParameters(parameters);
            }
            // The callback is installed before the preview starts, so the first frames reach
            // onPreview too.
            mCamera.setPreviewCallback(cameraListener::onPreview);
            if (previewView.isAvailable()) {
                startPreview(previewView.getSurfaceTexture());
            }
            // This is reported even while the surface is not ready yet, which means before any
            // frame has been drawn.
            cameraListener.onCameraOpened(mCamera, cameraId, displayOrientation, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (Exception e) {
            // Releasing the camera and clearing the field lets a later start try again instead of
            // returning early.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            cameraListener.onCameraError(e);
        }
    }

    /**
     * The supported size whose shape is closest to the preview view's; the first one when the view
     * has no fixed size.
     */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes, boolean swap) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        // With no view size, or a size that is zero or negative, the first supported size is used.
        if (previewViewSize == null || previewViewSize.x <= 0 || previewViewSize.y <= 0) {
            return best;
        }
        // For a 1080x1920 view with swap true, the ratio is 1920/1080 ≈ 1.78. Between sizes
        // 640x480 (1.33) and 1920x1080 (1.78), the loop keeps 1920x1080. The strict < means the
        // earliest size wins among equal ratios.
        float ratio = swap ? (float) previewViewSize.y / previewViewSize.x : (float) previewViewSize.x / previewViewSize.y;
        for (Camera.Size size : sizes) {
            if (Math.abs((float) size.width / size.height - ratio) < Math.abs((float) best.width / best.height - ratio)) {
                best = size;
            }
        }
        return best;
    }

    private void startPreview(SurfaceTexture surfaceTexture) {
        try {
            // If this fails, the error is reported but the camera stays open.
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        } catch (Exception e) {
            cameraListener.onCameraError(e);
        }
    }

    public synchronized void stop() {
        if (mCamera == null) {
            return;
        }
        // The frame callback is cleared before the preview stops, so no frame reaches the listener
        // after release.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        // This is reported only when a camera was actually open.
        cameraListener.onCameraClosed();
    }

    public void release() {
        stop();
        // After release, the view's surface events no longer reach this helper.
        previewView.setSurfaceTextureListener(null);
    }

    /**
     * Saves the next picture to the app's cache directory and reports its path, or null when it
     * could not be taken or saved. The preview stays frozen until stop and start.
     */
    public synchronized void takePicture() {
        // With no open camera, the listener hears null at once.
        if (mCamera == null) {
            cameraListener.onTakePicture(null);
            return;
        }
        try {
            // Only the JPEG callback is given, so there is no shutter or raw callback. It runs
            // after this method has returned, outside the lock.
            mCamera.takePicture(null, null, (data, camera) -> {
                File file = new File(previewView.getContext().getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    // The path is reported only after the bytes are written. A write failure
                    // reports null instead.
                    cameraListener.onTakePicture(file.getAbsolutePath());
                } catch (Exception e) {
                    cameraListener.onTakePicture(null);
                }
            });
        } catch (Exception e) {
            // A takePicture call that throws also reports null, so the listener always gets one
            // answer per request.
            cameraListener.onTakePicture(null);
        }
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // When the surface arrives after start, the preview begins here.
        if (mCamera != null) {
            startPreview(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stop();
        // Returning true lets the TextureView release the SurfaceTexture itself once the camera
        // has stopped.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public static class Builder {

        private CameraListener cameraListener;
        /**
         * If this setter is never called, the defaults are camera 0, rotation 0 and no view size,
         * which means the first supported preview size is used.
         */
        private int specificCameraId;
        private TextureView previewView;
        private Point previewViewSize;
        private int rotation;

        public Builder cameraListener(CameraListener cameraListener) {
            this.cameraListener = cameraListener;
            return this;
        }

        public Builder specificCameraId(int specificCameraId) {
            this.specificCameraId = specificCameraId;
            return this;
        }

        public Builder previewOn(TextureView previewView) {
            this.previewView = previewView;
            return this;
        }

        public Builder previewViewSize(Point previewViewSize) {
            this.previewViewSize = previewViewSize;
            return this;
        }

        /**
         * The display rotation, one of the Surface.ROTATION_* values.
         */
        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public CameraHelper build() {
            return new CameraHelper(this);
        }
    }
}
