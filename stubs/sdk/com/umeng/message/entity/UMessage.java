/*
 * Stand-in for the Umeng push SDK's UMessage: the title, text and custom part of a push message.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String custom;
    public String title;
    public String text;

    public UMessage(JSONObject json) {
        custom = json.optString("custom");
        title = json.optString("title");
        text = json.optString("text");
    }
}
