/*
 * Shows either the user agreement or the about-us text in a WebView, picked by an int extra that
 * startActivity sets. onPrepare reads that extra and sets the title, onHttpRequest sends the
 * matching PublicApi query, and onHttpSucceed matches the response by URL and loads its text as
 * HTML.
 */
package com.smart.property.owner.main;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.PublicApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.utils.DefaultUtils;

/**
 * 协议
 */

public class ProtocolActivity extends BaseAty {
    /**
     * When the extra is missing it reads as -1, which matches neither constant, so the page gets
     * no title and no request is sent.
     */
    public static final String KEY_START_LOCATION = "startLocation";
    public static final int START_USER_AGREEMENT = 10000;
    public static final int START_ABOUT_US = 20000;
    private PublicApi publicApi;
    @ViewInject(R.id.protocol_web)
    private WebView protocol_web;

    private int mStartLocation;

    public static void startActivity(Context activity, int startLocation) {
        Intent intent = new Intent(activity, ProtocolActivity.class);
        intent.putExtra(KEY_START_LOCATION, startLocation);
        activity.startActivity(intent);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        publicApi = new PublicApi();
        mStartLocation = getIntent().getIntExtra(KEY_START_LOCATION, -1);
        setStatusBarColor(R.color.color_white);

        if (mStartLocation == START_USER_AGREEMENT){
            setNavigationTitle("用户协议");
        }else if (mStartLocation == START_ABOUT_US){
            setNavigationTitle("关于我们");
        }
        protocol_web.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        protocol_web.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_protocol;
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        if (mStartLocation == START_USER_AGREEMENT){
            publicApi.queryAgreement(this);
        }else if (mStartLocation == START_ABOUT_US){
            publicApi.queryAboutUs(this);
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse httpResponse) {
        super.onHttpSucceed(httpResponse);
        Body body = JsonParser.parseJSONObject(Body.class, httpResponse.body());
        if (body.isSuccess()) {
            // The agreement text sits under "content" in the data map, while the about-us response
            // carries its text as the whole data value.
            if (httpResponse.url().contains("login/agreement")) {
                showContent(body.dataMap().get("content"));
            } else if (httpResponse.url().contains("myInfo/aboutUs")) {
                showContent(body.getData());
            }
        } else {
            // On a failed body the server message is shown and the WebView stays empty.
            showToast(body.getMsg());
        }
    }

    private void showContent(String str){
        // The string goes through DefaultUtils.getHtmlData and is loaded as UTF-8 HTML with no
        // base URL.
        protocol_web.loadDataWithBaseURL(null, DefaultUtils.getHtmlData(str), "text/html", "utf-8", null);
    }

}
