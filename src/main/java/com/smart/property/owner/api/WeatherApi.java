package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

/**
 * Weather of a city. The reply is the bare weather object, not wrapped like the other replies.
 */
public class WeatherApi {

    public void getWeather(String city, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("city", city);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/weather/getWeather", params, listener);
    }
}
