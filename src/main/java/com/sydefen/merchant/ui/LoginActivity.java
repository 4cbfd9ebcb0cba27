/*
 * Login screen. It pre-fills the phone number saved at the last login and validates both fields on
 * the button tap. It then posts phone and password to the login endpoint through BaseActivity's
 * request queue, which the UseVolley annotation enables. A status code of 1 saves the returned
 * user info with the typed phone and replaces this screen with MainActivity; any other code shows
 * the server's message. The forgot-password link opens a dialog that calls a service line, and the
 * location callback stores the city when a fix arrives.
 */
package com.sydefen.merchant.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydefen.merchant.R;
import com.sydefen.merchant.annotation.UseVolley;
import com.sydefen.merchant.bean.LoginUserInfo;
import com.sydefen.merchant.net.GeneralPostRequest;
import com.sydefen.merchant.net.NetConfig;
import com.sydefen.merchant.net.bean.GeneralResponse;
import com.sydefen.merchant.utils.L;
import com.sydefen.merchant.utils.SPUtil;
import com.sydefen.merchant.utils.ShareData;
import com.sydefen.merchant.view.GeneralDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Without this, BaseActivity creates no queue and sendRequest has nothing to add to.
 */
@UseVolley
public class LoginActivity extends BaseActivity implements AMapLocationListener {
    private EditText et_login_username;
    private EditText et_login_password;
    private TextView tv_forget_pwd;
    private Button btn_login;



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_forget_pwd:
                forgetPassword();
                break;
            case R.id.btn_login:
                // login runs only after every local check passes, so bad input never reaches the
                // network.
                if(checkLoginData()){
                    login();
                }
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void findViewById() {
        et_login_username = (EditText)findViewById(R.id.et_login_username);
        et_login_password = (EditText)findViewById(R.id.et_login_password);
        tv_forget_pwd = (TextView)findViewById(R.id.tv_forget_pwd);
        btn_login = (Button)findViewById(R.id.btn_login);
    }

    @Override
    protected void setListener() {
        btn_login.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // When a phone is found, focus moves to the password so that a returning user only types
        // the password.
        String phone = SPUtil.LoginVendorUserInfo.getVendorInfo(mContext).getPhone();
        if(!TextUtils.isEmpty(phone)){
            et_login_username.setText(phone);
            et_login_password.requestFocus();
        }
    }




    @Override
    protected Context getActivityContext() {
        return this;
    }

    private void forgetPassword() {
        new GeneralDialog(mContext)
                .setContentLayout(inflateViewFromLayoutId(R.layout.dialog_login_call_service))
                .setButtonClickListener(new GeneralDialog.ClickButtonListener() {
                    @Override
                    public void clickConfirm(Dialog dialog) {
                        try {
                            // ACTION_CALL places the call directly. If it throws, for example a
                            // SecurityException when calling is not permitted, the fallback
                            // ACTION_DIAL only opens the dialer with the number filled in.
                            startActivity(new Intent(
                                    Intent.ACTION_CALL,
                                    Uri.parse("tel:4001234567")));


                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri
                                    .parse("tel:4001234567")));
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void clickCannel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 检测数据填写是否正确
     * @return ture 正确
     */
    private boolean checkLoginData(){
        boolean result = false;
        // The checks run in order and only the first failure shows a toast: empty phone, then
        // empty password, then length. For example, a 10-character phone with a password filled in
        // shows the phone style error.
        if (TextUtils.isEmpty(getUserName())) {
            showToast(R.string.login_phone_cannot_null);
        } else if(TextUtils.isEmpty(getPassword())){
            showToast(R.string.login_password_cannot_null);
        }
        else if (getUserName().length() != 11) {
            showToast(R.string.login_phone_style_error);
        } else {
            result = true;
        }
        return result;
    }

    private String getUserName(){
        // Trimmed, so spaces around the number do not count toward the 11-character rule.
        return et_login_username.getText().toString().trim();
    }

    private String getPassword(){
        return et_login_password.getText().toString().trim();
    }

    private void loginSuccess(LoginUserInfo loginInfo){
        // The info is saved first, then MainActivity opens, and finish removes the login screen
        // from the back stack.
        SPUtil.LoginVendorUserInfo.setLoginVendorInfo(mContext,loginInfo);
        startActivity(new Intent(mContext,MainActivity.class));
        finish();
    }


    private void login(){
        Map<String,Object> params = new HashMap<>();
        params.put("phone", getUserName());
        params.put("password", getPassword());
        // The request is tagged in sendRequest, so leaving this screen before a reply cancels it
        // through BaseActivity.onDestroy.
        GeneralPostRequest ggr = new GeneralPostRequest(
                NetConfig.LOGIN,
                new Response.Listener<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        // Status 1 is the only success case; the data string is parsed into
                        // LoginUserInfo.
                        switch (response.getStatusCode()) {
                            case 1:
                                LoginUserInfo loginInfo = JSONObject.parseObject(response.getData(),LoginUserInfo.class);
                                // The phone comes from the input field, not from the response, and
                                // it is what processLogic reads back on the next visit.
                                loginInfo.setPhone(getUserName());
                                loginSuccess(loginInfo);
                                break;
                            default:
                                showToast(response.getMessage());
                                break;
                        }
                        // Runs after both branches, so any server reply closes the dialog that
                        // showPD opened.
                        dismissPD();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or parse errors close the dialog and show a generic retry message
                // instead of the server text.
                dismissPD();
                showToast("登录失败,请稍后重试!");
            }
        } ,params);
        // An empty message shows the dialog without text while the request runs.
        showPD("");
        sendRequest(ggr);
    }

    /**
     * The plain Location callbacks are left empty; only the AMapLocation overload below acts.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * 定位回调
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Error code 0 is the success case; only then is the city stored in ShareData.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() ==0){

            ShareData.city = amapLocation.getCity();
            L.d(TAG,amapLocation.toString());
        }
    }
}
