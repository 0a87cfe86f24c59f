/*
 * Queries life service data: the service type list, a paged search, and one service's details.
 * Each method builds a new RequestParams with the token header and the shared "json" entry and
 * passes the caller's listener to OkHttp.post.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

public class LifeServiceApi {

    public void typeList(OnHttpListener onHttpListener){
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("token", UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/lifeService/typeList",requestParams ,onHttpListener);
    }

    /**
     * keyword and serviceTypeId are forwarded as given; empty filters are sent rather than
     * dropped.
     */
    public void pageQuery(int page,String keyword,String latitude, String longitude, String serviceTypeId, OnHttpListener onHttpListener){
        RequestParams requestParams = new RequestParams();
        // The page size is fixed at 10 instead of being a parameter, so callers choose only the
        // page. For example, page 3 is sent as "3" alongside limit "10".
        requestParams.add("limit",String.valueOf(10));
        requestParams.add("page",String.valueOf(page));
        requestParams.add("keyword",keyword);
        requestParams.add("latitude",latitude);
        requestParams.add("longitude",longitude);
        requestParams.add("serviceTypeId",serviceTypeId);
        requestParams.addHeader("token", UserHelper.getLoginToken());
        requestParams.add( 6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/lifeService/pageQuery",requestParams ,onHttpListener);
    }

    /**
     * Sends the caller's position with the service id, each as an unchanged string.
     */
    public void serviceDetails(String latitude, String longitude, String serviceId, OnHttpListener onHttpListener){
        RequestParams requestParams = new RequestParams();
        requestParams.add("latitude",latitude);
        requestParams.add("longitude",longitude);
        requestParams.add("serviceId",serviceId);
        requestParams.addHeader("token", UserHelper.getLoginToken());
        requestParams.add( 6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/lifeService/serviceDetails",requestParams ,onHttpListener);
    }

}
