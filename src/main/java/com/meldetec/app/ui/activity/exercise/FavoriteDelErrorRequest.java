package com.meldetec.app.ui.activity.exercise;

import com.core.activity.BaseAbstractActivity;
import com.core.bean.BaseBean;

/**
 * Tells the server of a favourite added or removed, or an error question removed (exam/favorite,
 * exam/del_error); the page has already changed.
 */
class FavoriteDelErrorRequest extends BaseAbstractActivity.RequestCallback<BaseBean> {

    private final ActivityAnswer activity;

    FavoriteDelErrorRequest(ActivityAnswer activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseBean data) {
    }
}
