/*
 * Builds the whole message box in code in the constructor: a rounded white column holding the
 * title, the content, a hairline and a row with two buttons. Only the confirm button shows at
 * first, with a default label and a listener that dismisses; setCancelClickListener reveals the
 * cancel button and its divider so the two share the row. The setters only change the text,
 * listeners and visibility of those fixed views.
 */
package com.core.wigets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's message box: an optional title, the content text and one or two buttons. A button
 * given no listener just closes the box; a listener decides itself whether to dismiss.
 */
public class AppDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final TextView confirmButton;
    private final TextView cancelButton;
    private final View buttonDivider;

    public AppDialog(Context context) {
        super(context);
        // The title feature has to be dropped before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // 8 dp corners; the window background is made transparent below so these corners show
        // instead of a square frame.
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setPadding(dp(20), dp(18), dp(20), 0);
        // Hidden until setTitle gets non-empty text, so an untitled box opens with the content.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(0xff666666);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setPadding(dp(20), dp(18), dp(20), dp(18));
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = makeButton(context, 0xff666666);
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xffe5e5e5);
        confirmButton = makeButton(context, 0xffff651a);
        // Both buttons weigh 1 and the 1 px divider none, so with cancel and divider gone the
        // confirm button fills the row, and with both shown each takes half of what remains.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(46), 1));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(46), 1));
        cancelButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        confirmButton.setText("确定");
        // Until setConfirmClickListener is called, a confirm click just closes the box.
        confirmButton.setOnClickListener(dismissOnClick());
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The box is four fifths of the screen width, e.g. 864 px on a 1080 px screen, and as
            // tall as its content.
            getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView makeButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }

    private View.OnClickListener dismissOnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    private int dp(float value) {
        // Converts to pixels and truncates: at density 2.75, dp(46) is 126.5 and becomes 126.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Both null and empty text hide the title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        // Unlike the title, the content stays visible even when empty.
        contentView.setText(content);
    }

    public void setConfirmClickListener(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        // Each call replaces the previous listener on this button.
        confirmButton.setOnClickListener(listener != null ? listener : dismissOnClick());
    }

    public void setCancelClickListener(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener != null ? listener : dismissOnClick());
        // The cancel button and its divider appear only once this is called, and nothing in the
        // class hides them again.
        cancelButton.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
    }
}
