/*
 * Callbacks for a camera's lifecycle: opening with orientation and mirroring, each preview frame,
 * configuration changes, errors, closing and a saved picture's path.
 */
package com.smart.property.owner.widget.camera;

import android.hardware.Camera;

public interface CameraListener {

    void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror);

    void onPreview(byte[] data, Camera camera);

    void onCameraClosed();

    void onCameraError(Exception e);

    void onCameraConfigurationChanged(int cameraID, int displayOrientation);

    void onTakePicture(String path);
}
