/*
 * One cell of the personal-center grid, inflated from view_personal_center_item. setData fills the
 * name, icon and count badge from a service bean and keeps that bean. The click listener set in
 * initView reads the kept bean only at tap time, so a tap before setData, or after setData(null),
 * reports nothing. The listener may be set before or after the data.
 */
package com.meldetec.app.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtil;
import app.util.TextUtil;

import com.bumptech.glide.Glide;
import com.core.widget.container.ViewContainerItem;
import com.meldetec.app.R;
import com.meldetec.app.bean.PersonalCenterBean;

/**
 * 个人中心的一个功能格子：icon (a local image, else the service icon url), name, and a red count when
 * it is above 0. A tap reports the entry's native type, jump type, web url and web type.
 */
public class ViewPersonalCenterItem extends ViewContainerItem {

    public interface ItemClickListener {
        /**
         * Filled, in order, with the bean's native type, jump type, web url and web type, whatever
         * the parameter names say.
         */
        void onItemClick(int orderId, String nativeType, String url, int preferentialType);
    }

    private ImageView iconView;
    private TextView nameView;
    private TextView badgeView;
    private ItemClickListener itemClickListener;
    private PersonalCenterBean.MyServiceBean data;

    public ViewPersonalCenterItem(Context context) {
        super(context);
        initView(context);
    }

    public ViewPersonalCenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The inherited height field gets 80 dp converted to pixels.
        this.height = DensityUtil.dpToPx(context, 80.0F);
        // Passing true attaches the inflated views under this view, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_personal_center_item, this, true);
        iconView = (ImageView) findViewById(R.id.iv_item_icon);
        nameView = (TextView) findViewById(R.id.tv_item_name);
        badgeView = (TextView) findViewById(R.id.tv_item_badge);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are needed: a listener may be missing, and data is null until
                // setData.
                if (itemClickListener != null && data != null) {
                    itemClickListener.onItemClick(data.getNative_type(), data.getJump_type(), data.getWeb_url(), data.getWeb_type());
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(PersonalCenterBean.MyServiceBean data) {
        this.data = data;
        // A null bean is still stored, which turns clicks off, but the shown name, icon and badge
        // keep their earlier content.
        if (data == null) {
            return;
        }
        nameView.setText(TextUtil.nullToEmpty(data.getService_name()));
        // A nonzero local image id wins over the icon url. With neither set, the icon keeps
        // whatever it showed before.
        if (data.getImageID() != 0) {
            iconView.setImageResource(data.getImageID());
        } else if (!TextUtils.isEmpty(data.getService_icon())) {
            Glide.with(getContext()).load(data.getService_icon()).into(iconView);
        }
        if (data.getRedNumber() > 0) {
            badgeView.setVisibility(VISIBLE);
            // Counts above 99 show as "99+", so 120 gives "99+" and 5 gives "5".
            badgeView.setText(data.getRedNumber() > 99 ? "99+" : String.valueOf(data.getRedNumber()));
        } else {
            badgeView.setVisibility(GONE);
        }
    }
}
