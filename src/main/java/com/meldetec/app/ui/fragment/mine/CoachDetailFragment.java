/*
 * Shows one coach's profile and a paged list of that coach's evaluations, both requested by the
 * coach_id from the arguments. Requests are tagged "coachDetail1Tag" for the profile,
 * "coachEvaluateTag" for the first evaluation page and "moreCoachEvaluateTag" for later pages, and
 * onResponse routes on that tag. The evaluations field is what the adapter is rebuilt from: a
 * first-page result replaces it, a later page appends to it, and each time the adapter is cleared
 * and refilled. The outer pull-to-refresh reloads the profile and first page; the recycler's
 * refresh reloads only the first page.
 */
package com.meldetec.app.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.CoachEvaluateInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.jude.easyrecyclerview.PtrEasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.CoachListAdapter2;
import app.common.Logger;
import dialog.LoadingDialog;
import okhttp3.Call;

public class CoachDetailFragment extends LoadNetFragment implements View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener, PtrHandler {
    private static final String TAG = "CoachDetailFragment";
    private LoadingDialog loadingDialog;
    private LinearLayoutManager layoutManager;
    private PtrEasyRecyclerView recyclerView;
    /**
     * 1-based page number sent with each evaluation request. It is reset to 1 on refresh and
     * incremented before each load-more request.
     */
    private int page = 1;
    /**
     * Sent as "size" in every evaluation request.
     */
    private int pageSize = 10;
    private String coachId;
    private boolean isLoadingMore;
    private LinearLayout containerLayout;

    ImageView headerImage;
    TextView headerName;
    TextView headerAge;
    TextView headerIntro;
    TextView headerPassRate;
    RatingBar headerRating;

    private ImageView itemImage;
    private TextView itemName;
    private TextView itemAge;
    private TextView itemIntro;
    private TextView itemPassRate;
    private RatingBar itemRating;
    private LinearLayout emptyLayout;
    private PtrClassicFrameLayout refreshLayout;
    ScrollView scrollView;

    CoachListAdapter2 adapter;

    /**
     * Images are cached in memory and on disk, and the default icon is shown while loading, for an
     * empty URI and on failure.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .resetViewBeforeLoading(true).considerExifParams(true).showImageOnLoading(R.mipmap.default_icon)
            .showImageForEmptyUri(R.mipmap.default_icon)
            .showImageOnFail(R.mipmap.default_icon)
            .build();

    /**
     * Mirrors the adapter's contents, so the tag click listener can index it by adapter position.
     */
    List<CoachEvaluateInfo> evaluations = new ArrayList<>();

    public static CoachDetailFragment newInstance() {
        CoachDetailFragment fragment = new CoachDetailFragment();


        return fragment;
    }

