/*
 * Fills the same layout as MineApplyFragment, but asks the server for practice places a page at a
 * time and shows a LoadingDialog while loading. loadData resets paging to page 1 of size 3 and
 * posts the package and place requests; onResponse routes replies by tag. A click on the load-more
 * text posts the next page under placeMoreTag, and its places are appended to the adapter's items.
 * A reply with fewer places than pageSize ends paging, and bannerTurning carries the banner's
 * auto-turn state from showBanner to onResume.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.Logger;
import app.prefs.StudentPrefs;
import dialog.LoadingDialog;
import navigation.Navigator;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.BannerBean;
import com.meldetec.app.bean.HomeSignupDeatilBean;
import com.meldetec.app.R;
import com.meldetec.app.bean.PlaceInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.adapter.PlaceInfoAdapter;
import com.meldetec.app.ui.adapter.SignUpMealAdapter;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.FixListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * View clicks registered with setOnClickListener(this) arrive in onClick and are told apart by
 * view id; banner item callbacks arrive in onItemClick.
 */
public class MineApplyFragment2 extends LoadNetFragment implements OnItemClickListener {

    private static final String TAG = "MineApplyFragment";

    private ConvenientBanner banner;
    private ImageView tryStudyImage;
    private LinearLayout allLayout;
    List<HomeSignupDeatilBean.ComboDataBean> comboData;
    private FixListView mealListView;
    private SignUpMealAdapter mealAdapter;
    private TextView loadMoreText;
    private FixListView placeListView;
    private PlaceInfoAdapter placeAdapter;
    private TextView titleText;
    private List<PlaceInfo.DrivingDataBean> drivingData;
    private LoadingDialog loadingDialog;
    /**
     * Set by showBanner to true only when more than one slide is shown; onResume restarts turning
     * only when it is true, and it starts false.
     */
    private boolean bannerTurning;


    public static MineApplyFragment2 newInstance() {
        return new MineApplyFragment2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_apply;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug("onResume");
        if (bannerTurning) {
            banner.startTurning(3000L);
        }
    }

    /**
     * page is the server page that buildPlaceParams asks for, and pageSize both sets the size sent
     * and decides when paging ends.
     */
    private int page = 1;
    private int pageSize = 3;

    @Override
    public void loadData() {
        // Each full load starts paging again from page 1 with 3 places per page.
        page = 1;
        pageSize = 3;
        if (mealAdapter == null) {
            mealAdapter = new SignUpMealAdapter(getActivity());
            mealListView.setAdapter(mealAdapter);
        }
        if (placeAdapter == null) {
            placeAdapter = new PlaceInfoAdapter(getContext());
            placeListView.setAdapter(placeAdapter);
        }

        // The dialog is shown once for both requests; the first reply or failure dismisses it.
        loadingDialog.show();
        postRequestWithClass("studentApplyTag", ApiConfig.getApiUrl(), buildStudentApplyParams(), HomeSignupDeatilBean.class);
        postRequestWithClass("placeTag", ApiConfig.getApiUrl(), buildPlaceParams(), PlaceInfo.class);

        // On the first load ever, the flag is cleared and Navigator target 32 is opened, the same
        // target the title button opens.
        boolean isFirst = StudentPrefs.getBoolean("key_first_open_app", true);
        if (isFirst) {
            StudentPrefs.putBoolean("key_first_open_app", false);
            Navigator.open(getActivity(), 32);
        }
    }

    private Map buildStudentApplyParams() {
        String city_code = StudentPrefs.getString("key_app_choose_city_code", "C001");
        String city_name = StudentPrefs.getString("key_app_choose_city", "赣州");
        titleText.setText(city_name);
        Logger.logDebug("----->" + city_name + ":" + city_code);

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("city_code", city_code);
        requestMap.put("action", "sign");
        requestMap.put("method", "index");
        return requestMap;
    }

