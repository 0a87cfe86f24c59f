/*
 * Replacement for the maker's in-house framework class com.android.utils.DataStorage, written
 * from the app's calls: app-wide key-value storage in SharedPreferences; objects are stored as
 * JSON (Gson) under their class name, so one of each class is kept.
 */
package com.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class DataStorage {

    private final SharedPreferences preferences;

    private DataStorage(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("DataStorage", Context.MODE_PRIVATE);
    }

    public static DataStorage with(Context context) {
        return new DataStorage(context);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(Object obj) {
        put(obj.getClass().getName(), new Gson().toJson(obj));
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public <T> T getObject(Class<T> cls) {
        String json = preferences.getString(cls.getName(), null);
        return json == null ? null : new Gson().fromJson(json, cls);
    }
}
