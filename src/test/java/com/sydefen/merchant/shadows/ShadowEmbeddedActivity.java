package com.sydefen.merchant.shadows;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix: an activity that LocalActivityManager embeds gets its parent through attach(), which
 * Robolectric's ShadowActivity does not see; getParent falls back to the real mParent.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }
}
