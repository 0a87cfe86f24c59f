/*
 * Stand-in for the Hikvision cloud SDK (not served): the SDK itself initialises, but the intercom
 * device it talks to is never reachable here, so signals and status polls fail as for an offline
 * device.
 */
package com.hikvision.cloud.sdk;

import android.content.Context;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.videogo.exception.BaseException;

public class CloudOpenSDK {

    private static final CloudOpenSDK instance = new CloudOpenSDK();
    private boolean initSuccess;
    private String accessToken;

    public static CloudOpenSDK getInstance() {
        return instance;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public CloudOpenSDK setDataCacheEncrypt(boolean encrypt, String key) {
        return this;
    }

    public void init(Context context, String accessToken, OnCommonCallBack callBack) {
        this.accessToken = accessToken;
        initSuccess = true;
        callBack.onSuccess();
    }

    public void refreshToken(String accessToken, OnCommonCallBack callBack) {
        this.accessToken = accessToken;
        callBack.onSuccess();
    }

    public void sendVideoIntercomCallSignal(TalkCallInfo info, String cmdType, OnCommonCallBack callBack) {
        callBack.onFailed(offline());
    }

    public CloudVideoPlayer createPlayer(String deviceSerial, int channelNo) {
        return new CloudVideoPlayer(deviceSerial, channelNo);
    }

    public String getVideoIntercomCallStatus(String deviceSerial) throws BaseException {
        throw offline();
    }

    private static BaseException offline() {
        return new BaseException(CloudErrorCode.DEVICE_OFFLINE.getCode(), "设备不在线");
    }
}
