package com.smart.property.owner.body;

import com.android.json.JsonParser;

import java.util.Map;

/**
 * Envelope of every backend reply. data is kept as the raw JSON text (or the scalar's text), so
 * callers parse it into whatever class they expect.
 */
public class Body {

    private String code;

    private String msg;

    private String data;

    /**
     * Total number of rows of a paged list, before paging.
     */
    private int count;

    /**
     * Code "0" means success; any other code carries an error message in msg.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * A null or absent data is given as "".
     */
    public String getData() {
        return data == null ? "" : data;
    }

    public int getCount() {
        return count;
    }

    /**
     * The data object as a map; nested objects and arrays stay as their JSON text.
     */
    public Map<String, String> dataMap() {
        return JsonParser.parseJSONObject(data);
    }
}
