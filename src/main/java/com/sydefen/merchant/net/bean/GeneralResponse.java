/*
 * A plain reply bean of an int code, a message and a data string. Each accessor stores or returns
 * its field unchanged, and nothing here parses data or checks the code.
 */
package com.sydefen.merchant.net.bean;

/**
 * 服务器统一返回格式，statusCode 为 1 表示成功，data 保留为 JSON 文本
 */
public class GeneralResponse {
    private int statusCode;
    private String message;
    private String data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
