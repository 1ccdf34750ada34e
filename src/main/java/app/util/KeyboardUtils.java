package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

/**
 * Showing and hiding the soft keyboard.
 */
public class KeyboardUtils {

    /**
     * Hides the keyboard of the focused view of an activity; other contexts have nothing to hide.
     */
    public static void hideSoftInput(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus == null) {
            focus = ((Activity) context).getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * The keyboard is taken as shown when it covers more than a quarter of the window.
     */
    public static boolean isSoftInputShown(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int hidden = decor.getRootView().getHeight() - visible.bottom;
        return hidden > decor.getRootView().getHeight() / 4;
    }

    /**
     * When the field gains focus, the scroll view moves so the field stays above the keyboard.
     */
    public static void bindScrollOnFocus(final ScrollView scrollView, final EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Waits for the keyboard to resize the window before scrolling.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, editText.getTop());
                        }
                    }, 300);
                }
            }
        });
    }
}
