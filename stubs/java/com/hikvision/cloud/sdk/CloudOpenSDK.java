/*
 * Stand-in for the Hikvision cloud SDK (not served): the SDK itself initialises; the video cloud
 * it asks for a door station's call status and sends the answer, reject and hang-up signals to is
 * the stand-in server named by the system property owner.server (its /hikvision/ routes). Without
 * that setting, or when the cloud can't be reached, the device is offline.
 */
package com.hikvision.cloud.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.videogo.exception.BaseException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CloudOpenSDK {

    private static final CloudOpenSDK instance = new CloudOpenSDK();
    private static final OkHttpClient CLIENT = new OkHttpClient();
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

    /** Sends the signal off the main thread; the callback hears the result on the main thread. */
    public void sendVideoIntercomCallSignal(TalkCallInfo info, String cmdType, OnCommonCallBack callBack) {
        new Thread(() -> {
            BaseException failure = null;
            try {
                cloud("callSignal", info.getDeviceSerial(), cmdType);
            } catch (BaseException e) {
                failure = e;
            }
            final BaseException result = failure;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result == null) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailed(result);
                }
            });
        }).start();
    }

    public CloudVideoPlayer createPlayer(String deviceSerial, int channelNo) {
        return new CloudVideoPlayer(deviceSerial, channelNo);
    }

    /** Blocks while it asks the cloud: "ring", "onCall" or "idle". */
    public String getVideoIntercomCallStatus(String deviceSerial) throws BaseException {
        return cloud("callStatus", deviceSerial, "");
    }

    private String cloud(String action, String deviceSerial, String cmdType) throws BaseException {
        String server = System.getProperty("owner.server");
        if (server == null) {
            throw offline();
        }
        Request request = new Request.Builder().url(server + "/hikvision/" + action)
                .post(new FormBody.Builder().add("deviceSerial", String.valueOf(deviceSerial))
                        .add("cmdType", cmdType).add("accessToken", String.valueOf(accessToken)).build())
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!body.get("code").getAsString().equals("0")) {
                throw new BaseException(Integer.parseInt(body.get("code").getAsString()), body.get("msg").getAsString());
            }
            return body.has("data") ? body.get("data").getAsString() : null;
        } catch (IOException | RuntimeException e) {
            throw offline();
        }
    }

    private static BaseException offline() {
        return new BaseException(CloudErrorCode.DEVICE_OFFLINE.getCode(), "设备不在线");
    }
}
