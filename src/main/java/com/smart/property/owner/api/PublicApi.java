/*
 * Wraps shared endpoints. The agreement, about-us and base upload URL calls post an empty
 * RequestParams with no token and no add(6, ...) entry, so they don't read UserHelper.
 * uploadImage, integralRule and getCallInfo add the token and use add(6, "form") rather than
 * "json".
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

import java.io.File;

public class PublicApi {
    /**
     * The RequestParams is left empty and is still passed to OkHttp.post.
     */
    public void queryAgreement(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        OkHttp.post("https://www.owner-service.example/ownerApi/login/agreement", params, listener);
    }

    public void queryAboutUs(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/aboutUs", params, listener);
    }

    public void queryBaseUploadUrl(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        OkHttp.post("https://www.owner-service.example/common/getBaseUploadUrl", params, listener);
    }

    /**
     * Adds the File object itself under key file, together with the "form" entry. This is the only
     * method in these files that sends a File rather than Strings.
     */
    public void uploadImage(File file, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add("file", file);
        params.add(6, "form");
        OkHttp.post("https://www.owner-service.example/common/uploadFile", params, listener);
    }

    /**
     * Posts to a billPay path but uses "form" like the other token-bearing methods in this class.
     */
    public void integralRule(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "form");
        OkHttp.post("https://www.owner-service.example/ownerApi/billPay/integralRule", params, listener);
    }

    public void getCallInfo(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "form");
        OkHttp.post("https://www.owner-service.example/ownerApi/device/getCallInfo", params, listener);
    }

}
