/*
 * Shows a web page in a WebView, using the URL passed as the "url" intent extra. onPrepare sets
 * the title and status bar color, and onHttpRequest hands the URL to WebLoader, which loads it
 * into web_content.
 */
package com.smart.property.owner.index;

import android.webkit.WebView;

import com.android.annotation.ViewInject;
import com.android.utils.WebLoader;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;

/**
 * 网页
 */
public class WebAty extends BaseAty {

    @ViewInject(R.id.web_content)
    private WebView web_content;


    @Override
    protected void onPrepare() {
        super.onPrepare();
        setStatusBarColor(R.color.colorWhite);
        setNavigationTitle("网页");
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();

        WebLoader.Builder builder = new WebLoader.Builder(web_content);
        // The launching screen must supply the "url" extra; its value goes to the loader
        // unchanged.
        builder.url(getIntent().getStringExtra("url"));
        builder.build();
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_web;
    }
}
