/*
 * Builds and posts the two city lookup requests. Each method assembles a fresh RequestParams with
 * the login token header and the same integer-keyed "json" entry, then passes it with the caller's
 * listener to OkHttp.post, so the class keeps no state between calls.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

public class CityApi {

    public void openCityList(OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("token", UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/openCityList", requestParams,onHttpListener);
    }

    /**
     * Differs from openCityList only by the keywords field, which is sent exactly as the caller
     * gives it.
     */
    public void cityDistrictList(String keywords, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("keywords",keywords);
        requestParams.addHeader("token", UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/cityDistrictList", requestParams,onHttpListener);
    }
}
