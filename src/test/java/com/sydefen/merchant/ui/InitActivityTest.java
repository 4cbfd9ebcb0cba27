/*
 * Tests the splash screen's timed hand-off. With no stored vendor it opens LoginActivity, with one
 * it opens MainActivity, and pressing back first leaves nothing started. The main looper runs on
 * Robolectric's clock, so the delay is measured exactly.
 */
package com.sydefen.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sydefen.merchant.AppTestCase;
import com.sydefen.merchant.bean.LoginUserInfo;
import com.sydefen.merchant.utils.SPUtil;
import com.sydefen.merchant.utils.ShareData;
import com.umeng.message.UmengRegistrar;

import org.junit.Test;

import java.time.Duration;

public class InitActivityTest extends AppTestCase {

    private InitActivity launchSplash() {
        // An ACTION_MAIN intent, as a launcher would send.
        return launch(InitActivity.class, new Intent(Intent.ACTION_MAIN).setClass(app(), InitActivity.class));
    }

    @Test
    public void freshInstallOpensLoginAfterTwoSeconds() {
        // Clearing the token first proves that this launch read it, rather than leaving a value
        // from an earlier test.
        ShareData.deviceToke = null;
        InitActivity splash = launchSplash();
        assertFalse(ShareData.deviceToke.isEmpty()); // push enabled, the device token read
        assertEquals(UmengRegistrar.getRegistrationId(app()), ShareData.deviceToke);
        // After 1900 ms nothing has started, and after 100 ms more LoginActivity has. So the delay
        // is over 1900 ms and at most 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app()).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        next(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedVendorOpensMainScreen() {
        LoginUserInfo vendor = new LoginUserInfo();
        vendor.setId("1001");
        // Only an id is stored, and that is enough for the splash to choose MainActivity.
        SPUtil.LoginVendorUserInfo.setLoginVendorInfo(app(), vendor);

        InitActivity splash = launchSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringSplashOpensNothingLater() {
        InitActivity splash = launchSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.onBackPressed();
        // Back is pressed at 1 s and the activity destroyed. The next 2 s run past the original 2
        // s mark, at 3 s in total, and still nothing starts.
        controllerOf(splash).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