    public CoachDetailFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Without arguments coachId stays null, and that null is put into every request map.
        if (arg != null)
            coachId = arg.getString("coach_id");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coach_detail;
    }

    @Override
    public boolean shouldLoadData() {
        return super.shouldLoadData();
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
    public void initViews(View view, Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(getActivity()).builder();
        initTitle(getResources().getString(R.string.coach_detail), 1);

        //上面header
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        //中间Item
        View coachItem = inflater.inflate(R.layout.coach_item, null);

        // Shown only when the first evaluation page is empty; hidden when evaluations arrive or
        // any request fails.
        containerLayout = (LinearLayout) findView(R.id.ll_coach_detail_info);
        // These item views come from the fragment's own layout and are filled on every profile
        // response.
        itemImage = (ImageView) findView(R.id.iv_coachicon1);
        itemName = (TextView) findView(R.id.tv_coach_name1);
        itemAge = (TextView) findView(R.id.tv_coach_teach_age1);
        itemIntro = (TextView) findView(R.id.tv_coach_introduction1);
        itemPassRate = (TextView) findView(R.id.tv_pass_rate1);
        itemRating = (RatingBar) findView(R.id.rb_place_star1);

        //刷新控件对应
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.rl_coach_detail_refresh);

        scrollView = (ScrollView) findView(R.id.scrollView_coachdetail);


        // The outer refresh layout reloads both profile and first evaluation page through
        // refreshData.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refreshData();
            }
        });

        // The header must be pulled 1.2 times its height, against a drag resistance of 1.7. With
        // pull-to-refresh off, the refresh starts on release rather than during the pull, and the
        // header stays visible while it runs.
        refreshLayout.setResistance(1.7f); //阻尼系数
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);



        if (adapter == null) {
            adapter = new CoachListAdapter2(getContext());
            adapter.notifyDataSetChanged();
        }

        recyclerView = (PtrEasyRecyclerView) findView(R.id.ptrRecyclerView_coach_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // setAdapterWithProgress shows the recycler's progress view until the adapter receives
        // data.
        recyclerView.setAdapterWithProgress(adapter);

        // Reaching the more view calls this fragment's onLoadMore.
        adapter.setMore(R.layout.view_more, this);

        adapter.setNoMore(R.layout.view_nomore);
        adapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adapter.notifyDataSetChanged();
            }
        });


        final PtrFrameLayout pfLayout = recyclerView.getPtrFrameLayout();


        recyclerView.setRefreshListener(this);

        // Calls the recycler refresh callback directly to fetch the first evaluation page at
        // startup; the profile comes from loadData.
        onRefreshBegin(pfLayout);

        adapter.setTagClickListener(new CoachListAdapter2.TagClickListener() {
            @Override
            public void click(int pos,View view) {
                // The position indexes evaluations, which holds the same items in the same order
                // as the adapter.
                Toast.makeText(getContext(), evaluations.get(pos).getNickname()+" "+ pos,
                        Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * page is reset before buildEvaluateParams reads it; in the other order, a refresh after
     * load-more would request the later page again.
     */
    final void refreshData() {
        loadingDialog.show();
        postRequestWithClass("coachDetail1Tag", ApiConfig.getApiUrl(), buildDetailParams(), CoachDataBean.class);

        page = 1;
        postRequestWithClass("coachEvaluateTag", ApiConfig.getApiUrl(), buildEvaluateParams(), CoachEvaluateInfo[].class);
    }

    @Override
    public void loadData() {
        loadingDialog.show();
        postRequestWithClass("coachDetail1Tag", ApiConfig.getApiUrl(), buildDetailParams(), CoachDataBean.class);
    }


    private Map buildDetailParams() {
        HashMap map = new HashMap();
        map.put("method", "detail");
        map.put("action", "coach");
        map.put("coach_id", coachId);

        return map;
    }

    private Map buildEvaluateParams() {
        HashMap map = new HashMap();
        map.put("action", "member_comment");
        map.put("method", "coach_comment");
        map.put("coach_id", coachId);
        // Page and size are sent as strings.
        map.put("page", page + "");
        map.put("size", pageSize + "");

        return map;
    }

    @Override
    protected void onResponse(String url, Object content) {
        // The dialog and both refresh indicators are stopped for every response, whatever its tag.
        loadingDialog.dismiss();


        refreshLayout.refreshComplete();
        recyclerView.setRefreshing(false);

        if (content != null) {
            if (url.equals("coachDetail1Tag")) {
                handleDetailResponse(content);
            } else if (url.equals("coachEvaluateTag")) {
                handleEvaluateResponse(content);
            } else if (url.equals("moreCoachEvaluateTag")) {
                handleMoreEvaluateResponse(content);
            }
        }
    }

    @Override
    protected void onFailure(String url, Call call, Exception e) {
        loadingDialog.dismiss();
        // Any failed request, including a load-more, hides the empty-state container.
        containerLayout.setVisibility(View.GONE);

        refreshLayout.refreshComplete();
        recyclerView.setRefreshing(false);
    }

    private void handleDetailResponse(Object content) {

        if (content instanceof CoachDataBean) {
            bindCoachDetail((CoachDataBean) content);
        } else if (content instanceof BaseBean) {
            BaseBean info = (BaseBean) content;
            Alert.toast(info.getMsg());
        }

    }


    private void handleEvaluateResponse(Object content) {
        if (content instanceof CoachEvaluateInfo[]) {
            // Arrays.asList never returns null, so a zero-length array takes the else branch and
            // shows the empty views.
            List<CoachEvaluateInfo> dataBeans = Arrays.asList((CoachEvaluateInfo[]) content);

            if (dataBeans != null && dataBeans.size() > 0) {

                // The no-more view is swapped when a page holds fewer than 5 items. Example: 3
                // items switch it to view_nomore1; 10 items keep view_nomore.
                if (dataBeans.size() < 5) {// 判断请求数小于请求总量
                    adapter.setNoMore(R.layout.view_nomore1);
                }
                refreshLayout.setVisibility(View.GONE);
                containerLayout.setVisibility(View.GONE);

                evaluations.clear();
                evaluations.addAll(dataBeans);

                // The adapter is cleared and refilled from evaluations, so it never holds stale
                // items from an earlier page 1.
                adapter.clear(); //需要在clear执行后

                adapter.addAll(evaluations);

            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                containerLayout.setVisibility(View.VISIBLE);
            }
        } else if (content instanceof BaseBean) {
            BaseBean info = (BaseBean) content;
            Alert.toast(info.getMsg());
        }

    }

    private void handleMoreEvaluateResponse(Object content) {
        if (content instanceof CoachEvaluateInfo[]) {

            List<CoachEvaluateInfo> dataBean0 = Arrays.asList((CoachEvaluateInfo[]) content);

            int size = dataBean0.size();
            Logger.logDebug("得到的数据条目为===" + size);


            // An empty later page stops the load-more footer; page keeps its incremented value.
            if (size == 0) {
                adapter.stopMore();
            } else if (dataBean0 != null && dataBean0.size() > 0) {
                refreshLayout.setVisibility(View.GONE);
                containerLayout.setVisibility(View.GONE);
                isLoadingMore = false;
                // Appends, then rebuilds the whole adapter. Example: 10 shown and 10 new gives a
                // clear and an add of 20.
                evaluations.addAll(dataBean0);
                adapter.clear(); //需要在addAll执行后
                adapter.addAll(evaluations);


            }

        }

    }



    private void bindCoachDetail(CoachDataBean content) {

        String name = content.getName();
        String headStr = content.getHead_img();
        String intro = content.getIntroduction();
        String seniority = content.getSeniority();
        String star = content.getStar();
        String pass = content.getPass();
        content.getComment_count();//全部评论数量

        // The header views are filled only when headerName is non-null; the item views below are
        // filled on every call.
        if (headerName != null) {
        headerName.setText("" + name);
        headerIntro.setText(intro);
        headerAge.setText(seniority + "年教龄");

        headerPassRate.setText("通过率" + pass);

        headerRating.setRating(Integer.parseInt(star));
        ImageLoader.getInstance().displayImage(headStr, headerImage, displayOptions);
        }


        itemName.setText(name);
        itemIntro.setText(intro);
        itemAge.setText(seniority + "年教龄");

        itemPassRate.setText("通过率" + pass);

        // star must be an integer string. Integer.parseInt throws NumberFormatException for a
        // value like "4.5" or null.
        itemRating.setRating(Integer.parseInt(star));
        ImageLoader.getInstance().displayImage(headStr, itemImage, displayOptions);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the parameters are built, so the first load-more after page 1 asks
        // for page 2.
        page++;
        postRequestWithClass("moreCoachEvaluateTag", ApiConfig.getApiUrl(), buildEvaluateParams(), CoachEvaluateInfo[].class);

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when the content is scrolled to its top, the same check the
        // outer handler uses.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets paging so the request fetches page 1, which handleEvaluateResponse uses to
        // replace the list.
        page = 1;
        postRequestWithClass("coachEvaluateTag", ApiConfig.getApiUrl(), buildEvaluateParams(), CoachEvaluateInfo[].class);

    }
}
