/*
 * Stand-in for FlycoDialog's BaseDialog (com.flyco.dialog, FlycoDialog_Lib, served by no registry
 * reachable here). Written from the app's callers: a dialog whose content comes from onCreateView,
 * centred in a window with no title or frame, as wide as widthScale times the screen width, and
 * that calls setUiBeforeShow once the content is on screen, playing the show animation if one is
 * set.
 */
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    private float widthScale = 1f;
    private BaseAnimatorSet showAnim;
    private View contentView;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /** Makes the dialog's content; called once, when the dialog is first created. */
    public abstract View onCreateView();

    /** Binds the content's views; called each time the dialog is shown, after onCreateView. */
    public abstract void setUiBeforeShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        contentView = onCreateView();
        LinearLayout container = new LinearLayout(mContext);
        container.setGravity(Gravity.CENTER);
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * widthScale);
        container.addView(contentView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUiBeforeShow();
        if (showAnim != null) {
            showAnim.playOn(contentView);
        }
    }

    /** Content width as a share of the screen width, e.g. 0.85f. */
    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return (T) this;
    }

    protected int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }
}
