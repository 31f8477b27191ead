/*
 * Builds a white title bar in code with a minimum height of 48dp. A back icon is pinned left, a
 * title is centred and a text button is pinned right, all layered in one FrameLayout by gravity.
 * The bar starts hidden, and each customise method makes it visible and chooses which side element
 * shows. The getters return the icon and the right text so callers can attach their own handlers,
 * which the right text needs because no listener is set on it here.
 */
package com.velritia.rrdcommon.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Title bar of BaseActivity: back icon, centred title and right text; hidden until customised.
 */
public class BaseActionBar extends FrameLayout {
    private final ImageView ivLeftIcon;
    private final TextView tvTitle;
    private final TextView tvRightText;

    public BaseActionBar(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are truncated from dp by screen density; at density 2.75, 12dp becomes 33px and
        // 48dp becomes 132px.
        int dp12 = (int) (12 * density);
        int dp48 = (int) (48 * density);
        setMinimumHeight(dp48);
        setBackgroundColor(Color.WHITE);
        ivLeftIcon = new ImageView(context);
        ivLeftIcon.setImageResource(android.R.drawable.ic_menu_revert);
        ivLeftIcon.setPadding(dp12, dp12, dp12, dp12);
        addView(ivLeftIcon, new LayoutParams(dp48, dp48, Gravity.START | Gravity.CENTER_VERTICAL));
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tvRightText = new TextView(context);
        tvRightText.setTextColor(Color.DKGRAY);
        tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRightText.setPadding(dp12, dp12, dp12, dp12);
        addView(tvRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        setVisibility(GONE);
    }

    public void customNavigationBarWithBackBtn(String title) {
        setVisibility(VISIBLE);
        tvTitle.setText(title);
        ivLeftIcon.setVisibility(VISIBLE);
        // The bar must be built with an Activity context, otherwise this cast throws on tap.
        ivLeftIcon.setOnClickListener(v -> ((Activity) getContext()).finish());
        tvRightText.setVisibility(GONE);
    }

    public void customNavigationBarWithRightStrBtn(String title, String right) {
        setVisibility(VISIBLE);
        tvTitle.setText(title);
        ivLeftIcon.setVisibility(GONE);
        tvRightText.setText(right);
        tvRightText.setVisibility(VISIBLE);
    }

    public ImageView getIvLeftIcon() {
        return ivLeftIcon;
    }

    public TextView getTvRightText() {
        return tvRightText;
    }
}
