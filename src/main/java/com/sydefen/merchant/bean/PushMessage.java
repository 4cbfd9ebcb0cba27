/*
 * Holds a push payload as an int type and a content string. The content stays raw JSON text, so
 * whoever reads it must parse it a second time.
 */
package com.sydefen.merchant.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 推送消息，msgType 1 为订单支付完成，msgContent 为其内容的 JSON 文本
 */
public class PushMessage {
    private int msgType;
    private String msgContent;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public static PushMessage getPushMessageFromJsonString(String msg) {
        // fastjson fills the bean through its setters by matching key names, and it ignores keys
        // that the bean lacks.
        return JSONObject.parseObject(msg, PushMessage.class);
    }
}
