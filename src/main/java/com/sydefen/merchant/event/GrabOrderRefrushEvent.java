package com.sydefen.merchant.event;

/**
 * 抢单界面刷新事件
 */
public class GrabOrderRefrushEvent {
}
