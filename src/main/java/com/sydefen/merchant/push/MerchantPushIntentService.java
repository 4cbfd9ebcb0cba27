/*
 * Receives push messages through the Umeng intent service and reads their custom payload. For an
 * order-paid message it posts a system notification that opens CompleteOrdersActivity. onMessage
 * stores the context in mContext before parsing, and notifyOrderPayComplete depends on that field,
 * so the order of those steps matters.
 */
package com.sydefen.merchant.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.common.message.Log;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.sydefen.merchant.R;
import com.sydefen.merchant.bean.PayCompleteMessage;
import com.sydefen.merchant.bean.PushMessage;
import com.sydefen.merchant.ui.order.CompleteOrdersActivity;
import com.sydefen.merchant.utils.L;

import org.json.JSONObject;

public class MerchantPushIntentService extends UmengBaseIntentService {
    private static final String TAG = MerchantPushIntentService.class.getName();
    private static final int ID_PAY_COMPLETE = 0;
    private Context mContext;

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        mContext = context;

        // The body extra is parsed as JSON into a UMessage. A missing or malformed body, or any
        // failure later in parseMsg, is caught and only logged.
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            L.d(TAG, "message=" + message); // 消息的内容
            L.d(TAG, "custom=" + msg.custom); // 自定义内容
            L.d(TAG, "title=" + msg.title); // 通知标题
            L.d(TAG, "text=" + msg.text); // 通知内容
            parseMsg(msg.custom);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void parseMsg(String msg) {
        PushMessage pushMessage = PushMessage.getPushMessageFromJsonString(msg);

        // Only message type 1 is handled; every other type is parsed and then dropped without
        // notice.
        if(pushMessage.getMsgType()== 1){
            //订单支付完成
            PayCompleteMessage payCompleteMessage = PayCompleteMessage.getPushMessageFromJsonString(pushMessage.getMsgContent());
            notifyOrderPayComplete(payCompleteMessage);
        }
    }

    @SuppressWarnings("deprecation")
    private void notifyOrderPayComplete(PayCompleteMessage msg) {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(
                R.drawable.icon,
                msg.getTitle(),
                System.currentTimeMillis());

        // DEFAULT_ALL asks for the default sound, vibration and lights, and FLAG_AUTO_CANCEL
        // removes the notification once the user taps it.
        notification.defaults |= Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent appIntent = new Intent(mContext, CompleteOrdersActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all of these
        // notifications.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification = Notification.Builder.recoverBuilder(mContext, notification).setContentTitle(msg.getTitle())
                .setContentText(msg.getText()).setContentIntent(contentIntent).build();

        // Because the id ID_PAY_COMPLETE is fixed, a new order-paid notification replaces one that
        // is still showing instead of stacking beside it.
        mNotificationManager.notify(ID_PAY_COMPLETE, notification);
    }
}
