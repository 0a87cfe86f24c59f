/*
 * Stand-in for the Hikvision cloud SDK (not served): a player for a device that is never
 * reachable here, so live video and voice talk report failure to their listeners.
 */
package com.hikvision.cloud.sdk.core;

import android.view.SurfaceHolder;

import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;

public class CloudVideoPlayer {

    private static final String OFFLINE = "设备不在线";
    private final String deviceSerial;
    private final int channelNo;
    private SurfaceHolder surfaceHolder;
    private CloudOpenSDKListener.OnRealPlayListener onRealPlayListener;
    private CloudOpenSDKListener.OnVoiceTalkListener onVoiceTalkListener;

    public CloudVideoPlayer(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void setOnRealPlayListener(CloudOpenSDKListener.OnRealPlayListener listener) {
        this.onRealPlayListener = listener;
    }

    public void setOnVoicTalkListener(CloudOpenSDKListener.OnVoiceTalkListener listener) {
        this.onVoiceTalkListener = listener;
    }

    public void closeSound() {
    }

    public void startRealPlay() {
        if (onRealPlayListener != null) {
            onRealPlayListener.onRealPlayFailed(CloudErrorCode.DEVICE_OFFLINE.getCode(), OFFLINE, OFFLINE + ": " + deviceSerial + "/" + channelNo, "");
        }
    }

    public void stopRealPlay() {
    }

    public void startVoiceTalk() {
        if (onVoiceTalkListener != null) {
            onVoiceTalkListener.onVoiceTalkFail(CloudErrorCode.DEVICE_OFFLINE.getCode(), OFFLINE, OFFLINE + ": " + deviceSerial + "/" + channelNo, "");
        }
    }

    public void stopVoiceTalk() {
    }

    public void release() {
        surfaceHolder = null;
        onRealPlayListener = null;
        onVoiceTalkListener = null;
    }
}