    /**
     * Page and size go as strings, so the reply holds only one page of places.
     */
    private Map buildPlaceParams() {
        String city_code = StudentPrefs.getString("key_app_choose_city_code", "C001");
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("city_code", city_code);
        requestMap.put("action", "driving");
        requestMap.put("method", "index");
        requestMap.put("page", page + "");
        requestMap.put("size", pageSize + "");
        return requestMap;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        titleText = initTitleRight(getResources().getString(R.string.mine_apply), 2);
        // Built here because loadData shows it and every reply or failure dismisses it.
        loadingDialog = new LoadingDialog(getActivity()).builder();
        titleText.setTextColor(getResources().getColor(R.color.orange_fa5800));
        banner = (ConvenientBanner) findView(R.id.convenientBanner);
        allLayout = (LinearLayout) findView(R.id.ll_all);
        allLayout.setVisibility(View.INVISIBLE);
        tryStudyImage = (ImageView) findView(R.id.iv_try_study);
        mealListView = (FixListView) findView(R.id.lv_study_meal);
        placeListView = (FixListView) findView(R.id.lv_study_place);
        loadMoreText = (TextView) findView(R.id.tv_load_more);


        tryStudyImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        loadMoreText.setOnClickListener(this);
        mealListView.setOnItemClickListener(new MealItemClickListener(this));

        placeListView.setOnItemClickListener(new PlaceListItemClickListener(this));
    }

    @Override
    protected void onResponse(String tag, Object response) {
        // Dismissed on every reply, including load-more replies that never showed it.
        loadingDialog.dismiss();
        if (response != null) {
            if (tag.equals("studentApplyTag")) {
                handleStudentApplyResult(response);
            } else if (tag.equals("placeTag")) {
                handlePlaceResult(response);
            } else if (tag.equals("placeMoreTag")) {
                handlePlaceMoreResult(response);
            }
        }
    }

    private void handlePlaceResult(Object response) {
        if (response instanceof PlaceInfo) {
            PlaceInfo info = (PlaceInfo) response;
            // A first-page reply replaces the adapter's items instead of appending to them.
            drivingData = info.getDriving_data();
            if (drivingData != null && drivingData.size() > 0) {
                // A page shorter than pageSize is taken as the last one. Example with pageSize 3:
                // 3 places keep the load-more text, 2 places hide it.
                if (drivingData.size() < pageSize) {
                    loadMoreText.setText("没有更多");
                    loadMoreText.setVisibility(View.GONE);
                    loadMoreText.setEnabled(false);
                } else {
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setText("查看更多");
                    loadMoreText.setEnabled(true);
                }

                placeAdapter.setItems(drivingData);
                placeAdapter.notifyDataSetChanged();
            } else {
                // With no places, the text changes and is disabled, but its visibility is left as
                // it was.
                loadMoreText.setText("暂无练车场地");
                loadMoreText.setEnabled(false);
                placeAdapter.setItems(null);
                placeAdapter.notifyDataSetChanged();
            }
        } else if (response instanceof BaseBean) {
            // An error reply shows the server message and disables the text, leaving the current
            // list in place.
            BaseBean info = (BaseBean) response;
            Alert.toast(info.getMsg());
            loadMoreText.setText("暂无练车场地");
            loadMoreText.setEnabled(false);
        }

    }

    /**
     * Handles one further page: the same length rule as the first page decides whether the
     * load-more text stays.
     */
    private void handlePlaceMoreResult(Object response) {
        if (response instanceof PlaceInfo) {
            PlaceInfo info = (PlaceInfo) response;
            List<PlaceInfo.DrivingDataBean> driving_data = info.getDriving_data();
            if (driving_data != null && driving_data.size() > 0) {
                if (driving_data.size() < pageSize) {
                    loadMoreText.setText("没有更多");
                    loadMoreText.setVisibility(View.GONE);
                    loadMoreText.setEnabled(false);
                } else {
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setText("查看更多");
                    loadMoreText.setEnabled(true);
                }

                // Appends to the list returned by getItems(), which is where the first page's list
                // was set, then redraws.
                placeAdapter.getItems().addAll(driving_data);
                placeAdapter.notifyDataSetChanged();
            } else {
                // An empty page means the previous page was the last, e.g. a first page of exactly
                // 3 places when only 3 exist.
                loadMoreText.setText("没有更多");
                loadMoreText.setVisibility(View.GONE);
                loadMoreText.setEnabled(false);
            }
        } else if (response instanceof BaseBean) {
            // The server's error message is shown; page keeps its increment here, since only
            // onFailure rolls it back.
            BaseBean info = (BaseBean) response;
            Alert.toast(info.getMsg());
            loadMoreText.setText("暂无练车场地");
            loadMoreText.setEnabled(false);
        }

    }


