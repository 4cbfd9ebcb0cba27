/*
 * Tests the menu on the Orders tab. The entries for orders in progress and finished orders open
 * their lists, while the cancelled entry starts nothing. Each next call takes the started activity
 * off the queue, so the final peek only sees what the cancelled entry started.
 */
package com.sydefen.merchant.ui.order;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.sydefen.merchant.AppTestCase;
import com.sydefen.merchant.R;
import com.sydefen.merchant.ui.MainActivity;

import org.junit.Test;

public class OrdersActivityTest extends AppTestCase {

    @Test
    public void menuOpensDoingAndCompletedListsAndCancelledDoesNothing() {
        MainActivity main = login("13800000001", "123456");
        click(main, R.id.bottom_item1);
        OrdersActivity orders = embedded(main, "tab3", OrdersActivity.class);

        click(orders, R.id.ll_doing_order);
        next(DoingOrdersActivity.class);
        click(orders, R.id.ll_finish_order);
        next(CompleteOrdersActivity.class);
        click(orders, R.id.ll_cannel_order);
        // null here means the cancelled entry started no activity.
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
