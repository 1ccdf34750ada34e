/*
 * Inflates the view_orderinfo_detail layout into this LinearLayout and keeps references to its
 * container view and to the Context. The class itself fills neither; it only holds them after
 * construction.
 */
package com.meldetec.app.ui.orderinfo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meldetec.app.R;

public class ViewToOrderDetail extends LinearLayout {

    private Context context;
    private LinearLayout container;

    public ViewToOrderDetail(Context context) {
        super(context);
        initView(context);
        // Assigned after initView, which uses its own context parameter instead of this field.
        this.context = context;
    }

    public ViewToOrderDetail(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_orderinfo_detail, this, true);
        container = findViewById(R.id.container);
    }

}
