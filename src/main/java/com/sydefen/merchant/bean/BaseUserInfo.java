/*
 * Three string fields, id, name and headImg, stored as given. They are protected, so subclasses
 * may read and set them without going through the accessors.
 */
package com.sydefen.merchant.bean;

/**
 * 用户基本信息
 */
public class BaseUserInfo {
    protected String id;
    protected String name;
    protected String headImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
