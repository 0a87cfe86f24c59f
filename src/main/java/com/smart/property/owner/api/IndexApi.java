/*
 * Fetches home screen data: banners, notices, nearby shops and the owner's profile. Each method
 * posts a fresh RequestParams carrying the login token header, the shared "json" entry and any
 * values the caller passes.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

public class IndexApi {

    /**
     * agentId comes from the caller here, whereas several MallApi methods read their agent id
     * themselves; the value is forwarded unchanged.
     */
    public void bannerList(String agentId, OnHttpListener onHttpListener){
        RequestParams requestParams = new RequestParams();
        requestParams.add("agentId",agentId);
        requestParams.add( 6,"json");
        requestParams.addHeader("token", UserHelper.getLoginToken());
        OkHttp.post("https://www.owner-portal.example/ownerApi/home/bannerList",requestParams ,onHttpListener);
    }

    public void noticeList(OnHttpListener onHttpListener){
        RequestParams requestParams = new RequestParams();
        requestParams.add( 6,"json");
        requestParams.addHeader("token", UserHelper.getLoginToken());
        OkHttp.post("https://www.owner-portal.example/ownerApi/home/noticeList",requestParams ,onHttpListener);
    }

    /**
     * latitude and longitude arrive as strings, so the caller formats the coordinates. No numeric
     * conversion or range check happens before they are posted with agentId.
     */
    public void shopList(String agentId, String latitude, String longitude, OnHttpListener onHttpListener){
        RequestParams requestParams = new RequestParams();
        requestParams.add( 6,"json");
        requestParams.addHeader("token", UserHelper.getLoginToken());
        requestParams.add("agentId",agentId);
        requestParams.add("latitude",latitude);
        requestParams.add("longitude",longitude);
        OkHttp.post("https://www.owner-portal.example/ownerApi/home/shopList",requestParams ,onHttpListener);
    }

    /**
     * Unlike the other methods, this one posts under the myInfo path rather than home, and it
     * sends no fields besides the shared entry.
     */
    public void getOwnerInfo(OnHttpListener onHttpListener){
        RequestParams requestParams = new RequestParams();
        requestParams.add( 6,"json");
        requestParams.addHeader("token", UserHelper.getLoginToken());
        OkHttp.post("https://www.owner-portal.example/ownerApi/myInfo/getOwnerInfo", requestParams, onHttpListener);

    }
}
