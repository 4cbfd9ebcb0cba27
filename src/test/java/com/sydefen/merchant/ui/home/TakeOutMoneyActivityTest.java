/*
 * Tests of the withdrawal screen for the second account, whose balance on Home is 500. openTakeOut
 * waits for that balance before pressing the button, because pressing earlier opens nothing, as
 * the last test shows. It also sets the fields main and home, which the steps after it use.
 * Amounts are checked on the device for form and by the server against the balance.
 */
package com.sydefen.merchant.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.sydefen.merchant.AppTestCase;
import com.sydefen.merchant.R;
import com.sydefen.merchant.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TakeOutMoneyActivityTest extends AppTestCase {
    private MainActivity main;
    private HomeActivity home;

    private TakeOutMoneyActivity openTakeOut() {
        main = login("13800000002", "654321");
        home = embedded(main, "tab1", HomeActivity.class);
        await(() -> text(home, R.id.tv_home_join_account_balance).equals("500"));
        click(home, R.id.btn_take_out_money);
        return next(TakeOutMoneyActivity.class);
    }

    @Test
    public void withdrawLowersTheBalanceShownOnHome() {
        TakeOutMoneyActivity takeOut = openTakeOut();
        assertEquals("可提现金额:500元", text(takeOut, R.id.tv_take_out_can_take_money));

        type(takeOut, R.id.et_take_out_number, "200");
        click(takeOut, R.id.btn_take_out);
        // The confirm dialog repeats the typed amount before anything is sent.
        assertEquals("确认提现200元?", text(latestDialog().findViewById(R.id.general_dialog_content)));
        clickInDialog(R.id.general_dialog_btn_confirm);
        awaitDialog("提现申请已提交");

        // Pausing and resuming the main screen makes Home fetch again, and the balance goes from
        // 500 to 500 − 200 = 300.
        controllerOf(main).pause().resume(); // back on the main screen, Home fetches again
        await(() -> text(home, R.id.tv_home_join_account_balance).equals("300"));
    }

    @Test
    public void amountMustBeAPositiveWholeNumberWithinTheBalance() {
        TakeOutMoneyActivity takeOut = openTakeOut();
        // Empty, zero, negative, fractional and non-numeric input all give the same toast. The
        // input itself is the assertion message, so a failure names the value.
        for (String wrong : new String[] {"", "0", "-5", "1.5", "abc"}) {
            type(takeOut, R.id.et_take_out_number, wrong);
            click(takeOut, R.id.btn_take_out);
            assertEquals(wrong, "请输入正确的提现金额!", ShadowToast.getTextOfLatestToast());
        }

        // 501 is a valid whole number, so it passes the local check and reaches the server, which
        // refuses it as one more than the 500 balance.
        type(takeOut, R.id.et_take_out_number, "501");
        click(takeOut, R.id.btn_take_out);
        clickInDialog(R.id.general_dialog_btn_confirm);
        await(() -> "提现金额超出可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal toast, no dialog is showing, so a refused amount gets no success
        // dialog.
        assertFalse(latestDialog().isShowing()); // no success dialog
    }

    @Test
    public void takeOutBeforeTheBalanceArrivesOpensNothing() {
        submit(openLogin(), "13800000002", "654321");
        awaitStarted();
        // The api is stopped after login has started MainActivity but before Home asks for the
        // balance, so Home never gets a balance.
        stopApi(); // the network drops before Home fetches the balance
        home = embedded(next(MainActivity.class), "tab1", HomeActivity.class);
        await(() -> "获取信息失败,请稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
        click(home, R.id.btn_take_out_money);
        // Without a balance, the withdrawal button opens no screen; peek leaves the queue as it
        // is.
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
