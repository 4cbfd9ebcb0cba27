/*
 * Gives every screen a shared lifecycle. onCreate locks the screen to portrait, removes the title
 * and records the screen width. It then runs the template steps loadViewLayout, findViewById,
 * setListener and processLogic in that order, starts push and adds the activity to the
 * application's list. A subclass annotated with UseVolley gets its own request queue, and
 * sendRequest tags each request with the subclass's simple name so that onDestroy can cancel them
 * together. The other methods are helpers for centred toasts, one reusable progress dialog, screen
 * sizes, layout inflation and an empty-state view.
 */
package com.sydefen.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.sydefen.merchant.MerchantApplication;
import com.sydefen.merchant.R;
import com.sydefen.merchant.annotation.UseVolley;
import com.sydefen.merchant.net.BaseNetworkRequest;
import com.sydefen.merchant.utils.L;
import com.sydefen.merchant.utils.PhoneInfo;
import com.sydefen.merchant.view.GeneralProgressDialog;

public abstract class BaseActivity extends FragmentActivity implements
        View.OnClickListener {

    /**
     * Set from getActivityContext in onCreate before the template steps run, and cleared to null
     * at the end of onDestroy.
     */
    protected Context mContext;

    /**
     * Non-null only from onCreate to onDestroy, and only in a subclass whose runtime class carries
     * UseVolley; in any other subclass it stays null.
     */
    private RequestQueue mQueue = null;

    private LayoutInflater inflater;

    private GeneralProgressDialog pd;

    protected int pageSize = 10;

    protected int pageNo = 1;

    protected boolean hasNext = true;

    protected boolean isLoadingMore = false;

    /**
     * Simple class name of the concrete activity, for example "LoginActivity"; the same name is
     * the Volley tag.
     */
    protected String TAG;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
        PhoneInfo.screenWidth = getMobileWidth();
        // getActivityContext is abstract, so subclasses must return a usable context this early;
        // every subclass shown returns this.
        mContext = getActivityContext();
        inflater = LayoutInflater.from(mContext);

        pd = new GeneralProgressDialog(this);
        TAG = getLogTag();


        // The queue is built before initView because processLogic, which runs inside initView, may
        // already call sendRequest.
        if (useVolley()) {
            mQueue = Volley.newRequestQueue(mContext);
        }

        initView();

        //init push
        PushAgent.getInstance(mContext).onAppStart();

        //添加到集合
        if (isAddInHistory()) {
            // The cast requires getActivityContext to return an Activity; onDestroy removes the
            // same object again.
            MerchantApplication.addActivity((Activity) getActivityContext());
        }

    }

    // 初始化布局等等
    private void initView() {
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();// 初始化数据等等
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.d(BaseActivity.class.getSimpleName(), "destory:" + getActivityContext().toString());
        if (mContext != null) {
            if (mQueue != null) {
                // Cancels every pending request that sendRequest tagged with this class's simple
                // name, then ends the queue's dispatcher threads.
                mQueue.cancelAll(getVolleyTag());
                mQueue.stop();
                mQueue = null;
            }
        }
        // After this, subclass code that reads mContext gets null.
        mContext = null;

        //移出集合
        MerchantApplication.removeActivity((Activity) getActivityContext());

    }

    protected boolean isAddInHistory() {
        return true;
    }

    /**
     * sendRequest and cancelAll must use the same tag object, and both get it here. For example,
     * requests from LoginActivity carry "LoginActivity", so cancelAll in its onDestroy cancels all
     * of them.
     */
    private Object getVolleyTag() {
        return getLogTag();
    }

    private String getLogTag() {
        return getActivityContext().getClass().getSimpleName();
    }

    /**
     * Looks up UseVolley on the runtime class returned by getActivityContext, so the annotation is
     * read from the concrete screen.
     */
    private boolean useVolley() {
        UseVolley useVolley = getActivityContext().getClass()
                .getAnnotation(UseVolley.class);
        if (useVolley != null) {
            L.d(BaseActivity.class.getSimpleName(),
                    "useVolley:" + getActivityContext().getClass().getSimpleName());
            return true;
        } else {
            L.d(BaseActivity.class.getSimpleName(),
                    "Don't_useVolley:" + getActivityContext().getClass().getSimpleName());
            return false;
        }
    }

    public RequestQueue getRequestQueue() {
        return mQueue;
    }

    // 加载布局
    protected abstract void loadViewLayout();

    protected abstract Context getActivityContext();

    // 初始化布局
    protected abstract void findViewById();

    // 初始化监听器
    protected abstract void setListener();

    // 处理数据,初始化数据
    protected abstract void processLogic();

    /**************************************** 以下是一些公用方法、工具类 ***************************************************/

    public void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showToast(int message) {
        Toast toast = Toast.makeText(this,
                this.getResources().getString(message), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Sets the new message even if the dialog is already up, and calls show only when it is not,
     * so repeated calls reuse one dialog.
     */
    public void showPD(String message) {
        pd.setMessage(message);
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    public void showPD(int message) {
        pd.setMessage(message);
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    /**
     * Does nothing when the dialog is not showing, so a failure path may call it unconditionally.
     */
    public void dismissPD() {
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    public int getMobileWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public int getMobileHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Uses the top edge of the window's visible display frame as the status bar height.
     */
    public int getStatusBarHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    // 解析布局
    protected View inflateViewFromLayoutId(int layoutId) {
        // Inflated with no parent, so the root's layout params are not applied until the caller
        // adds the view somewhere.
        return inflater.inflate(layoutId, null);
    }

    // 显示emptyview
    protected void showEmptyView() {
        // Both empty-view helpers look up general_empty_view in the current layout and do nothing
        // when the layout lacks it or it is already in the target state.
        View v = findViewById(R.id.general_empty_view);
        if (v != null && v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    // 取消emptyview
    protected void hideEmptyView() {
        View v = findViewById(R.id.general_empty_view);
        if (v != null && v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Requires mQueue, which exists only for UseVolley subclasses after onCreate. The tag lets
     * onDestroy cancel this request.
     */
    protected void sendRequest(BaseNetworkRequest request) {
        request.setTag(getVolleyTag());
        mQueue.add(request);
    }
}
