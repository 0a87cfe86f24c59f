/*
 * Stand-in for the Umeng push SDK: a pushed message (title, text, custom payload, extra fields).
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra = new HashMap<>();
}
