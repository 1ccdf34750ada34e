/*
 * A tile view that inflates item_action_button into itself and, once given an action bean, shows
 * its image and title and decides where a tap leads. The constructor builds the child views, so
 * setData can run any time afterwards. Each tap opens a web page or follows a jump string, and it
 * also logs an analytics event.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import analytics.AnalyticsTracker;

import app.util.TextUtil;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.HomeSignupDeatilBean;
import com.meldetec.app.core.AbstractActivity;
import com.meldetec.app.core.webview.ActivityWebView_;
import com.meldetec.app.ui.UrlJumperImpl;

public class ViewSubLearnVideo extends FrameLayout {

    TextView titleView;
    SFImageView icon;

    /**
     * Inflates in the constructor so icon and titleView are ready before any setData call.
     */
    public ViewSubLearnVideo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_action_button, this, true);
        icon = (SFImageView) findViewById(R.id.iv_action_icon);
        titleView = (TextView) findViewById(R.id.tv_action_name);

    }

    /**
     * A null action leaves the view unchanged and sets no click listener. A null title is shown as
     * empty text.
     */
    public void setData(HomeSignupDeatilBean.DataBean.IndexActionData action) {
        if (action != null) {
            icon.SFSetImageUrl(action.getSrc());
            titleView.setText(TextUtil.nullToEmpty(action.getTitle()));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String jumpHref = action.getHref();
                    String jump = action.getJump();
                    // A non-empty href takes precedence over the jump string. If both are empty,
                    // the tap only logs the analytics event.
                    if (!TextUtils.isEmpty(jumpHref)) {
                        ActivityWebView_.builder(getContext())
                                .withUrl(jumpHref)
                                .start();
                    } else if (!TextUtils.isEmpty(jump)) {
                        // The view's context must be an AbstractActivity for this cast to succeed.
                        new UrlJumperImpl().jump(jump, (AbstractActivity) getContext());
                    }
                    AnalyticsTracker.getInstance().onEvent(getContext(), "registered_home_button_clicked",
                            AnalyticsTracker.buildParams(action.getTitle()));

                }
            });
        }
    }


}
