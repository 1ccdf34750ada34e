/*
 * Handles the logic for UnVipFragment: it reads the saved city from StudentPrefs, starts the index
 * request, opens the city chooser when no city is saved, and routes banner taps to a web page or a
 * jump target while logging them. Each method returns early once the fragment is detached.
 */
package com.meldetec.app.ui.main.fragment.unvip;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import app.util.TextUtil;

import com.meldetec.app.bean.BannerBean;
import com.meldetec.app.core.webview.ActivityWebView;
import app.mvp.BasePresenter;
import app.net.ApiRequest;
import app.prefs.StudentPrefs;
import com.meldetec.app.track.TrackBannerClick;
import com.meldetec.app.ui.DismissManager;
import com.meldetec.app.ui.city.ActivityChooseCity;

public class UnVipPresenter extends BasePresenter<Fragment> {
    /**
     * An empty saved city opens the chooser with request code 1034; the result comes back to the
     * fragment's onActivityResult.
     */
    public void checkCity() {
        if (!isAttached()) return;
        UnVipFragment fragment = (UnVipFragment) getView();
        String chooseCity = StudentPrefs.getString("key_app_choose_city", "");
        if (TextUtils.isEmpty(chooseCity)) {
            Intent intent = new Intent(fragment.getActivity(), ActivityChooseCity.class);
            fragment.startActivityForResult(intent, 1034);
        }
    }

    // 加载城市名称
    public void loadCityName() {
        if (!isAttached()) return;
        UnVipFragment fragment = (UnVipFragment) getView();

        // If no city is saved, the label shows the default value passed here. Checking for a
        // missing city is left to checkCity.
        String city = StudentPrefs.getString("key_app_choose_city", "赣州");
        fragment.cityText.setText(TextUtil.nullToEmpty(city));

        ApiRequest.getInstance().getNotSignIndex(fragment.getActivity());
    }

    public void onBannerClick(BannerBean bannerBean, int position) {
        if (bannerBean == null || !isAttached()) {
            return;
        }

        UnVipFragment fragment = (UnVipFragment) getView();

        String url = bannerBean.getHref();
        String desc = bannerBean.getTitle();
        String dismiss = bannerBean.getJump();

        // A non-empty href wins, and the jump value is used only when href is empty. If both are
        // empty, nothing opens, but the click is still tracked.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(fragment.getActivity(), ActivityWebView.class);
            intent.putExtra("url", url);
            intent.putExtra("desc", desc);
            intent.putExtra("taskid", bannerBean.getTaskid());
            fragment.startActivity(intent);
        } else if (!TextUtils.isEmpty(dismiss)) {
            DismissManager.getInstance().dismiss(dismiss, fragment.getActivity());
        }

        TrackBannerClick.trackBannerClick(
                new TrackBannerClick.Builder()
                        .banner_ID("")
                        .banner_location("top")
                        .banner_name(desc)
                        .banner_url(url)
                        .banner_rank(position + 1)
                        .build()
        );
    }
}
