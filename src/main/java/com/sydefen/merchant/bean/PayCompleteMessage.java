/*
 * Message body for an order-paid push, adding a dependent field to BaseMsgContent;
 * getPushMessageFromJsonString builds it from a JSON string with fastjson.
 */
package com.sydefen.merchant.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 订单支付完成消息实体类
 */
public class PayCompleteMessage extends BaseMsgContent{
    private String dependent;

    public String getDependent() {
        return dependent;
    }

    public void setDependent(String dependent) {
        this.dependent = dependent;
    }

    public static PayCompleteMessage getPushMessageFromJsonString(String msg) {
        return JSONObject.parseObject(msg, PayCompleteMessage.class);
    }
}
