/*
 * Developer screen for choosing which server environment the app uses. loadConditions puts five
 * EnvironmentItem entries, valued 1 to 5 with 5 as a custom base URL, into the adapter.
 * environment holds the current choice, and refreshConditions pushes it to the adapter and the
 * custom icon after every change. onResume reloads the choice from the "url_status" preference,
 * defaulting to 3. The submit button writes the choice back, stores the custom URL when 5 is
 * chosen, clears the token and closes. A title action requests camera permission and starts a QR
 * scan, and onActivityResult opens the scanned text in ActivityWebView.
 */
package com.meldetec.app.ui.personal_center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.QrcodeScanner;
import app.prefs.StudentPrefs;
import app.util.LogUtil;

import dialog.ActionItem;

import permission.PermissionCallback;
import permission.PermissionRequester;

import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.core.AppConfig;
import com.meldetec.app.core.AppUrlConfig;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.adapter.ConditionAdapter;
import com.meldetec.app.ui.widget.ItemSpacingDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ActivityChangeCondition extends AdbstractBaseActivity
        implements View.OnClickListener, ConditionAdapter.ConditionClickListener {

    /**
     * This is only a starting value; onResume replaces it with the stored choice.
     */
    private int environment = 1;

    private RecyclerView conditionList;//环境配置
    /**
     * This list is filled once by loadConditions and given to the adapter, and onConditionClick
     * maps row positions back into it.
     */
    private List<EnvironmentItem> conditions = new ArrayList<EnvironmentItem>();
    private ConditionAdapter conditionAdapter;
    private Button submitButton;//确定
    private ImageView conditionSelect;//自定义环境

    /**
     * This holds the last url_status read in onResume; showEnvironmentToast reads its own fresh
     * copy instead.
     */
    private int urlStatus;

    private EditText baseUrlInput;
    private String baseUrl;

    private TextView urlView;
    private TextView infoView;

    /**
     * Pairs a display label with the int value that is stored under url_status.
     */
    public class EnvironmentItem {
        private int value;
        private String label;

        public EnvironmentItem(String label, int value) {
            this.value = value;
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_change_condition);
        super.initLayout();

        initViews();
        loadConditions();
    }

    public void initViews() {
        String title =  getString(R.string.switch_environment);
        getTitleBar().setTitleWithAction(title, new ActionItem("扫码", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                new PermissionRequester(getActivity(), new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        QrcodeScanner.startQrScan(getActivity());
                    }

                    @Override
                    public void onDenied() {
                        // When permission is denied, only a toast is shown and no scan starts.
                        showToast("需要开启拍照权限，请到设置中开启相关权限");
                    }
                }).request("android.permission.CAMERA");
            }
        }));

        conditionList = (RecyclerView) findViewById(R.id.lv_conditions);
        submitButton = (Button) findViewById(R.id.bt_change_condition);
        submitButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        conditionList.setLayoutManager(layoutManager);
        conditionList.addItemDecoration(new ItemSpacingDecoration(1));
        // The null check keeps a single adapter and listener if initViews runs again.
        if (conditionAdapter == null) {
            conditionAdapter = new ConditionAdapter(this);
            conditionList.setAdapter(conditionAdapter);
            conditionAdapter.setListener(this);
        }

        // The fallback is used only until a custom URL has been saved under edit_base_url; after
        // that the saved value is shown for editing.
        baseUrl = StudentPrefs.getString("edit_base_url", "https://qa.studio.example/ryc/App/Info/index.shtml");
        baseUrlInput = (EditText) findViewById(R.id.base_url);
        baseUrlInput.setText(baseUrl);

        conditionSelect = (ImageView) findViewById(R.id.iv_condition_select);
        conditionSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Tapping the icon selects the custom environment, just as tapping its row does.
                environment = 5;
                refreshConditions();
            }
        });

        urlView = (TextView) findViewById(R.id.url);
        urlView.setText("http://qah5.studio.example/?pro=tool&sub=testpage");
        urlView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("url", "http://qah5.studio.example/?pro=tool&sub=testpage");
                intent.putExtra("desc", getString(R.string.test_page));
                startActivity(intent);
            }
        });

        infoView = (TextView) findViewById(R.id.info);
        infoView.setText(AppConfig.getAppInfo());
    }

    private void updateConditionIcon() {
        // The icon shows as checked only while the custom environment (5) is selected.
        if (environment == 5) {
            conditionSelect.setImageResource(R.mipmap.pay_ok);
        } else {
            conditionSelect.setImageResource(R.mipmap.pay_no);
        }
    }

    public void loadConditions() {
        EnvironmentItem environmentDev = new EnvironmentItem(getString(R.string.development_environment), 1);
        EnvironmentItem environmentQa = new EnvironmentItem(getString(R.string.qa_environment), 2);
        EnvironmentItem environmentOfficial = new EnvironmentItem(getString(R.string.official_environment), 3);
        EnvironmentItem environmentPPE = new EnvironmentItem(getString(R.string.ppt_environment), 4);
        EnvironmentItem environmentHardCode = new EnvironmentItem("自定义环境", 5);
        conditions.add(environmentDev);
        conditions.add(environmentQa);
        conditions.add(environmentOfficial);
        conditions.add(environmentPPE);
        conditions.add(environmentHardCode);
        // The adapter receives this same list instance, so positions in the adapter match
        // positions in conditions.
        conditionAdapter.setConditions(conditions);

        //初始化环境选择
        refreshConditions();
    }

    private void refreshConditions(){
        conditionAdapter.setSelectedId(environment);
        conditionAdapter.notifyDataSetChanged();
        updateConditionIcon();
    }

    @Override
    public void onConditionClick(ConditionAdapter.ConditionViewHolder holder, int pos) {
        // The position picks the entry's value: position 1 gives 2, position 4 gives 5.
        environment = conditions.get(pos).getValue();
        refreshConditions();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.bt_change_condition:
                // Only the custom choice saves the typed URL; any other choice leaves an earlier
                // custom URL in preferences.
                if (environment == 5) {
                    baseUrl = baseUrlInput.getText().toString();
                    StudentPrefs.putString("edit_base_url", baseUrl);
                }
                // The choice is saved before the toast, because showEnvironmentToast reads
                // url_status back from StudentPrefs.
                StudentPrefs.putInt("url_status", environment);
                QXCApplication.getInstance().clearToken();

                showEnvironmentToast();
                finish();
                break;
            default:
                break;
        }
    }

    private void showEnvironmentToast() {
        int urlStatus = StudentPrefs.getInt("url_status", 3);
        // The default value 3 shows no toast; choosing 2, for example, shows the name from
        // AppUrlConfig.
        if (urlStatus != 3) {
            showToast("当前环境为：  " + AppUrlConfig.getInstance().getEnvironmentName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        urlStatus = StudentPrefs.getInt("url_status", 3);
        // The stored value overrides any pick that was not submitted, so returning from the
        // scanner or web view drops an unsaved selection.
        environment = urlStatus;
        refreshConditions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and any other non-OK result stop here.
        if (resultCode != RESULT_OK) {
            return;
        }
        String result = QrcodeScanner.parseScanResult(requestCode, resultCode, data);
        // An empty scan result is ignored; any other text is opened as the web view's URL.
        if(!TextUtils.isEmpty(result)){
            LogUtil.logInfo("扫码结果：" + result);
            Intent intent = new Intent(this, ActivityWebView.class);
            intent.putExtra("url", result);
            intent.putExtra("desc", "扫码结果");
            startActivity(intent);
        }
    }
}
