package com.sydefen.merchant.bean;

/**
 * 未接单
 */
public class WaitingOrders extends BaseOrders{
}