    private void handleStudentApplyResult(Object response) {
        if (response instanceof HomeSignupDeatilBean) {
            HomeSignupDeatilBean info = (HomeSignupDeatilBean) response;
            allLayout.setVisibility(View.VISIBLE);
            HomeSignupDeatilBean data = info;
            List<BannerBean> sliderData = data.getSlider_data();
            comboData = data.getCombo_data();
            // A null or empty slider list hides the banner.
            if (sliderData != null && sliderData.size() > 0) {
                showBanner(sliderData);
            } else {
                banner.setVisibility(View.GONE);
            }

            // The package list is set even when it is null.
            mealAdapter.setMeals(comboData);
            mealAdapter.notifyDataSetChanged();
        } else if (response instanceof BaseBean) {
            BaseBean info = (BaseBean) response;
            Alert.toast(info.getMsg());
            showBanner(null);
            mealAdapter.setMeals(null);
            mealAdapter.notifyDataSetChanged();
        }
    }

    private void showBanner(List<BannerBean> sliderData) {
        if (sliderData != null) {
            banner.setPages(new BannerHolderCreator(this), sliderData)
                    .setPageIndicator(new int[]{R.drawable.point_no, R.drawable.point_ed})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                    .setOnItemClickListener(this)
            ;
            // Records the turning state so onResume only restarts a banner with more than one
            // slide.
            if (sliderData.size() == 1) {
                bannerTurning = false;
                banner.stopTurning();
            } else {
                bannerTurning = true;
                banner.startTurning(3000L);
            }
        }

    }

    /**
     * Undoes the page++ from a load-more click, so the next click asks for the same page again.
     * This happens only for a failed load-more request.
     */
    @Override
    protected void onFailure(String tag, Call call, @Nullable Exception e) {
        // Dismisses the loading dialog whatever the tag, so a failed first load does not leave it
        // showing.
        loadingDialog.dismiss();
        if ("placeMoreTag".equals(tag)) {
            page--;
        }
    }

    class SliderHolder implements Holder<BannerBean> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // Slides are stretched to fill the banner.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new BannerItemClickListener(this));
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerBean data) {
            ImageLoader.getInstance().displayImage(data.getSrc(), imageView, displayOptions);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-turning while hidden; onResume restarts it when bannerTurning is set.
        banner.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .showImageOnLoading(R.mipmap.default_icon)
            .showImageForEmptyUri(R.mipmap.default_icon)
            .showImageOnFail(R.mipmap.default_icon)
            .build();


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_title_right:
                Navigator.open(getActivity(), 32);
                break;
            case R.id.tv_load_more:
                // page is raised before the parameters are built, so the request asks for the next
                // page; onFailure lowers it again if the request fails.
                pageSize = 3;
                page++;
                postRequestWithClass("placeMoreTag", ApiConfig.getApiUrl(), buildPlaceParams(), PlaceInfo.class);

                break;
            case R.id.iv_try_study:
                // Opens Navigator target 36.
                Navigator.open(getActivity(), 36);
                break;

        }
    }

    @Override
    public void onItemClick(int i) {
        Logger.logDebug("onItemClick");
    }

    private void onBannerClick(View v) {
        // A tap on a slide only logs the current banner page here.
        Logger.logDebug("onItemClick=" + banner.getCurrentItem());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug("requestCode=" + requestCode);
        // Only request code 800 triggers a full reload.
        if (requestCode == 800) {
            loadData();
        }
    }

    /**
     * Makes the banner's pages: one SliderHolder per slide.
     */
    static class BannerHolderCreator implements CBViewHolderCreator<SliderHolder> {
        private final MineApplyFragment2 fragment;

        BannerHolderCreator(MineApplyFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public SliderHolder createHolder() {
            // Needs the outer fragment instance because SliderHolder is an inner class.
            return fragment.new SliderHolder();
        }
    }

    /**
     * A tap on a slide opens what the slide links to.
     */
    class BannerItemClickListener implements View.OnClickListener {
        /**
         * The holder is accepted but not kept; clicks always go to the fragment's onBannerClick.
         */
        BannerItemClickListener(SliderHolder holder) {
        }

        @Override
        public void onClick(View v) {
            onBannerClick(v);
        }
    }

    /**
     * The same as ComboDetailClickListener, under the name this page's first lines use.
     */
    static class MealItemClickListener extends ComboDetailClickListener {
        MealItemClickListener(MineApplyFragment2 fragment) {
            super(fragment);
        }
    }

    /**
     * The same as PlaceItemClickListener, under the name this page's first lines use.
     */
    static class PlaceListItemClickListener extends PlaceItemClickListener {
        PlaceListItemClickListener(MineApplyFragment2 fragment) {
            super(fragment);
        }
    }
}
