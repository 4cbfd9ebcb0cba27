/*
 * Resolves the activity that the manifest marks as MAIN/LAUNCHER and launches it. It then runs two
 * seconds of main-looper time, opens whichever activity was started next and prints the text of
 * every TextView on that screen. AppTestCase starts the API replacement before the test and closes
 * the launched activities after it.
 */
package com.sydefen.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

/**
 * Starts the app as a launcher would: the manifest's MAIN/LAUNCHER activity, under Robolectric,
 * against the API replacement; prints the screen it reaches. Run with the README's start command.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // Takes the first match. A manifest with no launcher activity makes get(0) throw.
        ResolveInfo launcher = app().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> splash = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setClassName makes the resolved intent explicit, so the activity is built with the same
        // MAIN action and launcher category it was found by.
        launch(splash, main.setClassName(app(), launcher.activityInfo.name));
        System.out.println("Started " + launcher.activityInfo.name + ", API replacement at " + api.getAddress());

        // idleFor advances Robolectric's clock and runs delayed posts due within two seconds.
        // InitActivityTest shows the splash hands off at that mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // peek leaves the intent queued so that next can take it and check its class. If nothing
        // was started, reached is null and the next line fails.
        Intent reached = shadowOf(app()).peekNextStartedActivity();
        Activity screen = next(Class.forName(reached.getComponent().getClassName()).asSubclass(Activity.class));
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView prints its hint instead, so an empty input field still shows what
            // it asks for.
            texts.append("\n  [").append(text.getText().length() > 0 ? text.getText() : text.getHint()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
