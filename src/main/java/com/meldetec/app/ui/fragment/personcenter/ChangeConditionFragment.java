/*
 * Environment switcher. loadData fills the adapter with three fixed rows whose ids 0, 1 and 2
 * equal their positions. onResume reads the saved "environment_set" value and highlights the
 * matching row, and row taps move selectedPosition. The change button turns the selected row's id
 * into "dev", "qa" or "api" and saves it in StudentPrefs. It then removes "open_learn_url" and
 * finishes this activity together with the personal info, login and main activities it can reach.
 * The link text opens in the app's web view through ChangeConditionUrlClickListener.
 */
package com.meldetec.app.ui.fragment.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.application.BaseApplication;
import com.meldetec.app.ui.activity.MainActivity;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.fragment.login.LoginFragment;
import com.meldetec.app.ui.widget.ItemSpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.ConditionAdapter;
import app.common.Logger;
import app.prefs.StudentPrefs;
import okhttp3.Call;

/**
 * 切换环境页
 */
public class ChangeConditionFragment extends LoadNetFragment implements ConditionAdapter.OnConditionSelectedListener {
    private static final String TAG = "ChangeConditionFragment";
    private RecyclerView recyclerView;//环境列表
    private ConditionAdapter conditionAdapter;//环境列表适配器
    private Button changeButton;//切换按钮
    private TextView urlView;//链接地址
    private List<Map<String, String>> conditionList;//环境列表数据
    /**
     * Row matching the saved environment. It starts at 2 and keeps its last value when the saved
     * text is empty or not one of the three known names.
     */
    private int currentIndex = 2;//正式环境
    private String environment;//当前环境设置

    public static ChangeConditionFragment newInstance() {
        return new ChangeConditionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An unset pref reads as "", which matches no branch below, so on first use currentIndex
        // stays 2.
        environment = StudentPrefs.getString("environment_set", "");

        if ("dev".equals(environment)) {

            currentIndex = 0;

        } else if ("qa".equals(environment)) {

            currentIndex = 1;

        } else if ("api".equals(environment)) {
            currentIndex = 2;
        }
        // Resets the pending choice to the saved one on every resume, so a row tapped earlier but
        // never applied is dropped.
        selectedPosition = currentIndex;
        Logger.logDebug(("position====2==" + currentIndex));
        conditionAdapter.setSelectedPosition(currentIndex);
        // Redraws only the highlighted row. conditionAdapter exists because initViews creates it.
        conditionAdapter.notifyItemChanged(currentIndex);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_condition;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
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
    public void initViews(View parentView, Bundle savedInstanceState) {
        initTitle("切换环境", 1);
        recyclerView = findView(R.id.lv_conditions);
        changeButton = findView(R.id.bt_change_condition);
        // Clicks go to the onClick override below, which calls super.onClick first.
        changeButton.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(1));
        // The adapter is built, attached and given this fragment as its selection listener only
        // while none exists.
        if (conditionAdapter == null) {
            conditionAdapter = new ConditionAdapter(getActivity());
            recyclerView.setAdapter(conditionAdapter);
            conditionAdapter.setOnConditionSelectedListener(this);
        }
        urlView = findView(R.id.url);
        urlView.setText("http://qah5.app.example/?pro=tool&sub=testpage");
        // The listener reads the link from the view when tapped, so changing this text changes the
        // page opened.
        urlView.setOnClickListener(new ChangeConditionUrlClickListener(this));
    }

    @Override
    public void loadData() {
        // Rebuilt on every loadData call. Positions equal condition_id values, so onClick can use
        // selectedPosition directly as a list index.
        conditionList = new ArrayList<>();

        Map<String, String> condition0 = new HashMap<>();
        condition0.put("condition_id", "0");
        condition0.put("condition_name", "开发环境");

        Map<String, String> condition1 = new HashMap<>();
        condition1.put("condition_id", "1");
        condition1.put("condition_name", "预上线环境");

        Map<String, String> condition2 = new HashMap<>();
        condition2.put("condition_id", "2");
        condition2.put("condition_name", "正式环境");

        conditionList.add(condition0);
        conditionList.add(condition1);
        conditionList.add(condition2);
        conditionAdapter.setData(conditionList);
        conditionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResponse(String tag, Object response) {

    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {

    }

    /**
     * If no row is tapped, the change button uses currentIndex, the highlighted position.
     */
    private int selectedPosition = 0;
    /**
     * Row tapped before the latest one, starting at 0, so its highlight can be redrawn once the
     * selection moves.
     */
    private int previousPosition = 0;

    @Override
    public void onConditionSelected(ConditionAdapter.ConditionViewHolder holder, int position) {
        // Example: with row 2 saved, tapping row 0 sets selectedPosition to 0, redraws rows 0 and
        // previousPosition, and records 0 as previous. The final notifyDataSetChanged then redraws
        // every row.
        if (currentIndex != position) {
            conditionAdapter.notifyDataSetChanged();
        }
        selectedPosition = position;
        Logger.logDebug(("position====1==" + position));
        conditionAdapter.setSelectedPosition(position);
        conditionAdapter.notifyItemChanged(position);
        conditionAdapter.notifyItemChanged(previousPosition);
        previousPosition = position;

        conditionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_change_condition:
                // conditionList is null until loadData has run. Then no environment is written,
                // but the pref removal and closing below still happen.
                if (conditionList != null) {
                    // Example: selectedPosition 1 reads id "1", and "qa" is stored.
                    String condition_id = conditionList.get(selectedPosition).get("condition_id");
                    if (condition_id.equals("0")) {
                        StudentPrefs.putString("environment_set", "dev");

                    } else if (condition_id.equals("1")) {
                        StudentPrefs.putString("environment_set", "qa");
                    } else if (condition_id.equals("2")) {
                        StudentPrefs.putString("environment_set", "api");
                    }

                }

                // Removed whichever environment was chosen, even if it did not change.
                StudentPrefs.remove("open_learn_url");
                getActivity().finish();

                // Other screens are reached through their static instances, and each step is
                // skipped when that instance is null.
                if (PersonalInfoFragment.getInstance() != null
                        && PersonalInfoFragment.getInstance().getActivity() != null) {
                    PersonalInfoFragment.getInstance().getActivity().finish();
                }

                if (LoginFragment.getInstance() != null) {
                    LoginFragment.getInstance().getActivity().finish();
                }
                // The main activity is taken from BaseApplication and finished only when one is
                // registered.
                MainActivity activity = BaseApplication.getInstance().getMainActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
        }
    }

    /**
     * The test page link of ChangeConditionFragment: opens the link it shows in the app's web view,
     * as the main version's environment screen (ActivityChangeCondition) does.
     */
    static class ChangeConditionUrlClickListener implements View.OnClickListener {

        private final ChangeConditionFragment fragment;

        ChangeConditionUrlClickListener(ChangeConditionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The URL is the tapped TextView's text at click time. The "desc" extra comes from the
            // test_page string resource.
            Intent intent = new Intent(fragment.getActivity(), ActivityWebView.class);
            intent.putExtra("url", ((TextView) v).getText().toString());
            intent.putExtra("desc", fragment.getString(R.string.test_page));
            fragment.startActivity(intent);
        }
    }
}
