/*
 * Builds and sends the owner's account requests: profile, coupons, cars, delivery addresses, phone
 * change, feedback, resident certification, points, merchant application, face image, messages and
 * notices. Every method follows one pattern. It creates a fresh RequestParams, adds the caller's
 * string fields under fixed keys, adds a token header read from UserHelper at call time, adds the
 * add(6, "json") entry, and then posts to a fixed path with the caller's listener. The methods
 * hold no state and return nothing, so the caller gets any response only through the listener it
 * passes in. sendVerifySMS is the one method that omits the token header.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

/**
 * Has no fields, and each method builds its own RequestParams, so one instance can be reused for
 * any number of calls without carrying data from one call into the next.
 */
public class MineApi {
    /**
     * Sends no body fields of its own, only the token header and the add(6, "json") entry, so the
     * request depends solely on which login token is current when it is called.
     */
    public void queryUserInfo(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add(6, "json");
        // The token is fetched again on every call rather than cached in this class, so a login or
        // logout between two calls changes what the next request carries.
        params.addHeader("token", UserHelper.getLoginToken());
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/getOwnerInfo", params, listener);
    }

    /**
     * type is added exactly as given; nothing here checks for null or empty values before it
     * reaches RequestParams.
     */
    public void queryCouponList(String type, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("type", type);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/couponList", params, listener);
    }

    /**
     * Posts at once with only the token and the add(6, "json") entry. Any confirmation step has to
     * happen before this call, because this method has none.
     */
    public void destroyAccount(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/destroyAccount", params, listener);
    }

    public void queryCarArray(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/carList", params, listener);
    }

    /**
     * id goes under key id without any check that it is non-empty.
     */
    public void deleteCar(String id, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/deleteCar", params, listener);
    }

    /**
     * The four car fields use the same keys as updateCar. updateCar differs only by also sending
     * ownerVehicleId and by posting to a different path.
     */
    public void addCar(String carBrand, String carColour, String carType, String numberPlate, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("carBrand", carBrand);
        params.add("carColour", carColour);
        params.add("carType", carType);
        params.add("numberPlate", numberPlate);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/addCar", params, listener);
    }

    public void queryCarDetails(String id, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/carDetails", params, listener);
    }

