/*
 * Fluent builder for OptionPicker: each setter stores one value and returns the builder, and build
 * passes the values to a new picker. Untouched values keep their defaults: an empty title, black
 * title, orange confirm text and 18 sp wheel text.
 */
package picker;

import android.content.Context;
import android.graphics.Color;

import pickerlistener.OptionSelectListener;
import pickerview.OptionPicker;

/**
 * Collects the look of an option picker, then builds it.
 */
public class OptionPickerBuilder {

    private Context context;
    private OptionSelectListener listener;
    private String title = "";
    private int titleColor = Color.BLACK;
    private int submitColor = Color.parseColor("#FF651A");
    private int textSize = 18;

    /**
     * The listener is handed to every picker this builder creates.
     */
    public OptionPickerBuilder(Context context, OptionSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public OptionPickerBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public OptionPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    /**
     * Size of the wheel text, in sp.
     */
    public OptionPickerBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Each call makes a separate picker, which has no entries until its setPicker is called.
     */
    public OptionPicker build() {
        return new OptionPicker(context, listener, title, titleColor, submitColor, textSize);
    }
}
