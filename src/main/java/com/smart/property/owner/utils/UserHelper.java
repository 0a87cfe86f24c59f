/*
 * Keeps user session values in DataStorage under fixed string keys, with static fields serving as
 * an in-memory cache for the token, the upload URL and the coordinates. Getters for the cached
 * values read storage only while the cached string is empty, and the setters update both the field
 * and storage. The latitude and longitude getters prefer a stored SelectCityBody when its district
 * name does not contain the stored district. The video-talk flag lives only in memory.
 */
package com.smart.property.owner.utils;

import com.android.json.JsonParser;
import com.android.utils.DataStorage;
import com.smart.property.owner.app.SPO;
import com.smart.property.owner.body.LoginBody;
import com.smart.property.owner.body.SelectCityBody;
import com.smart.property.owner.mine.body.UserInfoBody;

public class UserHelper {
    public static String BASE_UPLOAD_URL = "";
    public static String USER_LOGIN_TOKEN = "";
    public static boolean IS_VIDEO_TALK_SHOW;
    public static String LATITUDE = "";
    public static String LONGITUDE = "";


    public static String getLoginToken() {
        // An empty string means "not loaded", so a stored empty token is read from storage again
        // on every call.
        if (USER_LOGIN_TOKEN.isEmpty()) {
            USER_LOGIN_TOKEN = DataStorage.with(SPO.app).getString("loginToken", "");
        }
        return USER_LOGIN_TOKEN;
    }

    public static void setLoginToken(String loginToken) {
        USER_LOGIN_TOKEN = loginToken;
        DataStorage.with(SPO.app).put("loginToken", loginToken);
    }

    public LoginBody getLoginInfo() {
        // Parses the JSON saved by setLoginInfo. When nothing is stored, the parser receives an
        // empty string.
        return JsonParser.parseJSONObject(LoginBody.class, DataStorage.with(SPO.app).getString("LoginInfo", ""));
    }

    public static void setLoginInfo(String info) {
        DataStorage.with(SPO.app).put("LoginInfo", info);
    }

    public static String getBaseUploadUrl() {
        if (BASE_UPLOAD_URL.isEmpty()) {
            BASE_UPLOAD_URL = DataStorage.with(SPO.app).getString("baseUploadUrl", "");
        }
        return BASE_UPLOAD_URL;
    }

    public static void setBaseUploadUrl(String baseUploadUrl) {
        BASE_UPLOAD_URL = baseUploadUrl;
        DataStorage.with(SPO.app).put("baseUploadUrl", baseUploadUrl);
    }

    public static UserInfoBody getUserInfo() {
        return JsonParser.parseJSONObject(UserInfoBody.class, DataStorage.with(SPO.app).getString("UserInfo", ""));
    }

    public static void setUserInfo(UserInfoBody info) {
        // Stored as JSON so that getUserInfo can parse it into a new UserInfoBody on each call.
        DataStorage.with(SPO.app).put("UserInfo", JsonParser.parseObject(info));
    }

    public static void setLatitude(double latitude) {
        LATITUDE = String.valueOf(latitude);
        DataStorage.with(SPO.app).put("latitude", String.valueOf(LATITUDE));
    }

    public static String getLatitude() {
        SelectCityBody selectCity = DataStorage.with(SPO.app).getObject(SelectCityBody.class);
        // The city value is used only when a district is stored, the selected city's district name
        // does not contain it, and the city's latitude is non-empty. For example, with stored
        // district A and a selected city in district B, this returns B's latitude. Otherwise the
        // cached or stored value is returned, with the string 0.0 as the default.
        if (selectCity != null && getDistrict() != null && !getDistrict().isEmpty() && !selectCity.getDistrictName().contains(getDistrict()) && selectCity.getLat() != null && !selectCity.getLat().isEmpty())
            return selectCity.getLat();

        if (LATITUDE.isEmpty()) {
            LATITUDE = DataStorage.with(SPO.app).getString("latitude", "0.0");
        }
        return LATITUDE;
    }

    public static void setLongitude(double longitude) {
        LONGITUDE = String.valueOf(longitude);
        DataStorage.with(SPO.app).put("longitude", String.valueOf(LONGITUDE));
    }

    public static String getLongitude() {
        SelectCityBody selectCity = DataStorage.with(SPO.app).getObject(SelectCityBody.class);
        // Applies the same rule as getLatitude, using the selected city's longitude.
        if (selectCity != null && getDistrict() != null && !getDistrict().isEmpty() && !selectCity.getDistrictName().contains(getDistrict()) && selectCity.getLon() != null && !selectCity.getLon().isEmpty())
            return selectCity.getLon();
        if (LONGITUDE.isEmpty()) {
            LONGITUDE = DataStorage.with(SPO.app).getString("longitude", "0.0");
        }
        return LONGITUDE;
    }

    public static void setDistrict(String district) {
        DataStorage.with(SPO.app).put("district", district);
    }
    public static String getDistrict() {
        return DataStorage.with(SPO.app).getString("district", "");
    }

    public static void setAuthState(String status) {
        // Only the exact string Y stores true. status must not be null.
        DataStorage.with(SPO.app).put("authState", status.equals("Y"));
    }

    public static boolean isAuthState() {
        return DataStorage.with(SPO.app).getBoolean("authState", false);
    }

    public static void setVideoTalkShow(boolean isShow) {
        // Kept only in the static field, unlike the other setters, which also write to storage.
        IS_VIDEO_TALK_SHOW = isShow;
    }

    public static boolean isVideoTalkShow() {
        return IS_VIDEO_TALK_SHOW;
    }
}
