package com.sydefen.merchant.event;

/**
 * 登录失效事件
 */
public class TokenFailEvent {
}
