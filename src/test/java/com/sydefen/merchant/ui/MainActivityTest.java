/*
 * Robolectric tests of the main screen: clicks on the bottom bar decide which embedded activity
 * fills the content area. A second login by the same vendor, sent over a separate HTTP connection,
 * sends the first session back to the login screen. assertShown is the shared check. It idles the
 * main looper so pending tab work and layout run, then compares the content area with the activity
 * that the LocalActivityManager keeps under the tab id. Changing an order's status in the api
 * between steps changes what the next list load returns.
 */
package com.sydefen.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.sydefen.merchant.AppTestCase;
import com.sydefen.merchant.R;
import com.sydefen.merchant.net.NetConfig;
import com.sydefen.merchant.ui.graborder.GrabOrderActivity;
import com.sydefen.merchant.ui.home.HomeActivity;
import com.sydefen.merchant.ui.home.TakeOutMoneyActivity;
import com.sydefen.merchant.ui.order.OrdersActivity;
import com.sydefen.merchant.utils.SPUtil;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class MainActivityTest extends AppTestCase {

    /**
     * The content must hold exactly one child, so a tab switch has to replace the previous page's
     * view rather than add beside it. The child must be the decor view of the activity kept under
     * id. Its height must equal the parent's height minus the bottom bar's, so with a parent of
     * 800 px and a bar of 100 px the page must be 700 px tall.
     */
    private static void assertShown(MainActivity main, String id) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = (ViewGroup) main.findViewById(R.id.rl_home_content);
        assertEquals(1, content.getChildCount());
        assertSame(main.getLocalActivityManager().getActivity(id).getWindow().getDecorView(), content.getChildAt(0));
        assertTrue(content.getHeight() > 0);
        assertEquals(((View) content.getParent()).getHeight() - main.findViewById(R.id.hbt_bottom_tab).getHeight(), content.getChildAt(0).getHeight());
    }

    @Test
    public void tabsEmbedHomeOrdersAndGrabAndSecondPressReloadsGrabList() {
        // tab1 is checked straight after login with no click, so Home is the page shown first.
        MainActivity main = login("13800000001", "123456");
        assertShown(main, "tab1");
        assertTrue(main.getLocalActivityManager().getActivity("tab1") instanceof HomeActivity);

        // The ids do not follow the tab numbers: bottom_item1 leads to tab3 (Orders) and
        // rl_bottom_center leads to tab2 (grab).
        click(main, R.id.bottom_item1);
        assertShown(main, "tab3");
        assertTrue(main.getLocalActivityManager().getActivity("tab3") instanceof OrdersActivity);

        click(main, R.id.rl_bottom_center);
        assertShown(main, "tab2");
        GrabOrderActivity grab = embedded(main, "tab2", GrabOrderActivity.class);
        ImageView center = (ImageView) main.findViewById(R.id.iv_bottom_center);
        // While the grab tab is active, the centre icon is built from the selected drawable; the
        // last step checks that it goes back to normal.
        assertEquals(R.drawable.home_tab_grab_select, shadowOf(center.getDrawable()).getCreatedFromResId());

        fix(121.4737, 31.2304, "上海市");
        ListView list = (ListView) grab.findViewById(R.id.lv_grab_order_list);
        // The grab list only loads after a location fix, so the count is awaited rather than read
        // at once.
        await(() -> list.getAdapter().getCount() == 2);

        // With W001's status set to 1, a reload should return one order fewer, which makes the
        // reload visible.
        api.getOrder("W001").put("status", 1); // taken by another vendor meanwhile
        // A second press on the tab that is already shown must reload the list, so the count falls
        // from 2 to 1.
        click(main, R.id.rl_bottom_center);
        assertShown(main, "tab2");
        await(() -> list.getAdapter().getCount() == 1);

        click(main, R.id.bottom_item0);
        assertShown(main, "tab1");
        assertEquals(R.drawable.home_tab_grab_normal, shadowOf(center.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loginOfSameVendorElsewhereBringsFirstSessionBackToLogin() throws Exception {
        MainActivity main = login("13800000002", "654321");
        HomeActivity home = embedded(main, "tab1", HomeActivity.class);
        await(() -> text(home, R.id.tv_home_join_account_balance).equals("500"));
        click(home, R.id.btn_take_out_money);
        TakeOutMoneyActivity takeOut = next(TakeOutMoneyActivity.class);

        // the same vendor logs in on another device
        HttpURLConnection other = (HttpURLConnection) new URL(NetConfig.LOGIN).openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write("{\"phone\":\"13800000002\",\"password\":\"654321\"}".getBytes(StandardCharsets.UTF_8));
        // The test only goes on once the server has answered 200, so the second login has taken
        // effect before the app's next request.
        assertEquals(200, other.getResponseCode());

        // This withdrawal is the first request the old session sends after the second login.
        type(takeOut, R.id.et_take_out_number, "100");
        click(takeOut, R.id.btn_take_out);
        clickInDialog(R.id.general_dialog_btn_confirm);
        // Each poll moves the virtual clock on by 100 ms, so that work posted with a delay on the
        // main looper can run. Without idleFor the main screen would not finish.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return main.isFinishing();
        });

        assertTrue(takeOut.isFinishing());
        assertFalse(SPUtil.LoginVendorUserInfo.hasLogin(app()));
        // Exactly one LoginActivity start is expected; the null from the next call shows that no
        // other start is queued after it.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
