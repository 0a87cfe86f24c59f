/*
 * Replacement for the maker's in-house framework interface com.android.net.OnHttpListener,
 * written from the app's calls: receives the reply of an OkHttp.post on the main thread.
 */
package com.android.net;

public interface OnHttpListener {

    void onHttpSucceed(HttpResponse response);

    void onHttpFailure(HttpResponse response);
}
