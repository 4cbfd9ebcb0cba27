/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent. The update service is not rebuilt: no
 * update is ever offered.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
