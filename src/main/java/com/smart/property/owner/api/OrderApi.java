/*
 * Wraps the order endpoints: listing by delivery method and status, details, cancellation with a
 * reason, coupon code, merchant and rider info, and evaluation. Each method builds a new
 * RequestParams with the given fields, the token read from UserHelper at call time and the add(6,
 * "json") entry. It then posts to a fixed ownerApi/order path with the caller's listener, and
 * nothing is returned.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

public class OrderApi {
    /**
     * Both filters are always added, even when a caller wants every order. How an empty or null
     * value is treated is left to the endpoint.
     */
    public void orderList(String deliveryMethod, String orderStatus, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("deliveryMethod", deliveryMethod);
        params.add("orderStatus", orderStatus);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/order/orderList", params, listener);
    }

    /**
     * cancelReason is free text and is sent exactly as given.
     */
    public void cancelOrder(String orderId, String cancelReason, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        params.add("cancelReason", cancelReason);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/order/cancelOrder", params, listener);
    }

    /**
     * getCouponCode, orderDetails and merAndRiderInfo each send one id under key id.
     */
    public void getCouponCode(String id, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/order/getCouponCode", params, listener);
    }

    public void orderDetails(String id, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/order/orderDetails", params, listener);
    }

    /**
     * One call carries feedback for both the merchant and the rider, as two content/id pairs, plus
     * grade, score and imgList. imgList is a single String the caller must build, and score and
     * grade are not range-checked here.
     */
    public void evaluate(String grade, String merchantContent, String merchantId, String orderId,
                              String riderContent, String riderId, String score, String imgList, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("grade", grade);
        params.add("merchantContent", merchantContent);
        params.add("merchantId", merchantId);
        params.add("orderId", orderId);
        params.add("riderContent", riderContent);
        params.add("riderId", riderId);
        params.add("score", score);
        params.add("imgList", imgList);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/order/evaluate", params, listener);
    }

    public void merAndRiderInfo(String id, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/order/merAndRiderInfo", params, listener);
    }

}
