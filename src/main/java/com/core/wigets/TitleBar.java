package com.core.wigets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialog.ActionItem;

/**
 * The bar a screen shows at its top: a back button, the centred title, and the screen's action
 * items on the left (after the back button) or the right. An item whose value is an Integer shows
 * that drawable, any other value shows as text.
 */
public class TitleBar extends FrameLayout {

    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    private final TextView backView;
    private final TextView titleView;
    private final LinearLayout leftLayout;
    private final LinearLayout actionLayout;

    public TitleBar(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(dp(48));

        backView = new TextView(context);
        backView.setId(com.meldetec.app.R.id.title_left_switcher);
        backView.setText("\u2039");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        backView.setTextColor(0xff333333);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(dp(14), 0, dp(14), 0);
        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.addView(backView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        addView(leftLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48), Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xff333333);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48), Gravity.CENTER));

        actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(actionLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48), Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * The title, with the given item as the only action on the right.
     */
    public void setTitleWithAction(CharSequence title, ActionItem item) {
        setTitle(title);
        setRightItem(item, RIGHT);
    }

    /**
     * Adds an action at the LEFT (after the back button) or on the RIGHT.
     */
    public void addActionItem(ActionItem item, int side) {
        (side == LEFT ? leftLayout : actionLayout).addView(itemView(item), itemParams());
    }

    /**
     * Replaces the actions on that side with the one item.
     */
    public void setRightItem(ActionItem item, int side) {
        LinearLayout layout = side == LEFT ? leftLayout : actionLayout;
        layout.removeAllViews();
        if (layout == leftLayout) {
            layout.addView(backView);
        }
        layout.addView(itemView(item), itemParams());
    }

    private LinearLayout.LayoutParams itemParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * An Integer value shows as that drawable, any other value as text.
     */
    private View itemView(ActionItem item) {
        View view;
        if (item.getValue() instanceof Integer) {
            ImageView image = new ImageView(getContext());
            image.setImageResource((Integer) item.getValue());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(item.getValue() == null ? "" : String.valueOf(item.getValue()));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(0xff333333);
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        view.setPadding(dp(12), 0, dp(12), 0);
        if (item.getClickListener() != null) {
            view.setOnClickListener(item.getClickListener());
        }
        return view;
    }
}
