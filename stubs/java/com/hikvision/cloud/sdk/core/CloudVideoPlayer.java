/*
 * Stand-in for the Hikvision cloud SDK (not served): a player of a door station's stream. Live
 * video and voice talk start and stop at once and tell their listeners so; no picture or sound is
 * carried.
 */
package com.hikvision.cloud.sdk.core;

import android.view.SurfaceHolder;

public class CloudVideoPlayer {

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
            onRealPlayListener.onRealPlaySuccess();
        }
    }

    public void stopRealPlay() {
        if (onRealPlayListener != null) {
            onRealPlayListener.onStopRealPlaySuccess();
        }
    }

    public void startVoiceTalk() {
        if (onVoiceTalkListener != null) {
            onVoiceTalkListener.onStartVoiceTalkSuccess();
        }
    }

    public void stopVoiceTalk() {
        if (onVoiceTalkListener != null) {
            onVoiceTalkListener.onStopVoiceTalkSuccess();
        }
    }

    public void release() {
        surfaceHolder = null;
        onRealPlayListener = null;
        onVoiceTalkListener = null;
    }
}
