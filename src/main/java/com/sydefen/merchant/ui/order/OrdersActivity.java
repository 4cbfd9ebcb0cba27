/*
 * Shows the merchant's order menu as three tappable rows for in-progress, finished and cancelled
 * orders. Taps on the in-progress row open DoingOrdersActivity, and taps on the finished row open
 * CompleteOrdersActivity. The row fields are filled in findViewById, so setListener depends on
 * that method having run first.
 */
package com.sydefen.merchant.ui.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.sydefen.merchant.R;
import com.sydefen.merchant.ui.BaseActivity;

/**
 * 订单界面
 * 1 正在进行的订单
 * 2 已经完成的
 * 3 已经取消的
 */
public class OrdersActivity extends BaseActivity {
    private LinearLayout ll_doing_order, ll_finish_order, ll_cannel_order;

    /**
     * All three rows share this one handler and are told apart by view id. The cancelled-orders
     * row reaches its case but starts no screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_doing_order:
                startActivity(new Intent(mContext, DoingOrdersActivity.class));
                break;
            case R.id.ll_finish_order:
                startActivity(new Intent(mContext, CompleteOrdersActivity.class));
                break;
            case R.id.ll_cannel_order:
                break;
            default:
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order);
    }

    @Override
    protected void findViewById() {
        ll_doing_order = (LinearLayout) findViewById(R.id.ll_doing_order);
        ll_finish_order = (LinearLayout) findViewById(R.id.ll_finish_order);

        ll_cannel_order = (LinearLayout) findViewById(R.id.ll_cannel_order);
    }

    @Override
    protected void setListener() {
        // The activity itself is the click listener, so every row tap ends up in onClick.
        ll_doing_order.setOnClickListener(this);
        ll_finish_order.setOnClickListener(this);
        ll_cannel_order.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected boolean isAddInHistory() {
        return false;
    }

}
