/*
 * Checks how the push service turns a delivered message into a notification. push builds a payload
 * whose custom field nests a msgType and a JSON-encoded content, and hands it to the push agent.
 * It then starts the service that the agent requested and waits until that service stops itself.
 * Type 1 must post one notification that opens CompleteOrdersActivity, and type 2 must post none.
 */
package com.sydefen.merchant.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sydefen.merchant.AppTestCase;
import com.sydefen.merchant.R;
import com.sydefen.merchant.ui.InitActivity;
import com.sydefen.merchant.ui.order.CompleteOrdersActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MerchantPushIntentServiceTest extends AppTestCase {

    /** The push channel delivers a message to the service the app registered, which handles it. */
    private static NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void push(int msgType) {
        launch(InitActivity.class, new Intent(app(), InitActivity.class)); // enables push
        JSONObject content = new JSONObject();
        content.put("title", "订单支付完成");
        content.put("text", "订单D001已付款");
        content.put("dependent", "D001");
        JSONObject custom = new JSONObject();
        custom.put("msgType", msgType);
        // Content and custom are both encoded to strings, so the body nests JSON text two levels
        // deep. This matches PushMessage keeping msgContent as a string.
        custom.put("msgContent", content.toJSONString());
        JSONObject body = new JSONObject();
        body.put("title", "通知");
        body.put("text", "有新消息");
        body.put("custom", custom.toJSONString());
        PushAgent.getInstance(app()).onPushArrived(body.toJSONString());

        // This takes the service intent off the queue. If the agent started no service, intent is
        // null and the next line fails.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(MerchantPushIntentService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the test creates it and
        // delivers one start command, with flags 0 and start id 1.
        MerchantPushIntentService service = Robolectric.buildService(MerchantPushIntentService.class, intent)
                .create().startCommand(0, 1).get();
        // await keeps idling the main looper until the service calls stopSelf, failing after ten
        // seconds.
        await(() -> shadowOf(service).isStoppedBySelf()); // the message is handled
    }

    @Test
    public void payCompleteMessageNotifiesAndOpensCompletedOrders() {
        push(1);
        // Exactly one, so a single message must not be notified twice.
        assertEquals(1, shadowOf(manager()).getAllNotifications().size());
        Notification notification = shadowOf(manager()).getAllNotifications().get(0);
        // The title and text come from msgContent, not from the outer body's "通知" and "有新消息".
        assertEquals("订单支付完成", shadowOf(notification).getContentTitle().toString());
        assertEquals("订单D001已付款", shadowOf(notification).getContentText().toString());
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        // Masking ignores any extra default bits, but sound, vibration and lights must all be on.
        assertEquals(Notification.DEFAULT_ALL, notification.defaults & Notification.DEFAULT_ALL);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // getSavedIntent reads the intent wrapped in the PendingIntent, which is what a tap on the
        // notification would open.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CompleteOrdersActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void messageOfAnotherTypePostsNone() {
        push(2);
        // push still waits for the service to stop itself, so zero here means the message was
        // handled and skipped, not that it was still pending.
        assertEquals(0, shadowOf(manager()).getAllNotifications().size());
    }
}
