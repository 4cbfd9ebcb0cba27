/*
 * Stand-in for the Umeng push SDK's UmengRegistrar: the registration id that PushAgent.enable()
 * gave this device, or "" before it.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE)
                .getString(PushAgent.KEY_REGISTRATION_ID, "");
    }
}
