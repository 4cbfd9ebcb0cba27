/*
 * A dialog that takes a caller-built content view and wires its confirm and cancel buttons, found
 * by fixed ids, to a ClickButtonListener. It sizes itself to a fraction of the screen width.
 * Setters return this for chaining. setContentLayout must come before setContent, because the text
 * view is looked up only there. Clicks do not dismiss the dialog; the listener receives it so it
 * can do so.
 */
package com.sydefen.merchant.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sydefen.merchant.R;

/**
 * 统一格式的Dialog 弹出框
 */
public class GeneralDialog extends Dialog implements View.OnClickListener {
	/**
	 * A fraction of the screen width; for example, a 1080-pixel-wide screen gives an 864-pixel
	 * dialog.
	 */
	private static final float WIDTH_NUM = 0.8f;
	private ClickButtonListener listener;
	private TextView tv_content;

	public GeneralDialog(Context context) {
		this(context, R.style.NoTitleTransparentDialog);
	}

	public GeneralDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Reads the display's pixel width and overwrites only the width in the window attributes,
	 * leaving height and gravity as they were.
	 */
	private void setWidth() {
		// 获取屏幕大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// 设置dialog大小
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = (int) (width * WIDTH_NUM);
		getWindow().setAttributes(p);
	}

	/**
	 * 设置按钮的点击事件
	 */
	public GeneralDialog setButtonClickListener(ClickButtonListener listener) {
		// A null argument is ignored and keeps any earlier listener, so a listener cannot be
		// removed through this method.
		if (listener != null) {
			this.listener = listener;
		}
		return this;
	}

	/**
	 * 设置内容布局并绑定按钮
	 */
	public GeneralDialog setContentLayout(View view) {
		super.setContentView(view);
		// 确定按钮的点击事件
		Button btn_confirm = (Button) view
				.findViewById(R.id.general_dialog_btn_confirm);
		// Either button may be missing from the supplied layout; only the buttons that are present
		// get the handler.
		if (btn_confirm != null) {
			btn_confirm.setOnClickListener(this);
		}
		// 取消按钮的点击事件
		Button btn_cannel = (Button) view
				.findViewById(R.id.general_dialog_btn_cannel);
		if (btn_cannel != null) {
			btn_cannel.setOnClickListener(this);
		}
		// Stays null if the layout has no content view, in which case setContent silently does
		// nothing.
		tv_content = (TextView) view.findViewById(R.id.general_dialog_content);

		// 设置dialog的宽度
		setWidth();
		return this;
	}

	/**
	 * 设置内容文字
	 */
	public GeneralDialog setContent(String content) {
		if (tv_content != null) {
			tv_content.setText(content);
		}
		return this;

	}

	@Override
	public void onClick(View v) {
		// Routes the click to the matching listener method by button id. With no listener set,
		// clicks have no effect.
		switch (v.getId()) {
		case R.id.general_dialog_btn_cannel:
			if (listener != null) {
				listener.clickCannel(this);
			}
			break;
		case R.id.general_dialog_btn_confirm:
			if (listener != null) {
				listener.clickConfirm(this);
			}
			break;
		default:
			break;
		}
	};

	/**
	 * 按钮点击事件
	 */
	public interface ClickButtonListener {
		public void clickConfirm(Dialog dialog);

		public void clickCannel(Dialog dialog);
	}

}