    /**
     * The parameter order differs from addCar because ownerVehicleId comes first here. A call site
     * switched between the two methods must shift its arguments, and the compiler cannot catch a
     * mix-up among these String parameters.
     */
    public void updateCar(String ownerVehicleId, String carBrand, String carColour, String carType, String numberPlate, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("carBrand", carBrand);
        params.add("carColour", carColour);
        params.add("carType", carType);
        params.add("numberPlate", numberPlate);
        params.add("ownerVehicleId", ownerVehicleId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/updateCar", params, listener);
    }


    /**
     * Lists addresses using only the token. addressAdd, addressUpdate and addressDelete are the
     * write calls on the same myInfo path family.
     */
    public void addressList(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/addressList", params, listener);
    }

    /**
     * All seven values are Strings, including isDefault, latitude and longitude. The caller must
     * format them beforehand, because no conversion or range check happens here.
     */
    public void addressAdd(String address, String area, String consignee, String isDefault, String latitude,
                           String longitude, String phone, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("address", address);
        params.add("area", area);
        params.add("consignee", consignee);
        params.add("isDefault", isDefault);
        params.add("latitude", latitude);
        params.add("longitude", longitude);
        params.add("phone", phone);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/addressAdd", params, listener);
    }

    public void addressDelete(String id, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/addressDelete", params, listener);
    }

    /**
     * Takes the same fields as addressAdd plus receivingAddressId, which leads the signature. With
     * eight adjacent String parameters a swapped argument still compiles and is sent under the
     * wrong key.
     */
    public void addressUpdate(String receivingAddressId, String address, String area, String consignee, String isDefault,
                              String latitude, String longitude, String phone, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("address", address);
        params.add("area", area);
        params.add("consignee", consignee);
        params.add("isDefault", isDefault);
        params.add("latitude", latitude);
        params.add("longitude", longitude);
        // receivingAddressId is the only field that addressAdd does not send.
        params.add("receivingAddressId", receivingAddressId);
        params.add("phone", phone);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/addressUpdate", params, listener);
    }

    /**
     * Sends a phone and a code together. The only method in this class that requests a code is
     * sendVerifySMS, which takes a phone number.
     */
    public void updatePhone(String phone, String code, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("code", code);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/updPhone", params, listener);
    }

    /**
     * Unlike every other method in this class, it adds no token header and so does not depend on
     * UserHelper's login state. It also posts under the common path rather than ownerApi.
     */
    public void sendVerifySMS(String phone, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/common/sendVerifySMS", params, listener);
    }

    /**
     * phone is sent as a body field chosen by the caller. It is not read from the logged-in
     * account here, even though the token header is also sent.
     */
    public void addFeedback(String phone, String description, String type, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("description", description);
        params.add("type", type);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/addFeedback", params, listener);
    }

    /**
     * All four profile fields are added on every call. There is no way in this method to send only
     * the fields that changed, so the caller must supply a value for each one.
     */
    public void updateOwnerInfo(String birthday, String headPortrait, String nickname, String sex, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("birthday", birthday);
        params.add("headPortrait", headPortrait);
        params.add("nickname", nickname);
        params.add("sex", sex);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/updOwnerInfo", params, listener);
    }

    /**
     * Sends only the token; the listener receives whatever the community list endpoint returns.
     */
    public void communityList(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/communityList", params, listener);
    }

    /**
     * Takes the same phone and code pair as updatePhone but posts to the certification path.
     */
    public void ownerCertification(String phone, String code, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("code", code);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/ownerCertification", params, listener);
    }

    /**
     * ownerCertificationStatus and queryOwnerCertification both take no arguments and differ only
     * in their path.
     */
    public void ownerCertificationStatus(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/ownerCertificationStatus", params, listener);
    }

    /**
     * Targets a single certification record through the id key. This is the only certification
     * call here that takes an id.
     */
    public void deleteOwnerCertification(String id, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/deleteOwnerCertification", params, listener);
    }

    /**
     * parentId is the only body field and is sent as given, including null or empty values.
     */
    public void resourcesList(String parentId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("parentId", parentId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/resourcesList", params, listener);
    }

    public void queryOwnerCertification(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/queryOwnerCertification", params, listener);
    }

    /**
     * Five string fields plus the token. The housResourcesId value is passed through unchecked.
     */
    public void addOwnerCertification(String contactInformation, String housResourcesId, String residentLabel, String residentName,
                                      String residentType, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("contactInformation", contactInformation);
        // Keys are sent literally, so the spelling housResourcesId is part of the request.
        // ParkingApi and PropertyPayApi send the same key, and renaming it alters the request.
        params.add("housResourcesId", housResourcesId);
        params.add("residentLabel", residentLabel);
        params.add("residentName", residentName);
        params.add("residentType", residentType);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/addOwnerCertification", params, listener);
    }

    /**
     * integralTotal and interalList each send only the token.
     */
    public void integralTotal(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/integralTotal", params, listener);
    }

    /**
     * The path segment is interalList, while integralTotal uses integral. The string in the path
     * is what is sent, so it must be kept exactly as written.
     */
    public void interalList(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/interalList", params, listener);
    }

    /**
     * Sends fourteen String fields. imgList is a single String, so any collection of images must
     * be serialized by the caller before this call. latitude and longitude are Strings here as
     * well.
     */
    public void merchantApply(String agentId, String address, String area, String code, String communityCoding, String contacts,
                              String introduction, String latitude, String license, String longitude, String mainBusiness, String merchantName,
                              String phone, String imgList, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("agentId", agentId);
        params.add("address", address);
        params.add("area", area);
        // code sits beside phone here, as it does in updatePhone and ownerCertification.
        params.add("code", code);
        params.add("communityCoding", communityCoding);
        params.add("contacts", contacts);
        params.add("introduction", introduction);
        params.add("latitude", latitude);
        params.add("license", license);
        params.add("longitude", longitude);
        params.add("mainBusiness", mainBusiness);
        params.add("merchantName", merchantName);
        params.add("phone", phone);
        params.add("imgList", imgList);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/merchantApply", params, listener);
    }

    /**
     * Fetches with only the token; updateFaceImg is the matching write call.
     */
    public void getFaceImg(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/getFaceImg", params, listener);
    }

    /**
     * Sends only the imgUri string and no file. PublicApi.uploadImage is the method in this code
     * that posts a File.
     */
    public void updateFaceImg(String imgUri, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("imgUri", imgUri);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/updateFaceImg", params, listener);
    }

    /**
     * Posts under ownerApi/message rather than myInfo. The five message methods that follow use
     * the same path family.
     */
    public void redDot(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/message/redDot", params, listener);
    }

    public void noticeList(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/message/noticeList", params, listener);
    }

    public void messageList(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/message/messageList", params, listener);
    }

    /**
     * Marks a notice by id. readMsg is the parallel call on the message side, and both send the
     * same single id field.
     */
    public void noticeRead(String id, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/message/noticeRead", params, listener);
    }

    /**
     * Same shape as noticeRead but a different path, so the id must be sent to the call that
     * matches its kind.
     */
    public void readMsg(String id, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/message/readMsg", params, listener);
    }

    /**
     * noticeDetails, noticeRead and readMsg all send the id under the same key.
     */
    public void noticeDetails(String id, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/message/noticeDetails", params, listener);
    }

    /**
     * Returns to the myInfo path and sends only the token.
     */
    public void getServiceTel(OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/getServiceTel", params, listener);
    }

    /**
     * Sends just an id. No position or direction value is passed from the client.
     */
    public void updateOrderBy(String id, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/myInfo/updateOrderBy", params, listener);
    }
}
