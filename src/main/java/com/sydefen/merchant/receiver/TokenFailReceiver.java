/*
 * Turns a broadcast into a TokenFailEvent on the app-wide event bus. Each broadcast received
 * schedules a handler message, and one second later the handler posts a new TokenFailEvent.
 */
package com.sydefen.merchant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sydefen.merchant.event.TokenFailEvent;
import com.dralavel.eventbus.BusProvider;

public class TokenFailReceiver extends BroadcastReceiver {
    private Handler h = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            BusProvider.getInstance().post(new TokenFailEvent());
        }
    };
    @Override
    public void onReceive(Context context, Intent intent) {
        h.sendEmptyMessageDelayed(0,1000);
    }
}
