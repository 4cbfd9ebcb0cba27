/*
 * Tests the login screen against the API replacement. A good login stores the vendor and prefills
 * the phone on the next visit. Each local field check toasts its message and sends nothing. A
 * wrong password or an unreachable server toasts and stores nothing. The forgot-password dialog's
 * cancel and confirm buttons are also covered.
 */
package com.sydefen.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sydefen.merchant.AppTestCase;
import com.sydefen.merchant.R;
import com.sydefen.merchant.bean.LoginUserInfo;
import com.sydefen.merchant.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void loginStoresVendorWithPhoneAndNextLoginPrefillsIt() {
        // login submits the form, waits for a started activity and opens MainActivity. The
        // credentials must match the replacement's vendor 1001.
        login("13800000001", "123456");

        LoginUserInfo stored = SPUtil.LoginVendorUserInfo.getVendorInfo(app());
        assertEquals("1001", stored.getId());
        assertEquals("自营洗车店", stored.getName());
        assertEquals("13800000001", stored.getPhone());
        assertFalse(stored.getToken().isEmpty());

        // A second, new login activity, so the prefilled phone can only come from the stored
        // vendor.
        EditText phone = (EditText) openLogin().findViewById(R.id.et_login_username);
        assertEquals("13800000001", phone.getText().toString());
    }

    @Test
    public void fieldChecksToastInOrderAndSendNothing() {
        LoginActivity login = openLogin();
        // A phone of one space gets the empty-field message, not the format message. So blanks
        // count as empty, and the empty check comes before the format check.
        submit(login, " ", "123456");
        assertEquals(app().getString(R.string.login_phone_cannot_null), ShadowToast.getTextOfLatestToast());
        submit(login, "13800000001", "");
        assertEquals(app().getString(R.string.login_password_cannot_null), ShadowToast.getTextOfLatestToast());
        // Ten digits, one fewer than in 13800000001, so this fails only the format check.
        submit(login, "1380000000", "123456");
        assertEquals(app().getString(R.string.login_phone_style_error), ShadowToast.getTextOfLatestToast());

        // Idling lets any queued reply or start happen, so the null below shows that nothing was
        // sent.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertFalse(SPUtil.LoginVendorUserInfo.hasLogin(app()));
    }

    @Test
    public void wrongPasswordToastsServerMessage() {
        LoginActivity login = openLogin();
        submit(login, "13800000001", "000000");
        // The toast carries the server's own message, so the test polls until the reply arrives.
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtil.LoginVendorUserInfo.hasLogin(app()));
        // The screen stays open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void networkFailureToastsRetryLater() {
        LoginActivity login = openLogin();
        // Stopping the API before submitting makes the request fail to connect. The next test
        // starts the replacement again.
        stopApi();
        submit(login, "13800000001", "123456");
        await(() -> "登录失败,请稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtil.LoginVendorUserInfo.hasLogin(app()));
    }

    @Test
    public void forgotPasswordDialogCancelsOrCallsService() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_forget_pwd);
        assertTrue(latestDialog().isShowing());
        // Cancel closes the dialog and starts nothing.
        clickInDialog(R.id.general_dialog_btn_cannel);
        assertFalse(latestDialog().isShowing());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        click(login, R.id.tv_forget_pwd);
        clickInDialog(R.id.general_dialog_btn_confirm);
        // Confirm starts an ACTION_CALL directly, not a dialer. getNextStartedActivity also
        // removes it from the queue.
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
        // The dialog is dismissed once the call has started.
        assertFalse(latestDialog().isShowing());
    }
}
