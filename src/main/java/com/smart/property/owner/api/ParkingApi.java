/*
 * Wraps the parking endpoints under two paths. The parking path covers the fee query, the list of
 * all parking and creating a parking order. The parkLease path covers lease lists, the charging
 * standard, car model and type, sub-lease, lease info and renewal. Most methods send fields under
 * fixed keys, while subLease and leaseRenewal take a body string the caller has already built and
 * pass it through addStringBody. Every method adds the login token read at call time and the
 * add(6, "json") entry before posting with the caller's listener.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

public class ParkingApi {
    /**
     * Sends the house and the plate. The inTime, orderNo and parkingFee that createParkOrder takes
     * are not produced here and must be passed in by its caller.
     */
    public void paymentQuery(String housResourcesId, String plateNum, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("housResourcesId", housResourcesId);
        params.add("plateNum", plateNum);

        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/parking/paymentQuery", params, listener);
    }

    /**
     * parkAllList posts under parking, while the similarly named parkList posts under parkLease.
     */
    public void parkAllList(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/parking/parkAllList", params, listener);
    }

    public void parkList(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/parkLease/parkList", params, listener);
    }

    /**
     * Adds the token header before the fields, unlike most methods, and nothing in the shown code
     * depends on that order. All seven values are Strings, so inTime and parkingFee must already
     * be formatted by the caller.
     */
    public void createParkOrder(String housResourcesId, String inTime, String orderNo, String parkingFee,
                                String parkingId, String payMethod, String plateNum, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add("housResourcesId", housResourcesId);
        params.add("inTime", inTime);
        params.add("orderNo", orderNo);
        params.add("parkingFee", parkingFee);
        params.add("parkingId", parkingId);
        params.add("payMethod", payMethod);
        params.add("plateNum", plateNum);

        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/parking/createParkOrder", params, listener);
    }

    /**
     * bareParkList, queryChargingStandard, getParkCarModel and getParkCarType all send the single
     * housResourcesId field and differ only in their path.
     */
    public void bareParkList(String housResourcesId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("housResourcesId", housResourcesId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/parkLease/bareParkList", params, listener);
    }

    public void myParkList(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/parkLease/myParkList", params, listener);
    }

    public void queryChargingStandard(String housResourcesId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("housResourcesId", housResourcesId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/parkLease/queryChargingStandard", params, listener);
    }

    public void getParkCarModel(String housResourcesId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("housResourcesId", housResourcesId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/parkLease/getParkCarModel", params, listener);
    }

    public void getParkCarType(String housResourcesId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("housResourcesId", housResourcesId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/parkLease/getParkCarType", params, listener);
    }

    /**
     * body must be the complete, already serialized request. No fields are added with add(), so
     * the body's shape is not checked here.
     */
    public void subLease(String body, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addStringBody(body);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/parkLease/subLease", params, listener);
    }

    /**
     * ownerVehicleId uses the same key name as MineApi.updateCar.
     */
    public void getLeaseInfo(String ownerVehicleId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("ownerVehicleId", ownerVehicleId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/parkLease/getLeaseInfo", params, listener);
    }

    /**
     * Same pattern as subLease: a prebuilt body string goes through addStringBody, with only the
     * token and the add(6, "json") entry added around it.
     */
    public void leaseRenewal(String body, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addStringBody(body);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/parkLease/leaseRenewal", params, listener);
    }

}
