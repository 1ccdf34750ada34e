/*
 * Image view that holds an integer level, which the appraise dialog sets to each image's
 * zero-based index and reads back on click.
 */
package com.meldetec.app.ui.dialog.main.appraise;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义控件，设置评价星级
 */

public class LevelImageView extends ImageView{
    private int level;

    /**
     * Both constructors take attributes, matching inflation from a layout.
     */
    public LevelImageView(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    public LevelImageView(Context context,@Nullable AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel(){
        return this.level;
    }
}
