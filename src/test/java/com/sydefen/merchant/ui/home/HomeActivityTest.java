/*
 * Tests of the Home tab for two accounts. The first (password 123456) sees only the self block;
 * the second sees only the join block with its profit and balance. Monthly figures arrive after a
 * request, so the tests await one field and then read the rest. Further tests cover the
 * service-items screens, which differ by account and by the city of the fix, the call dialog, the
 * end of request threads on destroy, and the exit button.
 */
package com.sydefen.merchant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.sydefen.merchant.AppTestCase;
import com.sydefen.merchant.R;
import com.sydefen.merchant.ui.LoginActivity;
import com.sydefen.merchant.ui.MainActivity;
import com.sydefen.merchant.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class HomeActivityTest extends AppTestCase {

    private HomeActivity home(MainActivity main) {
        // Home is kept in the main screen's LocalActivityManager under tab1.
        return embedded(main, "tab1", HomeActivity.class);
    }

    @Test
    public void selfVendorSeesItsBlockAndMonthFigures() {
        HomeActivity home = home(login("13800000001", "123456"));
        // The account decides which of the two blocks is visible; the other must be GONE, not just
        // empty.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home_merchant_layout_self).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_home_merchant_layout_join).getVisibility());
        assertEquals("自营洗车店", text(home, R.id.tv_home_self_merchant_name));
        assertEquals("自营商家", text(home, R.id.tv_home_self_merchant_type_name));
        assertEquals("ZY1001", text(home, R.id.tv_home_self_vendor_number));

        // Only the month count is awaited, so the recommended-user count must be filled by the
        // same update.
        await(() -> text(home, R.id.tv_home_self_month_orders_number).equals("1"));
        assertEquals("3", text(home, R.id.tv_home_self_recommend_user_number));
    }

    @Test
    public void joinVendorSeesProfitAndBalanceOfThisMonthOnly() {
        HomeActivity home = home(login("13800000002", "654321"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home_merchant_layout_join).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_home_merchant_layout_self).getVisibility());
        assertEquals("加盟汽车美容店", text(home, R.id.tv_home_join_merchant_name));
        assertEquals("JM1002", text(home, R.id.tv_home_join_vendor_number));

        await(() -> text(home, R.id.tv_home_join_month_orders_number).equals("2"));
        assertEquals("100", text(home, R.id.tv_home_join_month_profit_number));
        assertEquals("12", text(home, R.id.tv_home_join_recommend_user_number));
        assertEquals("500", text(home, R.id.tv_home_join_account_balance));
    }

    @Test
    public void customerServiceDialogCallsService() {
        HomeActivity home = home(login("13800000001", "123456"));
        click(home, R.id.ll_home_customer_service_phone);
        clickInDialog(R.id.general_dialog_btn_confirm);
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Confirming the dialog starts ACTION_CALL on this number directly, not a dialler screen.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void selfVendorSeesItsItemsOfTheCityItIsIn() {
        MainActivity main = login("13800000001", "123456");
        // The fix comes before the items page opens, because the list it expects (2 items) belongs
        // to that city.
        fix(121.4737, 31.2304, "上海市");
        click(home(main), R.id.ll_home_change_service_items);
        ServiceItemsActivity items = next(ServiceItemsActivity.class);

        LinearLayout opened = (LinearLayout) items.findViewById(R.id.ll_service_opened);
        await(() -> opened.getChildCount() == 2);
        assertEquals("普通洗车", text(opened.getChildAt(0), R.id.tv_service_items_content));
        assertEquals("30", text(opened.getChildAt(0), R.id.tv_service_items_price));
        assertEquals("打蜡", text(opened.getChildAt(1), R.id.tv_service_items_content));
    }

    /**
     * Walks every live JVM thread and keeps Volley's NetworkDispatcher and CacheDispatcher
     * threads. A new set is built on each call, so earlier snapshots do not change later.
     */
    private static Set<Thread> requestThreads() {
        Set<Thread> threads = new HashSet<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void closingThePageEndsItsRequestThreads() throws InterruptedException {
        MainActivity main = login("13800000001", "123456");
        click(home(main), R.id.ll_home_change_service_items);
        // Snapshot taken before the items page starts, so the set difference below leaves only the
        // threads that page started.
        Set<Thread> before = requestThreads();
        ServiceItemsActivity items = next(ServiceItemsActivity.class);
        Set<Thread> pageThreads = requestThreads();
        pageThreads.removeAll(before);
        // The page must have started dispatcher threads of its own; otherwise the loop below would
        // check nothing.
        assertFalse(pageThreads.isEmpty());

        click(items, R.id.rl_general_title_back);
        // Clicking back only finishes the page, so the lifecycle is driven through to destroy by
        // hand, where the page should stop its queue.
        controllerOf(items).pause().stop().destroy();
        for (Thread thread : pageThreads) {
            // Each thread gets up to 5 s to end; one still alive means the page's request queue
            // was not stopped.
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void joinVendorSeesItsItemsAndDownIsNotReadyYet() {
        MainActivity main = login("13800000002", "654321");
        fix(121.4737, 31.2304, "上海市");
        click(home(main), R.id.ll_home_change_service_items);
        // The second account opens OperatServiceItemsActivity, not ServiceItemsActivity.
        OperatServiceItemsActivity items = next(OperatServiceItemsActivity.class);

        LinearLayout opened = (LinearLayout) items.findViewById(R.id.ll_service_opened);
        await(() -> opened.getChildCount() == 1);
        assertEquals("精致洗车", text(opened.getChildAt(0), R.id.tv_service_items_content));
        assertEquals("50", text(opened.getChildAt(0), R.id.tv_service_items_price));
        // For this account the section of unopened items is hidden entirely.
        assertEquals(View.GONE, items.findViewById(R.id.ll_service_unopened).getVisibility());

        opened.getChildAt(0).findViewById(R.id.btn_service_items_down).performClick();
        // The down button only shows a toast; nothing is sent.
        assertEquals("功能开发中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void safetyExitClearsLoginAndReturnsToPrefilledLogin() {
        MainActivity main = login("13800000001", "123456");
        click(home(main), R.id.btn_safety_exit);

        assertTrue(main.isFinishing());
        assertFalse(SPUtil.LoginVendorUserInfo.hasLogin(app()));
        LoginActivity login = next(LoginActivity.class);
        // After the exit, the login screen is filled in with the phone of the session that just
        // left.
        assertEquals("13800000001", text(login, R.id.et_login_username));
    }
}
