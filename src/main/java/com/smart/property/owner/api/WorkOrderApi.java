/*
 * Sends the work-order requests: filing a repair or complaint, paging and opening orders, rating
 * one, and fetching the community, building and unit lists. Every method starts from a new
 * RequestParams, adds its fields, sets the "token" header from UserHelper.getLoginToken(), makes
 * the add(6, "json") call shared with the other API classes, and posts to a fixed URL with the
 * caller's listener. No fields are kept, so each call stands on its own.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

/**
 * Work orders under the ownerApi workOrder path: repairs (type "1") and complaints or suggestions
 * (type "2"). Callers tell the replies apart by the last path segment, so keep it equal to the
 * method name.
 */
public class WorkOrderApi {

    /**
     * imgList is the JSON array text of the relative image paths, sent as one string.
     */
    public void ownerAddWorkOrder(String address, String complaintType, String content, String housResourcesId, String phone,
                                  String reflector, String type, String imgList, OnHttpListener listener) {
        // Each argument is sent as given under the field of the same name, with no check here;
        // type carries the "1" or "2" code described above.
        RequestParams params = new RequestParams();
        params.add("address", address);
        params.add("complaintType", complaintType);
        params.add("content", content);
        params.add("housResourcesId", housResourcesId);
        params.add("phone", phone);
        params.add("reflector", reflector);
        params.add("type", type);
        params.add("imgList", imgList);
        // The token is read when the request is built, so a call made before login or after logout
        // sends whatever UserHelper holds at that moment.
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/workOrder/ownerAddWorkOrder", params, listener);
    }

    /**
     * page and limit are turned to decimal text, so page 3 with limit 20 is sent as "3" and "20";
     * state and type are passed through unchanged.
     */
    public void pageQuery(String housResourcesId, int page, int limit, String state, String type, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("housResourcesId", housResourcesId);
        params.add("page", String.valueOf(page));
        params.add("limit", String.valueOf(limit));
        params.add("state", state);
        params.add("type", type);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/workOrder/pageQuery", params, listener);
    }

    public void details(String workOrderId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("workOrderId", workOrderId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/workOrder/details", params, listener);
    }

    /**
     * evaluate is sent as the text it is given; no range or format is checked here.
     */
    public void evaluate(String workOrderId, String evaluate, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("workOrderId", workOrderId);
        params.add("evaluate", evaluate);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/workOrder/evaluate", params, listener);
    }

    /**
     * Sends no fields besides the token header.
     */
    public void communityList(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/workOrder/communityList", params, listener);
    }

    /**
     * housResourcesId is the community whose buildings are listed.
     */
    public void buildingList(String housResourcesId, OnHttpListener listener) {
        // Only the id differs from unitList; the same field name carries a community id here and a
        // building id there, so passing the wrong level's id still builds a valid request.
        RequestParams params = new RequestParams();
        params.add("housResourcesId", housResourcesId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/workOrder/buildingList", params, listener);
    }

    /**
     * housResourcesId is the building whose units are listed.
     */
    public void unitList(String housResourcesId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("housResourcesId", housResourcesId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/workOrder/unitList", params, listener);
    }
}
