package com.sydefen.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydefen.merchant.shadows.ShadowCityGeocoder;
import com.sydefen.merchant.ui.LoginActivity;
import com.sydefen.merchant.ui.MainActivity;
import com.sydefen.merchant.utils.ShareData;

import merchantapi.MerchantApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the API replacement, started once and reset before
 * each test; activities a test opens are closed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static MerchantApiServer api;
    private static int apiPort;
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void startApi() throws Exception {
        if (api == null) {
            // NetConfig reads the address once, so a restarted replacement keeps the first port
            api = new MerchantApiServer(apiPort);
            api.start();
            apiPort = Integer.parseInt(api.getAddress().replaceAll(".*:", ""));
            System.setProperty("merchant.api.address", api.getAddress());
        } else {
            api.reset();
        }
        ShadowCityGeocoder.city = null;
        ShareData.city = null;
    }

    @After
    public void closeActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the test
            }
        }
    }

    /** The API can't be reached until the next test starts it again. */
    protected static void stopApi() {
        api.stop();
        api = null;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not launched by the test: " + activity);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Opens the activity the app started last, checking that it is of this type. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Runs the main looper until the condition holds, as replies from the API arrive. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void awaitStarted() {
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
    }

    /** The device's location provider reports a fix here, in the city the geocoder gives. */
    protected static void fix(double longitude, double latitude, String city) {
        ShadowCityGeocoder.city = city;
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The page MainActivity embeds under this id, as LocalActivityManager holds it. */
    protected static <T extends Activity> T embedded(MainActivity main, String id, Class<T> type) {
        return type.cast(main.getLocalActivityManager().getActivity(id));
    }

    /** Binds the list's row at this position, as the list does when it scrolls there. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits out a progress dialog for the shown dialog with a title, and checks that title. */
    protected static void awaitDialog(String title) {
        await(() -> latestDialog().isShowing() && latestDialog().findViewById(R.id.tv_dialog_title) != null);
        assertEquals(title, text(latestDialog().findViewById(R.id.tv_dialog_title)));
    }

    protected static void clickInDialog(int id) {
        View button = latestDialog().findViewById(id);
        button.performClick();
    }

    protected LoginActivity openLogin() {
        return launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
    }

    /** Types phone and password on the login screen and presses the login button. */
    protected static void submit(LoginActivity login, String phone, String password) {
        type(login, R.id.et_login_username, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
    }

    /** Logs in on the login screen as a user would and opens the main screen. */
    protected MainActivity login(String phone, String password) {
        submit(openLogin(), phone, password);
        awaitStarted();
        return next(MainActivity.class);
    }
}
