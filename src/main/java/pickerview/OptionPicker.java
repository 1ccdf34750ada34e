/*
 * Two-column picker built entirely in code, without a layout file. setPicker stores the lists, and
 * the dialog is created lazily on the first show. createDialog builds a bar (cancel, title,
 * confirm) above two NumberPicker wheels and fills them. A change on the first wheel refills the
 * second wheel from options2Items at the same index. Because the dialog is kept after dismiss, the
 * wheels keep their last rows between shows unless setPicker refills them.
 */
package pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import pickerlistener.OptionSelectListener;

/**
 * 二级联动选择器：a dialog at the bottom of the screen with two wheels, the second listing the
 * entries that belong to the row chosen in the first (e.g. provinces and their cities). Entries
 * show as their toString(). "确定" reports both rows to the listener and closes; "取消" only closes.
 */
public class OptionPicker {

    private Context context;
    private OptionSelectListener listener;
    private String title;
    private int titleColor;
    private int submitColor;
    private int textSize;
    /**
     * Row i of the first wheel shows options1Items.get(i), and the second wheel then shows
     * options2Items.get(i); both may be null.
     */
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    /**
     * Null until the first show; the wheels are created at the same time, so they are also null
     * before that.
     */
    private Dialog dialog;
    private NumberPicker firstWheel;
    private NumberPicker secondWheel;

    public OptionPicker(Context context, OptionSelectListener listener, String title, int titleColor, int submitColor, int textSize) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.titleColor = titleColor;
        this.submitColor = submitColor;
        this.textSize = textSize;
    }

    /**
     * options2Items.get(i) holds the second-column entries of options1Items.get(i).
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        // Before the dialog exists the lists are only stored; createDialog fills the wheels from
        // them later.
        if (firstWheel != null) {
            fillWheel(firstWheel, options1Items);
            // Refilling resets the first wheel to row 0, so the second wheel is filled for row 0
            // as well.
            fillSecondWheel(0);
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private Dialog createDialog() {
        float density = context.getResources().getDisplayMetrics().density;
        // 14 dp in pixels; for example, at density 3.0 this is 42 px around each bar text.
        int padding = (int) (14 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancelView = barText("取消", Color.parseColor("#999999"), padding);
        TextView titleView = barText(title, titleColor, padding);
        final TextView submitView = barText("确定", submitColor, padding);
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The title takes the bar's remaining width (weight 1), which pushes cancel to the left
        // edge and confirm to the right.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        firstWheel = createWheel();
        secondWheel = createWheel();
        // Both wheels have weight 1 with zero width, so they split the row evenly.
        wheels.addView(firstWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(secondWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        fillWheel(firstWheel, options1Items);
        fillSecondWheel(0);
        firstWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is the new row index, so the second wheel always lists the entries of the
                // row now chosen; its selection goes back to row 0.
                fillSecondWheel(newVal);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are row indices into options1Items and into options2Items.get(first
                // row). With no first-column entries, only the blank row shows and nothing is
                // reported, but the dialog still closes.
                if (listener != null && options1Items != null && !options1Items.isEmpty()) {
                    listener.onOptionsSelect(firstWheel.getValue(), secondWheel.getValue(), 0, submitView);
                }
                dismiss();
            }
        });

        Dialog pickerDialog = new Dialog(context);
        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickerDialog.setContentView(root);
        pickerDialog.setCanceledOnTouchOutside(true);
        Window window = pickerDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Together with the transparent background and full-width layout, this makes the
            // dialog a full-width sheet at the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return pickerDialog;
    }

    private TextView barText(String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private NumberPicker createWheel() {
        NumberPicker wheel = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The wheel stops at its first and last rows instead of cycling around.
        wheel.setWrapSelectorWheel(false);
        // NumberPicker.setTextSize exists only from API 29; older devices keep the platform's
        // default wheel text size.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    private void fillSecondWheel(int firstIndex) {
        List<?> items = null;
        // An index past the end of options2Items, or a null list, gives a blank second wheel
        // instead of an exception.
        if (options2Items != null && firstIndex < options2Items.size()) {
            items = options2Items.get(firstIndex);
        }
        fillWheel(secondWheel, items);
    }

    /**
     * An empty list leaves one blank row, since a wheel cannot be empty.
     */
    private void fillWheel(NumberPicker wheel, List<?> items) {
        String[] texts;
        if (items == null || items.isEmpty()) {
            texts = new String[]{""};
        } else {
            texts = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // String.valueOf shows a null entry as the text "null" instead of failing.
                texts[i] = String.valueOf(items.get(i));
            }
        }
        // The shown values must be cleared before the range shrinks below their count.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // texts has at least one entry, so the maximum is never negative; for example, three
        // cities give rows 0 to 2.
        wheel.setMaxValue(texts.length - 1);
        // The values are set after the range so their count matches it exactly; setting them
        // earlier, against the old range, could be refused.
        wheel.setDisplayedValues(texts);
        // Every refill starts at the first row.
        wheel.setValue(0);
    }
}
