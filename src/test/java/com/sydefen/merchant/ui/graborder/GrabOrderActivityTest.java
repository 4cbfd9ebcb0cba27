/*
 * Tests of the grab list shown in tab2. It lists waiting orders near a location fix in a fixed
 * order, reloads on a timer only while it is shown, and shows an empty view when nothing is near.
 * Grabbing gives a success or a failure dialog. showGrab sets the fields main, grab and list that
 * the other helpers and the tests read, so it must run first, directly or through openGrab.
 */
package com.sydefen.merchant.ui.graborder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sydefen.merchant.AppTestCase;
import com.sydefen.merchant.R;
import com.sydefen.merchant.ui.MainActivity;
import com.sydefen.merchant.ui.order.DoingOrdersActivity;

import org.junit.Test;

import java.time.Duration;

public class GrabOrderActivityTest extends AppTestCase {
    private MainActivity main;
    private GrabOrderActivity grab;
    private ListView list;

    private void showGrab() {
        main = login("13800000001", "123456");
        click(main, R.id.rl_bottom_center);
        grab = embedded(main, "tab2", GrabOrderActivity.class);
        list = (ListView) grab.findViewById(R.id.lv_grab_order_list);
    }

    private void openGrab(double longitude, double latitude) {
        showGrab();
        // The fix is given with a null city; these tests only depend on the coordinates.
        fix(longitude, latitude, null);
    }

    private void tapGrab(int position) {
        // Needs at least position + 1 rows in the list; it clicks the grab button inside that row.
        row(list, position).findViewById(R.id.rl_grab_order_btn).performClick();
    }

    @Test
    public void fixListsWaitingOrdersNearItNearestFirstAndReloadsWhileShown() {
        openGrab(121.4737, 31.2304);
        await(() -> list.getAdapter().getCount() == 2);
        // The two waiting orders must come in this order, and the first row's button must use the
        // circle_ff6600 background.
        assertEquals("南京东路100号", text(row(list, 0), R.id.tv_grab_order_consumer_position));
        assertEquals("淮海中路200号", text(row(list, 1), R.id.tv_grab_order_consumer_position));
        assertEquals(R.drawable.circle_ff6600,
                shadowOf(row(list, 0).findViewById(R.id.rl_grab_order_btn).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, grab.findViewById(R.id.general_empty_view).getVisibility());

        api.getOrder("W001").put("status", 1); // another vendor grabbed it
        // Moving the virtual clock 15 s on lets the timed reload run, which drops W001 now that
        // its status is 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await(() -> list.getAdapter().getCount() == 1);

        // Once the user leaves for Home, 30 s of virtual time pass and W002 is taken too, yet the
        // count stays 1. This shows the timer does not reload while the page is hidden.
        click(main, R.id.bottom_item0); // the grab page is no longer shown
        api.getOrder("W002").put("status", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> true);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void secondPressBeforeTheFirstFixWaitsForIt() {
        showGrab();
        // The second press comes before any fix exists. The fix that follows must still fill the
        // list, so the press must not consume or cancel the pending load.
        click(main, R.id.rl_bottom_center);
        shadowOf(Looper.getMainLooper()).idle();
        fix(121.4737, 31.2304, null);
        await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void noWaitingOrderNearShowsEmptyView() {
        // A place with no waiting order near it: the empty view shows and the adapter holds 0
        // rows.
        openGrab(113.2644, 23.1291);
        await(() -> grab.findViewById(R.id.general_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void grabSucceedsAndConfirmOpensDoingOrders() {
        openGrab(121.4737, 31.2304);
        await(() -> list.getAdapter().getCount() == 2);
        tapGrab(0);
        awaitDialog("抢单成功");
        // A successful grab writes this vendor's id, 1001, into the order's record in the api.
        assertEquals("1001", api.getOrder("W001").getString("vendorId"));

        clickInDialog(R.id.general_dialog_btn_confirm);
        assertNotNull(next(DoingOrdersActivity.class));
        await(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void grabOfAnOrderTakenAlreadyShowsFailDialog() {
        openGrab(121.4737, 31.2304);
        await(() -> list.getAdapter().getCount() == 2);
        api.getOrder("W001").put("status", 1);
        tapGrab(0);
        awaitDialog("抢单失败");

        clickInDialog(R.id.general_dialog_btn_confirm);
        await(() -> list.getAdapter().getCount() == 1);
        // peek leaves the queue unchanged, and null means confirming the failure dialog starts no
        // activity.
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
