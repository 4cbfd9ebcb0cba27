package com.sydefen.merchant.event;

/**
 * 安全退出
 */
public class SecrityExitEvent {
}
