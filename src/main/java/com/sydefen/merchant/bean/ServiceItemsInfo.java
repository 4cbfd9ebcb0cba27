/*
 * A service item bean: a string id and name plus an int price, each stored and returned unchanged
 * through its getter and setter, with no checks.
 */
package com.sydefen.merchant.bean;

/**
 * 服务项目
 */
public class ServiceItemsInfo {
    private String id;
    private String name;
    private int price;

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
