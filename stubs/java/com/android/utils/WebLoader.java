/*
 * Replacement for the maker's in-house framework class com.android.utils.WebLoader, written from
 * the app's calls: sets a WebView up (JavaScript on, links open in it) and loads a URL or HTML.
 */
package com.android.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebLoader {

    private WebLoader(Builder builder) {
        WebView webView = builder.webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (builder.url != null) {
            webView.loadUrl(builder.url);
        } else {
            webView.loadDataWithBaseURL(null, builder.data, "text/html", "utf-8", null);
        }
    }

    public static class Builder {

        private final WebView webView;
        private String url;
        private String data;

        public Builder(WebView webView) {
            this.webView = webView;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public WebLoader build() {
            return new WebLoader(this);
        }
    }
}
