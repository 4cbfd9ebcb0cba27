/*
 * Stand-in for the Umeng push SDK's PushAgent, which can't be had here. It keeps what the app
 * registers and stands for the push channel: enable() gives the device a registration id, and a
 * message that arrives through onPushArrived is handed to the registered service's onMessage as
 * an intent with the message in extra "body", as the SDK does.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushAgent {
    static final String PREFS = "umeng_push_stand_in";
    static final String KEY_REGISTRATION_ID = "registration_id";

    private static PushAgent instance;

    private final Context context;
    private Class<? extends UmengBaseIntentService> serviceClass;
    private boolean debugMode = true;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /** Registers the device with the push channel once; the id stays for later starts. */
    public void enable() {
        if (UmengRegistrar.getRegistrationId(context).isEmpty()) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", ""))
                    .commit();
        }
    }

    public void onAppStart() {
        if (debugMode) {
            android.util.Log.d("PushAgent", "app start");
        }
    }

    /** The push channel: a message body arrives and goes to the registered service. */
    public void onPushArrived(String body) {
        if (serviceClass != null && !UmengRegistrar.getRegistrationId(context).isEmpty()) {
            context.startService(new Intent(context, serviceClass).putExtra("body", body));
        }
    }
}
