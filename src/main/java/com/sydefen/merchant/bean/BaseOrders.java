/*
 * A mutable order bean of seven fields. Each getter and setter stores or returns its field
 * unchanged and with no checks, so null strings and any int status pass through. CompleteOrders
 * adds an end date and a price.
 */
package com.sydefen.merchant.bean;

/**
 * 订单
 */
public class BaseOrders {
    private String orderNumber;
    private String vendorId;
    /**
     * Kept as a raw int, and nothing here limits its values.
     */
    private int status;
    private String address;
    /**
     * All the items are held in one string rather than a list, and nothing here splits it.
     */
    private String itemString;
    private String userPhone;
    private String myCarNum;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getItemString() {
        return itemString;
    }

    public void setItemString(String itemString) {
        this.itemString = itemString;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getMyCarNum() {
        return myCarNum;
    }

    public void setMyCarNum(String myCarNum) {
        this.myCarNum = myCarNum;
    }
}
