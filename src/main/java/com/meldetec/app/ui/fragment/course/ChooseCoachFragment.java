/*
 * Lists the coaches returned by a drivinginfo request and lets the user pick one. On confirm, the
 * chosen coach's id, head image, name and introduction go on the host activity's intent, and the
 * activity finishes with result code 121, the extras AppointTrainCarFragment.onActivityResult
 * reads. The coach_id argument preselects a matching row once the list loads. Row taps update
 * selectedPosition and coachId together, so the adapter highlight and the confirmed coach stay in
 * step. In a SubActivity host, back presses are intercepted and passed to a BackPressedListener.
 */
package com.meldetec.app.ui.fragment.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.R;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.bean.PlaceDetailInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.activity.SubActivity;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;

import adapter.CoachListAdapter;
import app.common.Logger;
import dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择教练列表页面
 */

public class ChooseCoachFragment extends LoadNetFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnItemClickListener {
    private static final java.lang.String TAG = "ChooseCoachFragment";

    private Button confirmButton;//确认选择
    private ListView coachListView;
    private LoadingDialog loadingDialog;
    private CoachListAdapter coachAdapter;

    /**
     * 0 when absent; closeFragment uses it to decide whether the AppointTrainCar1Fragment screen
     * is finished too.
     */
    private int chooseCoachMode;//选择教练标志

    /**
     * Starts as the coach_id argument and then follows row taps; used to preselect a row and
     * passed to the adapter for highlighting.
     */
    private String coachId;// 教练id

    /**
     * Null until a reply arrives, then replaced by each PlaceDetailInfo reply, even when that list
     * is null or empty.
     */
    private List<CoachDataBean> coaches; //教练列表
    /**
     * Defaults to 0 and moves to the preselected coach once the list loads. Confirm does nothing
     * until coaches are loaded.
     */
    private int selectedPosition = 0; // 选择的教练position

    /**
     * With no arguments, chooseCoachMode is 0 and coachId is null, so position 0 stays selected
     * after loading.
     */
    public static ChooseCoachFragment newInstance() {
        return new ChooseCoachFragment();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            chooseCoachMode = bundle.getInt("is_choosecoach");
            coachId = bundle.getString("coach_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_coach;
    }

    @Override
    public void onActivityCreated(@Nullable android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return ChooseCoachFragment.class.getSimpleName();
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        initTitleWithBack("选择教练",1)
                .setOnClickListener(new BackClickListener(this));
        loadingDialog = new LoadingDialog(getActivity()).builder();

        coachListView = (ListView) findView(R.id.lv_choose_coach);
        coachListView.setOnItemClickListener(this);

        confirmButton = (Button) findView(R.id.bt_confirm_select);
        confirmButton.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a SubActivity host gets back interception, registered again on every resume; other
        // hosts keep default back handling.
        if(getActivity() instanceof SubActivity) {
            final SubActivity activity = (SubActivity) getActivity();
            activity.setInterceptBack(true);
            activity.setOnBackPressedListener(new BackPressedListener(this));
        }


    }

    @Override
    public void loadData() {

        loadCoaches();
    }

    @Override
    protected void onResponse(String tag, Object object) {

        // Dismissed for every tag, so a null result still closes the dialog.
        loadingDialog.dismiss();
        if(object != null) {

            if(tag.equals("placeDetailTag")) {
                handleResult(object);
            }
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        loadingDialog.dismiss();
        Alert.toast("加载失败");
    }

    /**
     * 加载教练列表
     */
    private void loadCoaches() {
        // Created once and reused, so repeated loads only replace its data.
        if(coachAdapter == null) {
            coachAdapter = new CoachListAdapter(getContext());
            coachListView.setAdapter(coachAdapter);
        }
        loadingDialog.show();
        postRequestWithClass("placeDetailTag", ApiConfig.getApiUrl(), buildParams(), PlaceDetailInfo.class);
    }

    private Map buildParams() {
        Map params = new HashMap();
        // No coach id is sent; the server returns the full coach list.
        params.put("method", "drivinginfo");
        params.put("action", "preorder");
        return params;
    }

    private void handleResult(Object object) {
        if(object instanceof PlaceDetailInfo) {
            PlaceDetailInfo info = (PlaceDetailInfo) object;
            coaches = info.getCoach_data();
            if(coaches != null && coaches.size() > 0) {
                // Reset on every load, so an id missing from the new list falls back to the first
                // row; for example, coachId "7" with ids ["3","5"] leaves 0.
                selectedPosition = 0;
                for (int i = 0; i < coaches.size(); i++) {
                    // The null check lets a missing coach_id argument simply keep position 0.
                    if (coachId != null && coachId.equals(coaches.get(i).getId())) {
                        selectedPosition = i;
                        break;
                    }
                }
                coachAdapter.setSelectedCoachId(coachId);
                coachAdapter.setData(coaches);
            }
        } else if(object instanceof BaseBean) {
            BaseBean info = (BaseBean) object;
            String msg = info.getMsg();
            Alert.toast(msg);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the position and the id in sync and redraws the rows so the highlight moves to the
        // tapped coach.
        selectedPosition = position;
        coachId = coaches.get(position).getId();
        coachAdapter.setSelectedCoachId(coachId);
        coachAdapter.notifyDataSetChanged();
    }

    /**
     * Comes from the banner listener interface and only logs the call.
     */
    @Override
    public void onItemClick(final int position) {
        Logger.logDebug("onItemClick");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            //点击确认选择教练
            case R.id.bt_confirm_select:
                // Confirm does nothing before the list loads, or if a reload left fewer coaches
                // than the stored position.
                if (coaches == null || selectedPosition >= coaches.size()) {
                    break;
                }
                CoachDataBean dataBean = coaches.get(selectedPosition);
                // Reuses the activity's launching intent, so any extras it already carried go back
                // with the coach extras.
                Intent data = getActivity().getIntent();
                data.putExtra("coachid", dataBean.getId());
                data.putExtra("coachheadimg", dataBean.getHead_img());
                data.putExtra("coachname", dataBean.getName());
                data.putExtra("introduction", dataBean.getIntroduction());

                getActivity().setResult(121, data);
                getActivity().finish();

                break;
            default:
                break;
        }
    }

    /**
     * Finishes this activity first. When the mode is not 1, it also finishes the activity of
     * AppointTrainCar1Fragment's current instance, if there is one.
     */
    final void closeFragment() {
        getActivity().finish();

        if(chooseCoachMode != 1) { //同时关闭AppointTrainCar1Fragment所在的页面

            AppointTrainCar1Fragment appointTrainCarFragment = AppointTrainCar1Fragment.getInstance();
            if(appointTrainCarFragment != null) {
                appointTrainCarFragment.getActivity().finish();
            }


        }
    }
}
