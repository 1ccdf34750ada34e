package basedialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 对话框基类：the subclass builds its content in onCreateView and fills it in onBeforeShow. The
 * content sits on a transparent window, 85% of the screen wide.
 *
 * @param <T> the subclass
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public abstract View onCreateView();

    /**
     * Runs once the content is set, before the dialog first shows.
     */
    public abstract void onBeforeShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        setContentView(onCreateView(), new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        onBeforeShow();
    }
}
