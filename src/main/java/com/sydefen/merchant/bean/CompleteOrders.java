/*
 * Extends an order with its end date, kept as text, and an int vendor price, through accessors
 * that store the values unchecked.
 */
package com.sydefen.merchant.bean;

/**
 * 已完成订单
 */
public class CompleteOrders extends BaseOrders {
    private String endDate;
    private int vendorPrice;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getVendorPrice() {
        return vendorPrice;
    }

    public void setVendorPrice(int vendorPrice) {
        this.vendorPrice = vendorPrice;
    }
}
