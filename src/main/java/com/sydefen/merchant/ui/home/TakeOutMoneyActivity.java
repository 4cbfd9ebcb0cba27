/*
 * Lets a vendor request a withdrawal of a typed integer amount. loadViewLayout reads the available
 * amount from the launching intent under EXTRA_KEY_MONEY, and processLogic shows it in a tip line
 * built from two string resources. Tapping the take-out button validates the typed amount and then
 * asks for confirmation in a GeneralDialog. Only the confirm button calls takeOutMoney, which
 * sends the vendor id and the amount as a GET request. A status code of 1 opens a success dialog,
 * while other codes or a network error show a toast.
 */
package com.sydefen.merchant.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydefen.merchant.R;
import com.sydefen.merchant.annotation.UseVolley;
import com.sydefen.merchant.net.GeneralGetRequest;
import com.sydefen.merchant.net.NetConfig;
import com.sydefen.merchant.net.bean.GeneralResponse;
import com.sydefen.merchant.ui.BaseActivity;
import com.sydefen.merchant.utils.SPUtil;
import com.sydefen.merchant.view.GeneralDialog;

import java.util.HashMap;
import java.util.Map;

@UseVolley
public class TakeOutMoneyActivity extends BaseActivity {

    /**
     * Intent extra key for the available amount as an int; getIntExtra falls back to 0 when it is
     * missing or not an int.
     */
    public static final String EXTRA_KEY_MONEY = "money";

    private RelativeLayout rl_general_title_back;

    private TextView tv_take_out_can_take_money;
    private EditText et_take_out_number;
    private Button btn_take_out;

    /**
     * Available amount taken from the intent, used to build the tip text.
     */
    private int money;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_general_title_back:
                finish();
                break;
            case R.id.btn_take_out:

                // Invalid input stops here, before any dialog or request.
                if (!checkData()) {
                    showToast("请输入正确的提现金额!");
                    break;
                }
                // The dialog text shows the trimmed field text; takeOutMoney reads the field again
                // when confirm is pressed.
                new GeneralDialog(mContext).setContentLayout(inflateViewFromLayoutId(R.layout.dialog_take_out_money_confirm))
                        .setContent("确认提现" + getTakeOutNumber() + "元?").setButtonClickListener(new GeneralDialog.ClickButtonListener() {
                            @Override
                            public void clickConfirm(Dialog dialog) {
                                // The request is queued first, and then the dialog is closed;
                                // cancel only closes it.
                                takeOutMoney();
                                dialog.dismiss();
                            }

                            @Override
                            public void clickCannel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_take_out_money);
        // If the extra is absent, money stays 0 and the tip shows 0.
        money = getIntent().getIntExtra(EXTRA_KEY_MONEY, 0);
    }

    @Override
    protected void findViewById() {
        rl_general_title_back = (RelativeLayout) findViewById(R.id.rl_general_title_back);
        tv_take_out_can_take_money = (TextView) findViewById(R.id.tv_take_out_can_take_money);
        et_take_out_number = (EditText) findViewById(R.id.et_take_out_number);
        btn_take_out = (Button) findViewById(R.id.btn_take_out);
    }

    @Override
    protected void setListener() {
        rl_general_title_back.setOnClickListener(this);
        btn_take_out.setOnClickListener(this);
    }

    /**
     * Accepts only text that parses as a positive int. Example: "50" passes; "0" and "-5" parse
     * but fail the check; "12.5", empty text or a number beyond int range throw, and the catch
     * turns that into false.
     */
    private boolean checkData() {
        String number = getTakeOutNumber();
        boolean flag = false;
        try {
            int i = Integer.valueOf(number);
            if (i <= 0) {
                flag = false;
            } else {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Trimming keeps surrounding spaces from failing the parse; the same value feeds validation,
     * the dialog text and the request.
     */
    private String getTakeOutNumber() {
        return et_take_out_number.getText().toString().trim();
    }

    @Override
    protected void processLogic() {
        setTipsNumber();
    }

    private void setTipsNumber() {
        // The tip is the prefix resource, then the amount, then the unit resource; e.g. money 200
        // puts "200" between the two strings.
        String tips = getResources().getString(R.string.take_out_tips) + money + getResources().getString(R.string.take_out_tips_unit);
        tv_take_out_can_take_money.setText(tips);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    private void takeOutMoney() {
        Map<String, Object> params = new HashMap<>();
        // count is the trimmed field text as it stands when confirm is pressed, sent as a String.
        params.put("vendorId", SPUtil.LoginVendorUserInfo.getVendorId(mContext));
        params.put("count", getTakeOutNumber());
        GeneralGetRequest ggr = new GeneralGetRequest(NetConfig.TAKE_OUT_MONEY,
                new Response.Listener<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        // Status code 1 opens the success dialog; any other code shows the
                        // server's message. The progress dialog closes after either branch.
                        switch (response.getStatusCode()) {
                            case 1:
                                takeOutMoneySuccess();
                                break;
                            default:
                                showToast(response.getMessage());
                                break;
                        }
                        dismissPD();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissPD();
                showToast("操作失败,请稍后重试!");
            }
        }, params);
        // The progress dialog is shown before sending, and both listeners close it.
        showPD("");
        sendRequest(ggr);
    }

    /**
     * Shows the success layout in a GeneralDialog whose confirm and cancel buttons both simply
     * dismiss it.
     */
    private void takeOutMoneySuccess() {
        new GeneralDialog(mContext).setContentLayout(inflateViewFromLayoutId(R.layout.dialog_take_out_money_success)
        ).setButtonClickListener(new GeneralDialog.ClickButtonListener() {
            @Override
            public void clickConfirm(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickCannel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

}
