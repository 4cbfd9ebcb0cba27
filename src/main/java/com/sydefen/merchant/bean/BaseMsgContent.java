/*
 * A plain bean of two strings, title and text, that are read and written only through its getters
 * and setters.
 */
package com.sydefen.merchant.bean;

/**
 * 推送消息内容
 */
public class BaseMsgContent {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
