/*
 * Declares the contract for opening an in-app link string on an activity.
 */
package com.meldetec.app.ui;

import android.support.v4.app.FragmentActivity;

/**
 * 跳转
 */
public interface UrlJumper {

    void jump(String url, FragmentActivity mContext);

}
