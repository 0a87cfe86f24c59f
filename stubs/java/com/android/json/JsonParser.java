/*
 * Replacement for the maker's in-house framework class com.android.json.JsonParser, written from
 * the app's calls: maps JSON onto classes by field name through Gson. A JSON object or array that
 * lands in a String is kept as its JSON text, a number as its literal text. Absent or unparsable
 * input gives null.
 */
package com.android.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonParser {

    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(String.class, new TypeAdapter<String>() {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                return com.google.gson.JsonParser.parseReader(in).toString();
            }
            if (token == JsonToken.BOOLEAN) {
                return String.valueOf(in.nextBoolean());
            }
            return in.nextString();
        }
    }).create();

    public static <T> T parseJSONObject(Class<T> cls, String json) {
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> parseJSONArray(Class<T> cls, String json) {
        try {
            return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Map<String, String> parseJSONObject(String json) {
        try {
            return GSON.fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String parseObject(Object obj) {
        return GSON.toJson(obj);
    }
}
