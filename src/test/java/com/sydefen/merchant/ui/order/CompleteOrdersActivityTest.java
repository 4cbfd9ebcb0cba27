/*
 * Tests of the completed-orders list, reached through the Orders tab. The first account sees only
 * the month's order count and rows with no price, while the second also sees the month's income
 * and each row's price. openCompleted goes from login through tab3 to this screen and returns it,
 * so each test starts from a fresh login.
 */
package com.sydefen.merchant.ui.order;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.sydefen.merchant.AppTestCase;
import com.sydefen.merchant.R;
import com.sydefen.merchant.ui.MainActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CompleteOrdersActivityTest extends AppTestCase {

    private CompleteOrdersActivity openCompleted(String phone, String password) {
        MainActivity main = login(phone, password);
        click(main, R.id.bottom_item1);
        click(embedded(main, "tab3", OrdersActivity.class), R.id.ll_finish_order);
        return next(CompleteOrdersActivity.class);
    }

    @Test
    public void selfVendorSeesMonthCountAndRowsWithEndTimeButNoMoney() {
        CompleteOrdersActivity complete = openCompleted("13800000001", "123456");
        ListView list = (ListView) complete.findViewById(R.id.lv_complete_order);
        // Both conditions are awaited together, so the test only goes on once the rows and the
        // month count are in.
        await(() -> list.getAdapter().getCount() == 1 && text(complete, R.id.tv_complete_order_month_order).equals("1"));
        assertEquals(View.GONE, complete.findViewById(R.id.ll_total_money).getVisibility());

        View row = row(list, 0);
        assertEquals("C001", text(row, R.id.tv_complete_order_sn));
        assertEquals("普通洗车", text(row, R.id.tv_complete_order_service_items));
        assertEquals("沪A30001", text(row, R.id.tv_complete_order_car_license));
        assertEquals("人民大道20号", text(row, R.id.tv_complete_order_position));
        // The expected text is built from C001's endDate millis with the same pattern and the
        // default time zone, so the check holds in any zone.
        String ended = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(api.getOrder("C001").getLongValue("endDate")));
        assertEquals(ended, text(row, R.id.tv_complete_order_time));
        assertEquals(View.GONE, row.findViewById(R.id.ll_order_price).getVisibility());
    }

    @Test
    public void joinVendorSeesMonthIncomeAndEachOrdersPrice() {
        CompleteOrdersActivity complete = openCompleted("13800000002", "654321");
        ListView list = (ListView) complete.findViewById(R.id.lv_complete_order);
        // Three rows are listed while the month count shows 2, so the count is not the number of
        // rows shown.
        await(() -> list.getAdapter().getCount() == 3 && text(complete, R.id.tv_complete_order_month_money).equals("100"));
        assertEquals(View.VISIBLE, complete.findViewById(R.id.ll_total_money).getVisibility());
        assertEquals("2", text(complete, R.id.tv_complete_order_month_order));

        View row = row(list, 0);
        assertEquals("C101", text(row, R.id.tv_complete_order_sn));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_order_price).getVisibility());
        // The first row shows its own paid amount, 40, while the month income shows 100.
        assertEquals("40", text(row, R.id.tv_complete_order_pay));
    }
}
