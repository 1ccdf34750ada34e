/*
 * A Dialog subclass that keeps a fixed frame layout and places caller content inside its inner
 * container, instead of replacing the whole window content. The window is centered and 80% of the
 * screen wide.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meldetec.app.R;

public class CustomDialog extends Dialog {
    private ViewGroup contentLayout;

    public CustomDialog(Context context) {
        super(context, R.style.Custom_Progress);
        // Calls the base version because the overrides below rely on contentLayout, which exists
        // only after this frame layout is set and initWindow finds it.
        super.setContentView(R.layout.common_dialog);
        initWindow();
    }

    private void initWindow() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a screen 1080px wide gives a dialog 864px wide.
        lp.width = (int)(displayMetrics.widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        contentLayout = (ViewGroup)this.findViewById(R.id.dialog_layout_content);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Inflates with the container as parent only to get fitting layout params, without
        // attaching, then hands the view to the override below.
        this.setContentView(this.getLayoutInflater().inflate(layoutResID, this.contentLayout, false));
    }

    @Override
    public void setContentView(View view) {
        // Removes any earlier content so the container holds one child at a time.
        if (this.contentLayout.getChildCount() > 0) {
            this.contentLayout.removeAllViews();
        }
        this.contentLayout.addView(view);
    }

    public View getContentView() {
        // Returns the container, not the view that was added to it.
        return this.contentLayout;
    }
}
