/*
 * A centered progress dialog with a fixed layout and an optional message line; touching outside it
 * does not cancel it. The layout is set and the message view is found in the constructor, so
 * setMessage can be called right away. Empty or null text hides the message line. The int overload
 * resolves a string resource through the stored context and then delegates to the String version.
 */
package com.sydefen.merchant.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sydefen.merchant.R;

public class GeneralProgressDialog extends Dialog {
    private TextView tvMsg = null;
    private Context mContext;

    public GeneralProgressDialog(Context context, int theme) {
        super(context, theme);

        mContext = context;
        setContentView(R.layout.custom_progress_dialog);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        this.setCanceledOnTouchOutside(false);
        tvMsg = (TextView) this.findViewById(R.id.tv_msg);
    }

    public GeneralProgressDialog(Context context) {
        this(context, R.style.GeneralProgressDialog);
    }

    public GeneralProgressDialog setMessage(String strMessage) {
        if (!TextUtils.isEmpty(strMessage)) {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(strMessage);
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Resources.getString throws NotFoundException if the id is not a string resource.
     */
    public GeneralProgressDialog setMessage(int strMessage) {
        String message = mContext.getResources().getString(strMessage);
        return setMessage(message);
    }

}
