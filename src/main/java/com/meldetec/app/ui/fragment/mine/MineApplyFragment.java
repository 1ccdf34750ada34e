/*
 * Shows the sign-up page for the city code stored in StudentPrefs: the city name as title, a
 * sliding image banner, a list of packages and a paged list of practice places. requestData posts
 * two tagged requests. onResponse routes each reply by its tag: handleStudentApplyResult fills the
 * banner, the try-study image and the package list, and handlePlaceResult fills the place list;
 * onFailure shows the retry layout instead. Place paging is done on the device: one reply carries
 * every place, and loadMore copies the next pageSize of them into shownPlaces. Pull-to-refresh,
 * the retry text, refresh() and onActivityResult all rerun requestData, and the static instance
 * lets other code reach the page.
 */
package com.meldetec.app.ui.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import app.common.Logger;
import app.prefs.StudentPrefs;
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
import com.meldetec.app.ui.activity.ChooseCityActivity;
import com.meldetec.app.ui.adapter.PlaceInfoAdapter;
import com.meldetec.app.ui.adapter.SignUpMealAdapter;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.FixListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Serves as its own listener for banner item callbacks and as the refresh layout's delegate; view
 * clicks registered with setOnClickListener(this) arrive in onClick and are told apart by view id.
 */
public class MineApplyFragment extends LoadNetFragment implements OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * Set in initView, so getInstance returns null until a view has been built, and afterwards
     * returns the most recently built fragment until that fragment is destroyed.
     */
    private static MineApplyFragment instance;
    private static final String TAG = "MineApplyFragment";
    private BGARefreshLayout refreshLayout;

    private ConvenientBanner banner;
    private ProgressBar progressBar;
    private ImageView tryStudyImage;
    private LinearLayout allLayout;
    /**
     * Package list from the latest successful apply reply, kept as it arrived; null when the reply
     * had no package list.
     */
    List<HomeSignupDeatilBean.ComboDataBean> comboData;
    private FixListView mealListView;
    private SignUpMealAdapter mealAdapter;
    private TextView loadMoreText;
    private FixListView placeListView;
    private PlaceInfoAdapter placeAdapter;
    private TextView titleText;
    /**
     * The full place list from the latest place reply; loadMore pages through it without asking
     * the server again.
     */
    private List<PlaceInfo.DrivingDataBean> drivingData;


    private ScrollView scrollView;
    private LinearLayout applyOneLayout;
    private LinearLayout applyTwoLayout;
    private LinearLayout restartLoadingLayout;
    private TextView restartLoadingText;


    public static MineApplyFragment newInstance() {
        return new MineApplyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static MineApplyFragment getInstance() {
        return instance;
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
        // Restarts auto-turning only for more than one slide, the same rule showBanner uses, so a
        // single slide stays still after a pause.
        if (sliderData != null && sliderData.size() > 1) {
            banner.startTurning(3000L);
        }
    }

    @Override
    public void loadData() {
        requestData();
    }

    public void requestData() {
        try {
            // Hides the retry text and scrolls back to the top, so a retry or reload starts from a
            // clean screen.
            restartLoadingText.setVisibility(View.GONE);
            scrollView.scrollTo(0, 0);
            // Adapters are built on the first load and reused by every reload, so the list views
            // keep one adapter each.
            if (mealAdapter == null) {
                mealAdapter = new SignUpMealAdapter(getActivity());
                mealListView.setAdapter(mealAdapter);
            }
            if (placeAdapter == null) {
                placeAdapter = new PlaceInfoAdapter(getContext());
                placeListView.setAdapter(placeAdapter);
            }
            // The retry layout doubles as the loading area, shown with the progress bar; the
            // success handlers hide both once their reply arrives.
            restartLoadingLayout.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.VISIBLE);
            // Both requests go to the same URL, told apart by the tag and by the action parameter;
            // their replies can arrive in either order.
            postRequestWithClass("studentApplyTag", ApiConfig.getApiUrl(), buildStudentApplyParams(), HomeSignupDeatilBean.class);
            postRequestWithClass("placeTag", ApiConfig.getApiUrl(), buildPlaceParams(), PlaceInfo.class);
            // Defaults to true, so the first load ever opens city selection; the flag is cleared
            // before the launch, so the reload triggered by the returned result does not open it
            // again.
            boolean isFirst = StudentPrefs.getBoolean("key_first_open_app", true);
            if (isFirst) { //第一次进入app 跳转到选择城市界面
                StudentPrefs.putBoolean("key_first_open_app", false);
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                getActivity().startActivityForResult(intent, 800);
            }
        } catch (Exception e) {
            // Any exception stops the rest of this method and shows a toast; requests already
            // posted still complete.
            Alert.toast("抓到异常了");
        }


    }

    /**
     * Reads the chosen city, falling back to defaults when none is stored, and also sets the title
     * to the city name, so every load refreshes the title.
     */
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
     * Sends no page or size, so the reply holds all places for the city and paging happens in
     * handlePlaceResult and loadMore.
     */
    private Map buildPlaceParams() {
        String city_code = StudentPrefs.getString("key_app_choose_city_code", "C001");
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("city_code", city_code);
        requestMap.put("action", "driving");
        requestMap.put("method", "index");
        return requestMap;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // The right-hand title text is the city button; its id is tv_title_right, which onClick
        // maps to city selection.
        titleText = initTitleRight(getResources().getString(R.string.mine_apply), 2);
        // Registers this fragment for getInstance; onDestroy clears it again.
        instance = this;
        titleText.setTextColor(getResources().getColor(R.color.orange_fa5800));

        banner = (ConvenientBanner) findView(R.id.convenientBanner);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Sizes the banner at 7/15 of the screen width, e.g. width 1080 gives height 504; with a
        // width of 0 the layout's own size is kept.
        if (width != 0) {
            int topHeight = (width * 7) / 15;
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, topHeight);
            banner.setLayoutParams(ll);
        }

        progressBar = (ProgressBar) findView(R.id.progressView);
        progressBar.setVisibility(View.GONE);
        allLayout = (LinearLayout) findView(R.id.ll_all);
        // Stays invisible until the first successful apply reply makes it visible.
        allLayout.setVisibility(View.INVISIBLE);
        tryStudyImage = (ImageView) findView(R.id.iv_try_study);
        mealListView = (FixListView) findView(R.id.lv_study_meal);
        placeListView = (FixListView) findView(R.id.lv_study_place);
        loadMoreText = (TextView) findView(R.id.tv_load_more);
        scrollView = (ScrollView) findView(R.id.scrollView);
        applyOneLayout = (LinearLayout) findView(R.id.ll_apply_one);
        applyTwoLayout = (LinearLayout) findView(R.id.ll_apply_two);
        restartLoadingLayout = (LinearLayout) findView(R.id.ll_restart_loading);

        restartLoadingText = (TextView) findView(R.id.tv_restart_loading);
        restartLoadingText.setVisibility(View.GONE);

        refreshLayout = (BGARefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        //设置下拉刷新 和 上啦加载更多的风格
        //参数1 应用程序上下文 参数2 是否具有上啦加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);


        // These clicks all go to onClick; list item taps use their own listeners.
        tryStudyImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        loadMoreText.setOnClickListener(this);
        restartLoadingText.setOnClickListener(this);
        mealListView.setOnItemClickListener(new MealItemClickListener(this));
        //练车场
        placeListView.setOnItemClickListener(new PlaceListItemClickListener(this));
    }

    @Override
    protected void onResponse(String tag, Object response) {
        // Ends both the refresh and the load-more animation on any reply, success or error.
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        // A null response changes nothing, so the progress bar and loading area stay as they were.
        if (response != null) {
            if (tag.equals("studentApplyTag")) {
                handleStudentApplyResult(response);
            } else if (tag.equals("placeTag")) {
                handlePlaceResult(response);
            }
        }
    }

    private int page = 1;
    private int pageSize;
    private List<PlaceInfo.DrivingDataBean> shownPlaces = new ArrayList<>();

    private void handlePlaceResult(Object response) {
        // Each place reply starts paging over: shownPlaces is emptied and page returns to 1.
        shownPlaces.clear();
        page = 1;
        if (response instanceof PlaceInfo) {
            PlaceInfo info = (PlaceInfo) response;
            restartLoadingLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            applyTwoLayout.setVisibility(View.VISIBLE);
            PlaceInfo data = info;
            String show_number = data.getShow_number();
            drivingData = data.getDriving_data();

            // The server's show_number becomes the page size for this reply and for the following
            // loadMore calls.
            pageSize = Integer.parseInt(show_number);
            if (drivingData != null && drivingData.size() > 0) {
                // When the whole list fits on one page, everything is shown and the load-more text
                // is hidden and disabled; otherwise only the first page is shown and the text is
                // offered.
                if (drivingData.size() <= pageSize) { //一页就能全部显示
                    loadMoreText.setText("没有更多");
                    loadMoreText.setVisibility(View.GONE);
                    loadMoreText.setEnabled(false);
                    shownPlaces.addAll(drivingData);
                } else {
                    int dataSize = drivingData.size();
                    // page is 1 here and the list is longer than pageSize, so this copies exactly
                    // the first pageSize places.
                    for (int i = 0; i < pageSize * page; i++) {
                        shownPlaces.add(drivingData.get(i));
                    }
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreText.setText("查看更多");
                    loadMoreText.setEnabled(true);
                }
                placeAdapter.setItems(shownPlaces);
                placeAdapter.notifyDataSetChanged();
            } else { //没有场地数据
                // With no places the whole place section is hidden and the adapter gets null.
                applyTwoLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.GONE);
                loadMoreText.setText("暂无练车场地");
                loadMoreText.setEnabled(false);
                placeAdapter.setItems(null);
                placeAdapter.notifyDataSetChanged();
            }
        } else if (response instanceof BaseBean) {
            BaseBean info = (BaseBean) response;
            Alert.toast(info.getMsg());
            applyTwoLayout.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.GONE);
            loadMoreText.setText("暂无练车场地");
            loadMoreText.setEnabled(false);
            placeAdapter.setItems(null);
            placeAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Adds the next page of the stored list. Example with pageSize 3 and 7 places: the first reply
     * shows 0 to 2; the first click (page 2) adds 3 to 5 and keeps the text because 6 < 7; the
     * second click (page 3) adds 6, breaks at index 7 and hides the text.
     */
    private void loadMore() {
        page++;
        if (drivingData != null && drivingData.size() > 0) {
            // When everything already fitted on one page, nothing is added, but page still grows
            // and the adapter is set again.
            if (drivingData.size() > pageSize) {
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreText.setText("查看更多");
                loadMoreText.setEnabled(true);
                int dataSize = drivingData.size();
                for (int i = pageSize * (page - 1); i < pageSize * page; i++) {
                    // Stops as soon as the list runs out partway through a page, and disables the
                    // text.
                    if (i > dataSize - 1) {
                        loadMoreText.setText("没有更多");
                        loadMoreText.setVisibility(View.GONE);
                        loadMoreText.setEnabled(false);
                        break;
                    }
                    shownPlaces.add(drivingData.get(i));
                }
                // Covers the case where a page ends exactly at the list's end (e.g. 6 places,
                // pageSize 3, page 2): the loop never breaks, so the text is hidden here.
                if (pageSize * page >= dataSize) {
                    loadMoreText.setText("没有更多");
                    loadMoreText.setVisibility(View.GONE);
                    loadMoreText.setEnabled(false);
                }
            }
            placeAdapter.setItems(shownPlaces);
            placeAdapter.notifyDataSetChanged();
        }
    }

    private List<BannerBean> sliderData;

    private void handleStudentApplyResult(Object response) {
        if (response instanceof HomeSignupDeatilBean) {
            HomeSignupDeatilBean info = (HomeSignupDeatilBean) response;
            allLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            restartLoadingLayout.setVisibility(View.GONE);
            HomeSignupDeatilBean data = info;
            String is_show_trylearn = data.getIs_show_trylearn();
            Logger.logDebug("得到的is_show_trylearn====" + is_show_trylearn);
            // The try-study image shows only when is_show_trylearn is exactly "1"; empty or any
            // other value hides it.
            if (TextUtils.isEmpty(is_show_trylearn.trim())) {
                tryStudyImage.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(is_show_trylearn.trim()) && is_show_trylearn.equals("1")) {
                tryStudyImage.setVisibility(View.VISIBLE);
            } else {
                tryStudyImage.setVisibility(View.GONE);
            }
            sliderData = data.getSlider_data();
            comboData = data.getCombo_data();

            // A null slider list leaves the banner's visibility as it was, while an empty one
            // hides it.
            if (sliderData != null && sliderData.size() > 0) {
                banner.setVisibility(View.VISIBLE);
                showBanner(sliderData);
            } else if (sliderData != null && sliderData.size() == 0){
                banner.setVisibility(View.GONE);
            }

            // As with the banner, a null package list leaves the section untouched and an empty
            // list hides it.
            if (comboData != null && comboData.size() > 0) {
                applyOneLayout.setVisibility(View.VISIBLE);
                mealAdapter.setMeals(comboData);
                mealAdapter.notifyDataSetChanged();
            }else if (comboData != null && comboData.size() == 0){
                applyOneLayout.setVisibility(View.GONE);
                mealAdapter.setMeals(null);
                mealAdapter.notifyDataSetChanged();
            }

        } else if (response instanceof BaseBean) {
            // An error reply brings back the retry area and clears the package list;
            // showBanner(null) leaves the banner as it was.
            restartLoadingLayout.setVisibility(View.VISIBLE);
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
                    //设置指示器居中 默认是居右
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(this)
            ;
            // One slide does not auto-turn, and more slides turn every 3000 ms; onResume and
            // onPause keep to this rule.
            if (sliderData.size() == 1) {
                banner.stopTurning();
            } else {
                banner.startTurning(3000L);
            }
        }
    }

    /**
     * In every case the retry text becomes visible.
     */
    @Override
    protected void onFailure(String tag, Call call, @Nullable Exception e) {
        // Only the pull-down animation is ended here, not load-more.
        refreshLayout.endRefreshing();
        restartLoadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        restartLoadingText.setVisibility(View.VISIBLE);
    }

    /**
     * One holder per banner page: createView builds and keeps the ImageView that UpdateUI later
     * fills, so UpdateUI needs createView to have run first on the same holder. It is an inner
     * class so it can use displayOptions and onBannerClick.
     */
    class SliderHolder implements Holder<BannerBean> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every slide image sends its taps to onBannerClick through this listener.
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
        // Stops auto-turning while the page is hidden; onResume restarts it when there is more
        // than one slide.
        banner.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still points here, so a newer fragment that
        // registered itself later stays reachable.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Built when the fragment is constructed and shared by every SliderHolder; loading, empty-URL
     * and failed images all show default_icon, and each view is reset before loading.
     */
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
            // Opens city selection with request code 800, the code onActivityResult reloads on.
            case R.id.tv_title_right:
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                getActivity().startActivityForResult(intent, 800);
                break;
            case R.id.tv_load_more:
                loadMore();
                break;
            case R.id.iv_try_study:
                // Opens Navigator target 51.
                Navigator.open(getActivity(), 51);
                break;
            case R.id.tv_restart_loading:
                //重新加载
                requestData();
                break;
        }
    }

    @Override
    public void onItemClick(int i) {
        Logger.logDebug("onItemClick");
    }

    private void onBannerClick(View v) {
        if (sliderData == null) {
            return;
        }
        // The page on screen when the tap arrives is taken as the tapped slide and used as the
        // index into sliderData.
        int currentItem = banner.getCurrentItem();
        Logger.logDebug("onItemClick=" + banner.getCurrentItem());
        Logger.logDebug("得到的点击位置为====" + currentItem);
        String href = sliderData.get(currentItem).getHref();
        String title = sliderData.get(currentItem).getTitle();
        Logger.logDebug("title====" + title + "====href===" + href);
        // Opens Navigator target 2 only when the slide has both a link and a title, passing them
        // as study_url and study_name.
        if (!TextUtils.isEmpty(href) && !TextUtils.isEmpty(title)) {
            Bundle bundle = new Bundle();
            bundle.putString("study_name", title);
            bundle.putString("study_url", href);
            Navigator.open(getActivity(), 2, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //符合请求码 重新加载
        if (requestCode == 800 || resultCode == 700) {
            Logger.logDebug("requestCode=" + requestCode);
            requestData();
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more from the refresh layout; more places come only from
        // the load-more text.
        return false;
    }

    /**
     * Public entry point, used with getInstance, for outside code to reload the page.
     */
    public void refresh() {
        requestData();
    }

    /**
     * Makes the banner's pages: one SliderHolder per slide.
     */
    static class BannerHolderCreator implements CBViewHolderCreator<SliderHolder> {
        private final MineApplyFragment fragment;

        BannerHolderCreator(MineApplyFragment fragment) {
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
        MealItemClickListener(MineApplyFragment fragment) {
            super(fragment);
        }
    }

    /**
     * The same as PlaceItemClickListener, under the name this page's first lines use.
     */
    static class PlaceListItemClickListener extends PlaceItemClickListener {
        PlaceListItemClickListener(MineApplyFragment fragment) {
            super(fragment);
        }
    }
}
