package com.sydefen.merchant.bean;

/**
 * 进行中订单
 */
public class DoingOrders extends BaseOrders{
}
