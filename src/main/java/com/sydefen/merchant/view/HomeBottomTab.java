/*
 * A two-tab bottom bar (home and orders), inflated from a layout and added as this
 * RelativeLayout's only child. Taps on either item go through selectItem. It resets both items to
 * the normal colour and icon, then highlights the chosen item and notifies the OnTabListener.
 * setTabListener selects tab 0 straight away. PhoneInfo.screenWidth should be set before this view
 * is inflated, because the constructor sizes the centre spacer from it.
 */
package com.sydefen.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydefen.merchant.R;
import com.sydefen.merchant.utils.PhoneInfo;

public class HomeBottomTab extends RelativeLayout implements View.OnClickListener {

    /**
     * Slot i here matches slot i in normal_icons, click_icons and item_text, so all four arrays
     * must keep the same length and order.
     */
    private View[] items = new View[2];

    private int[] normal_icons = {R.drawable.home_tab_home_normal,
            R.drawable.home_tab_order_normal
    };

    private int[] click_icons = {R.drawable.home_tab_home_select,
            R.drawable.home_tab_order_select};

    private String[] item_text = {"首页", "订单"
    };

    /**
     * Passing this to selectItem removes the highlight from every tab without calling the
     * listener.
     */
    public static final int FLAG_CLEAR_STATUS = -1;

    /**
     * Starts at -1 so that the first call to selectItem(0) is not treated as a repeat selection.
     */
    private int currentIndex = -1;

    private OnTabListener mOnTabListener;

    private Context mContext;

    private View views;

    public interface OnTabListener {
        void onSelect(int index);
    }

    public HomeBottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the size it gets comes from the addView call at the end of
        // initView.
        views = inflater.inflate(R.layout.view_home_bottom_tab, null);
        //通过定义静止控件的宽度来控制父控件的宽度和位置
        View centerView = views.findViewById(R.id.view_bottom_center);
        // The spacer is one sixth of the screen width: 180 px on a 1080-pixel screen. If
        // screenWidth is still 0, the spacer is 0 wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PhoneInfo.screenWidth / 6, LinearLayout.LayoutParams.MATCH_PARENT);
        centerView.setLayoutParams(params);
        System.out.println("getWidth=" + views.getMeasuredWidth());
        initItems();
        addView(views, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void initItems() {
        View item0 = views.findViewById(R.id.bottom_item0);
        item0.setOnClickListener(this);
        items[0] = item0;

        View item1 = views.findViewById(R.id.bottom_item1);
        item1.setOnClickListener(this);
        items[1] = item1;

        for (int i = 0; i < items.length; i++) {
            // Each item layout has its own text and icon views with shared ids, so lookups are
            // made inside the item rather than on the whole bar.
            TextView tv = (TextView) items[i].findViewById(R.id.iv_bottom_item_text);
            tv.setText(item_text[i]);

            ImageView iv = (ImageView) items[i].findViewById(R.id.iv_bottom_item_icon);
            iv.setImageResource(normal_icons[i]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_item0:
                selectItem(0);
                break;
            case R.id.bottom_item1:
                selectItem(1);
                break;
            default:
                break;
        }
    }

    public void selectItem(int index) {

        // Selecting the tab that is already current does nothing: no redraw and no callback.
        // Clearing sets currentIndex to -1, so after that any real tab can be selected again.
        if (currentIndex != index) {
            currentIndex = index;

            for (int i = 0; i < items.length; i++) {
                TextView tv = (TextView) items[i].findViewById(R.id.iv_bottom_item_text);
                tv.setTextColor(getResources().getColor(R.color.bottom_tab_text_normal));

                ImageView iv = (ImageView) items[i].findViewById(R.id.iv_bottom_item_icon);
                iv.setImageResource(normal_icons[i]);
            }

            // From here on, the index must be 0 or 1, because it indexes items, click_icons and
            // the listener's tab numbering directly.
            if (index != FLAG_CLEAR_STATUS) {
                TextView tv = (TextView) items[index].findViewById(R.id.iv_bottom_item_text);
                tv.setTextColor(getResources().getColor(R.color.bottom_tab_text_select));

                ImageView iv = (ImageView) items[index].findViewById(R.id.iv_bottom_item_icon);
                iv.setImageResource(click_icons[index]);

                if (mOnTabListener != null) {
                    mOnTabListener.onSelect(index);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, then selects tab 0. If tab 0 is already current, the new
     * listener gets no onSelect(0) call.
     */
    public void setTabListener(OnTabListener l) {
        this.mOnTabListener = l;
        selectItem(0);
    }

}
