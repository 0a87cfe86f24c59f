/*
 * Wraps the bill payment endpoints: the bill list for a community, prepay items for a charge item
 * and house, payment, and bill history. Each method adds the add(6, "json") entry and usually the
 * token header first, then its fields, then posts with the caller's listener.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

public class PropertyPayApi {
    /**
     * Keyed by communityId, whereas getPrePay and historyBill key by housResourcesId.
     */
    public void billList(String communityId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add(6, "json");
        params.add("communityId", communityId);
        params.addHeader("token", UserHelper.getLoginToken());
        OkHttp.post("https://www.owner-service.example/ownerApi/billPay/billList", params, listener);
    }

    public void getPrePay(String chargeItemsId, String housResourcesId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add(6, "json");
        params.addHeader("token", UserHelper.getLoginToken());
        params.add("chargeItemsId", chargeItemsId);
        params.add("housResourcesId", housResourcesId);
        OkHttp.post("https://www.owner-service.example/ownerApi/billPay/getPrePay", params, listener);
    }

    /**
     * billList and prepayList are single Strings, so the caller serializes its selections.
     * totalAmount is also a String and is not compared against those lists here.
     */
    public void billPay(String billList, String paymentMethod, String prepayList, String totalAmount, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add(6, "json");
        params.addHeader("token", UserHelper.getLoginToken());
        params.add("billList", billList);
        params.add("paymentMethod", paymentMethod);
        params.add("prepayList", prepayList);
        params.add("totalAmount", totalAmount);
        OkHttp.post("https://www.owner-service.example/ownerApi/billPay/billPay", params, listener);
    }

    public void historyBill(String housResourcesId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add(6, "json");
        params.addHeader("token", UserHelper.getLoginToken());
        params.add("housResourcesId", housResourcesId);
        OkHttp.post("https://www.owner-service.example/ownerApi/billPay/historyBill", params, listener);
    }

}
