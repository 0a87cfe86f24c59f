/*
 * Replacement for the maker's in-house framework class com.android.net.RequestParams, written
 * from the app's calls: text fields, files, headers, a raw string body and typed settings, of
 * which key 6 picks the encoding: "json" sends the text fields as one JSON object,
 * anything else (or nothing) a form, multipart when a file was added.
 */
package com.android.net;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {

    private static final int BODY_TYPE = 6;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Map<String, String> stringParams = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();
    private final Map<Integer, String> settings = new HashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private String stringBody;

    public void add(String key, String value) {
        stringParams.put(key, value);
    }

    public void add(String key, File file) {
        fileParams.put(key, file);
    }

    public void add(int type, String value) {
        settings.put(type, value);
    }

    public void addHeader(String name, String value) {
        headers.add(name, value);
    }

    public void addStringBody(String body) {
        stringBody = body;
    }

    public Map<String, String> getStringParams() {
        return stringParams;
    }

    Headers headers() {
        return headers.build();
    }

    /**
     * Null text values are left out of every encoding.
     */
    RequestBody body() {
        if (stringBody != null) {
            return RequestBody.create(stringBody, JSON);
        }
        if ("json".equals(settings.get(BODY_TYPE))) {
            return RequestBody.create(new Gson().toJson(stringParams), JSON);
        }
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            if (entry.getValue() != null) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            File file = entry.getValue();
            multipart.addFormDataPart(entry.getKey(), file.getName(),
                    RequestBody.create(file, MediaType.get("application/octet-stream")));
        }
        return multipart.build();
    }
}
