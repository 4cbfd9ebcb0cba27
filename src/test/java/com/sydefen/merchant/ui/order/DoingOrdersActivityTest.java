/*
 * Tests of the list of orders in progress for the first account. The first load gives 10 rows, and
 * showing the last row loads the next page. Start and complete buttons move an order from status 2
 * to status 3 in the api, and refresh goes back to the first page only. openDoing sets the fields
 * doing and list and waits for the full first page, so every test begins with 10 rows.
 */
package com.sydefen.merchant.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.sydefen.merchant.AppTestCase;
import com.sydefen.merchant.R;
import com.sydefen.merchant.ui.MainActivity;

import org.junit.Test;

public class DoingOrdersActivityTest extends AppTestCase {
    private DoingOrdersActivity doing;
    private ListView list;

    private void openDoing() {
        MainActivity main = login("13800000001", "123456");
        click(main, R.id.bottom_item1);
        click(embedded(main, "tab3", OrdersActivity.class), R.id.ll_doing_order);
        doing = next(DoingOrdersActivity.class);
        list = (ListView) doing.findViewById(R.id.lv_doing_order);
        // 10 is the size of one page; the paging test relies on D011 being the only order beyond
        // it.
        await(() -> list.getAdapter().getCount() == 10);
    }

    /**
     * Gives the resource id that the row's ImageView drawable was created from, which tells which
     * icon state it shows.
     */
    private static int icon(View row, int id) {
        return shadowOf(((android.widget.ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowShowsOrderAndLastRowLoadsNextPage() {
        openDoing();
        View first = row(list, 0);
        assertEquals("D001", text(first, R.id.tv_doing_order_sn));
        assertEquals("普通洗车", text(first, R.id.tv_doing_order_service_items));
        assertEquals("13900001001", text(first, R.id.tv_doing_order_phone));
        assertEquals("人民大道1号", text(first, R.id.tv_doing_order_position));
        assertEquals("沪A10001", text(first, R.id.tv_doing_order_car_license));
        assertEquals("已接单", text(first, R.id.tv_doing_order_order_status));
        assertEquals("服务中", text(row(list, 1), R.id.tv_doing_order_order_status));

        // Only building the row at position 9, the last of the page, triggers the next page, which
        // brings the count to 11.
        row(list, 9);
        await(() -> list.getAdapter().getCount() == 11);
        assertEquals("D011", text(row(list, 10), R.id.tv_doing_order_sn));
    }

    @Test
    public void orderIsStartedThenCompletedAndRefreshReloadsFirstPage() {
        openDoing();
        View first = row(list, 0);
        assertEquals(R.drawable.doing_order_start_service_available, icon(first, R.id.iv_doing_order_start_service));
        // Before service starts, the complete button has no listener at all, so it can't be
        // pressed too early.
        assertFalse(first.findViewById(R.id.ll_doing_order_complete_service).hasOnClickListeners());

        first.findViewById(R.id.ll_doing_order_start_service).performClick();
        await(() -> text(row(list, 0), R.id.tv_doing_order_order_status).equals("服务中"));
        assertEquals(2, api.getOrder("D001").getIntValue("status"));
        // The row is looked up again rather than reusing first, since the list may build new row
        // views after the update.
        View started = row(list, 0);
        assertEquals(R.drawable.doing_order_start_service_unavailable, icon(started, R.id.iv_doing_order_start_service));
        assertEquals(R.drawable.doing_order_complete_service_available, icon(started, R.id.iv_doing_order_complete_service));

        started.findViewById(R.id.ll_doing_order_complete_service).performClick();
        await(() -> text(row(list, 0), R.id.tv_doing_order_order_status).equals("服务完成"));
        assertEquals(3, api.getOrder("D001").getIntValue("status"));
        assertFalse(row(list, 0).findViewById(R.id.ll_doing_order_complete_service).hasOnClickListeners());

        click(doing, R.id.rl_title_refrush);
        // After refresh D002 comes first and the count is back to 10: D001, now complete, is gone,
        // and only the first page is loaded.
        await(() -> text(row(list, 0), R.id.tv_doing_order_sn).equals("D002"));
        assertEquals(10, list.getAdapter().getCount());

        click(doing, R.id.rl_general_title_back);
        assertTrue(doing.isFinishing());
    }
}
