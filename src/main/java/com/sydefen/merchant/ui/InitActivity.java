/*
 * Splash screen that waits two seconds and then chooses the next screen. If the stored login state
 * says the vendor is logged in, it opens MainActivity; otherwise it opens LoginActivity.
 * BaseActivity calls findViewById before processLogic, and this screen uses that step to enable
 * push, store the push registration id in ShareData and refresh the online analytics
 * configuration.
 */
package com.sydefen.merchant.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.sydefen.merchant.R;
import com.sydefen.merchant.utils.L;
import com.sydefen.merchant.utils.SPUtil;
import com.sydefen.merchant.utils.ShareData;

/**
 * 启动页
 */
public class InitActivity extends BaseActivity {
    /**
     * Delay in milliseconds before the splash leaves.
     */
    private static final int WAIT_TIME = 2000;
    /**
     * Message codes that processLogic sends and jump reads to pick the target screen.
     */
    private static final int CODE_LOGIN = 0;
    private static final int CODE_HOME = 1;

    /**
     * Fires once, WAIT_TIME ms after processLogic unless the splash is destroyed first, and always
     * finishes the splash screen so Back does not return to it. Any other what value only finishes.
     */
    private Handler jump = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case CODE_LOGIN:
                    startActivity(new Intent(mContext,LoginActivity.class));
                    break;
                case CODE_HOME:
                    startActivity(new Intent(mContext,MainActivity.class));
                    break;
            }
            InitActivity.this.finish();
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_init);
    }

    @Override
    protected void findViewById() {
        // Runs in BaseActivity's findViewById slot, so push is enabled before BaseActivity calls
        // onAppStart after initView.
        initPush();
        initMobclickAgent();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    public void onClick(View v) {

    }

    private void initMobclickAgent(){
        MobclickAgent.updateOnlineConfig(mContext);
    }

    private void initPush() {
        //register push
        PushAgent.getInstance(this).enable();

        // Stored in ShareData so that other screens can read the registration id.
        ShareData.deviceToke = UmengRegistrar.getRegistrationId(this);
        L.e("deviceToken", ShareData.deviceToke);
    }

    @Override
    protected void processLogic() {
        // Only the stored login state is checked; no network call decides the route.
        if(SPUtil.LoginVendorUserInfo.hasLogin(mContext)){
            jump.sendEmptyMessageDelayed(CODE_HOME,WAIT_TIME);
        }else {
            jump.sendEmptyMessageDelayed(CODE_LOGIN,WAIT_TIME);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every queued message and callback on this handler.
        jump.removeCallbacksAndMessages(null);
    }

}
