/*
 * Replacement for the maker's in-house framework class com.android.net.OkHttp, written from the
 * app's calls: an asynchronous POST through the OkHttp library whose reply reaches the listener
 * on the main thread. The system property owner.server (e.g. http://127.0.0.1:8090), when set,
 * replaces the scheme and host of the app's two backend hosts; the path is kept as written.
 */
package com.android.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttp {

    private static final String[] HOSTS = {"https://www.owner-portal.example", "https://www.owner-service.example"};
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void post(String url, RequestParams params, OnHttpListener listener) {
        Request request = new Request.Builder()
                .url(route(url))
                .headers(params.headers())
                .header("User-Agent", "Android")
                .post(params.body())
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reply(listener, false, new HttpResponse(url, null, params));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    reply(listener, r.isSuccessful(), new HttpResponse(url, r.body().string(), params));
                }
            }
        });
    }

    private static String route(String url) {
        String server = System.getProperty("owner.server");
        if (server != null) {
            for (String host : HOSTS) {
                if (url.startsWith(host)) {
                    return server + url.substring(host.length());
                }
            }
        }
        return url;
    }

    private static void reply(OnHttpListener listener, boolean succeed, HttpResponse response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (succeed) {
                listener.onHttpSucceed(response);
            } else {
                listener.onHttpFailure(response);
            }
        });
    }
}
