/*
 * Holds the figures for the merchant home page: this month's net profit and order count, the
 * invite count, the withdrawable cash and the nested vendor profile. Plain getters and setters let
 * fastjson fill it from a response, and toString includes the nested profile through its own
 * toString.
 */
package com.sydefen.merchant.bean;

/**
 * 主页商家数据
 */
public class HomeVendorInfo {
    /**
     * Money amounts and counts are plain ints, and no scale or unit is applied here, so callers
     * must format them for display.
     */
    private int profitInMonth;//月净收益
    private int inviteCount;//邀请人数
    private int cash;//可提现资金
    private int orderInMonth;//本月订单数
    private HomeUserInfo vendor;//物管信息

    public int getProfitInMonth() {
        return profitInMonth;
    }

    public void setProfitInMonth(int profitInMonth) {
        this.profitInMonth = profitInMonth;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public int getOrderInMonth() {
        return orderInMonth;
    }

    public void setOrderInMonth(int orderInMonth) {
        this.orderInMonth = orderInMonth;
    }

    public HomeUserInfo getVendor() {
        return vendor;
    }

    public void setVendor(HomeUserInfo vendor) {
        this.vendor = vendor;
    }

    @Override
    public String toString() {
        return "HomeVendorInfo [profitInMonth=" + profitInMonth + ", inviteCount=" + inviteCount
                + ", cash=" + cash +", orderInMonth=" + orderInMonth
                + ", vendor=" + vendor + "]";
    }
}
