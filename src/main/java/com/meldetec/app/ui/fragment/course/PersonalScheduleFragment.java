/*
 * Shows the learner's driving-course progress as a pull-to-refresh list and turns the links inside
 * list items into navigation on the main screen. initViews sets up the list and the refresh
 * header, and loadData then attaches the adapter and starts a refresh. The reply comes back
 * through onResponse under the tag "scheduleTag", which either fills the adapter or toasts the
 * server message. A clicked link closes the current activity, then opens the order screen or
 * selects a tab on the application's MainActivity.
 */
package com.meldetec.app.ui.fragment.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import coach.ScheduleListAdapter;

import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.application.BaseApplication;
import com.meldetec.app.bean.ScheduleInfo;
import com.meldetec.app.ui.activity.MainActivity;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.common.Logger;

import okhttp3.Call;

import org.mortbay.util.MultiMap;
import org.mortbay.util.UrlEncoded;

/**
 * 我的-学车进度
 */

public class PersonalScheduleFragment extends LoadNetFragment implements ScheduleListAdapter.LinkClickListener{
    private static final String TAG = "PersonalScheduleFragment";

    private PtrClassicFrameLayout refreshLayout;
    private ScheduleListAdapter adapter;

    RecyclerView recyclerView;

    public static PersonalScheduleFragment newInstance(){
        return new PersonalScheduleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_schedule;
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
        initTitle( "我的学车进度", 4);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (PtrClassicFrameLayout)findView(R.id.refreshLayout);
        // Ties the last-update time shown in the refresh header to this fragment.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new RefreshHandler(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the finger is released past 1.2 times
        // the header height, not as soon as that height is reached.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    final Map buildParams() {
        Map param = new HashMap();
        param.put("action", "profile");
        param.put("method", "learn_status");

        return param;
    }

    @Override
    public void loadData() {
        // The adapter is created only once, so calling loadData again reuses the list and only
        // starts a new refresh.
        if(adapter == null) {
            adapter = new ScheduleListAdapter(getActivity());
            recyclerView.setAdapter(adapter);
        }
        adapter.setLinkClickListener(this);

        // Starts the refresh programmatically through the handler set in initViews, so the header
        // shows during the first load just as it does for a manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onResponse(String tag, Object model) {
        // Closes the refresh header for every response, before the tag is checked, so a reply
        // under another tag still ends the spinner.
        refreshLayout.refreshComplete();
        if (model != null && tag.equals("scheduleTag")) {
            handleResult(model);
        }
    }

    private void handleResult(Object model){
        // ScheduleInfo is tested before BaseBean, so a reply of that type never reaches the toast
        // branch.
        if (model instanceof ScheduleInfo) {
            ScheduleInfo info = (ScheduleInfo)model;

            // The reply's data arrives as a ScheduleInfo only on success. A null list keeps
            // whatever the adapter already shows.
            List<ScheduleInfo.ScheduleInfoBean> dataList = info.getSchedule_info();

            if(dataList != null) {
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
            }
        }
        else if (model instanceof BaseBean) {
            BaseBean baseInfo = (BaseBean)model;
            Alert.toast(baseInfo.getMsg());
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLinkClicked(int viewId, String link){
        if(!TextUtils.isEmpty(link)) {

            // The host activity is finished before navigating, even when no MainActivity is
            // registered and the link leads nowhere.
            getActivity().finish();

            MainActivity mainActivity = BaseApplication.getInstance().getMainActivity();
            if(mainActivity != null) {
                // An order link opens the order screen and returns without selecting a tab.
                if (link.startsWith("QXCStudent://show/myorder")) {
                    if(mainActivity != null) {
                        mainActivity.openPersonalOrder();
                    }
                    return;
                } else if (link.startsWith("QXCStudent://action/selectTab")) {
                    link = link.replace("QXCStudent://action/selectTab?", "");
                }

                // Any other link is decoded whole as a query string; if it has no index parameter,
                // tab 0 is selected.
                MultiMap map = new MultiMap();
                UrlEncoded.decodeTo(link, map, "UTF-8");

                Set<Map.Entry<String, String>> entrySet = map.entrySet();

                // the last "index" parameter wins, parsed once after the loop
                String index = "0";
                for (Map.Entry<String, String> entry : entrySet) {
                    String name = entry.getKey();
                    String value = entry.getValue();

                    Logger.logDebug(name + "=" + value);

                    if (name.equals("index")) {
                        index = value;
                    }
                }

                // A non-numeric index value makes Integer.parseInt throw here.
                mainActivity.selectTab(Integer.parseInt(index));
            }
        }
    }
}
