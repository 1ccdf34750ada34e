/*
 * Presenter for the VIP home fragment, declared over any Fragment. Each public method acts only
 * while a view is attached and does nothing otherwise. onBannerClick also checks that the view is
 * a VipHomeFragment, while the other methods cast it directly. The order, pay, detail and city
 * actions hand the fragment's activity to ApiRequest or to VipHomeCityUpdater.
 */
package app.vip;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import app.mvp.BasePresenter;
import app.net.ApiRequest;

import com.meldetec.app.bean.BannerBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.track.TrackBannerClick;
import com.meldetec.app.ui.DismissManager;
import com.meldetec.app.ui.main.fragment.vip.VipHomeFragment;

public class VipHomePresenter extends BasePresenter<Fragment> {

    public void onBannerClick(BannerBean banner, int position) {
        if (banner == null) {
            return;
        }
        if (isAttached() && getView() instanceof VipHomeFragment) {
            FragmentActivity activeActivity = getView().getActivity();

            String href = banner.getHref();
            String bannerTitle = banner.getTitle();
            String jump = banner.getJump();

            // A non-empty href wins and opens ActivityWebView with the URL, title and task id.
            // Only when href is empty is jump passed to DismissManager, and with both empty
            // nothing opens.
            if (!TextUtils.isEmpty(href)) {
                Intent intent = new Intent(activeActivity, ActivityWebView.class);
                intent.putExtra("url", href);
                intent.putExtra("desc", bannerTitle);
                intent.putExtra("taskid", banner.getTaskid());

                activeActivity.startActivity(intent);

            } else if (!TextUtils.isEmpty(jump)) {
                DismissManager.getInstance().dismiss(jump, activeActivity);
            }

            // The click is tracked whatever was opened; banner_rank is one-based, so position 0 is
            // reported as rank 1.
            TrackBannerClick.trackBannerClick(new TrackBannerClick.Builder()
                    .banner_ID("")
                    .banner_location("top")
                    .banner_name(bannerTitle)
                    .banner_url(href)
                    .banner_rank(position + 1)
                    .build());
        }
    }

    public void requestPay(String activityId, String pay_way) {
        if (isAttached()) {
            // Unlike onBannerClick, this and the following methods cast without an instanceof
            // check, so the attached view must be a VipHomeFragment or a ClassCastException is
            // thrown.
            VipHomeFragment fragment = (VipHomeFragment) getView();
            ApiRequest.getInstance().startEndLesson(fragment.getActivity(), 5, activityId, pay_way);
        }
    }

    public void requestOrder(String productId) {
        if (isAttached()) {
            VipHomeFragment fragment = (VipHomeFragment) getView();
            ApiRequest.getInstance().submitPreorderOrder(fragment.getActivity(), 5, productId, "2");
        }
    }

    public void refreshCity() {
        if (isAttached()) {
            VipHomeFragment fragment = (VipHomeFragment) getView();
            // A new updater is made on each call; it holds no state, so nothing carries over
            // between refreshes.
            VipHomeCityUpdater cityUpdater = new VipHomeCityUpdater();
            cityUpdater.updateView(fragment);
        }
    }

    public void openDetail() {
        if (isAttached()) {
            VipHomeFragment fragment = (VipHomeFragment) getView();
            ApiRequest.getInstance().finishBrushTime(fragment.getActivity());
        }
    }
}
