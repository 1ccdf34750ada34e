/*
 * Shows the learner's wrong-answer summary for one subject. On every resume it counts stored wrong
 * answers per chapter on an IO thread, then on the main thread shows the total and one row per
 * chapter, or an empty-state layout when there are none. The subject code arrives as the sub_type
 * intent extra and survives recreation through the saved-state bundle. It is passed both to each
 * chapter row and to the answer screen that the confirm button opens. A checkbox mirrors and
 * updates the stored auto-clear preference.
 */
package com.meldetec.app.ui.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.prefs.StudentPrefs;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.greendao.dao.ErrorDao;
import com.meldetec.app.greendao.entity.QuestionEntry;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

//我的错题
public class ActivityMyError extends AdbstractBaseActivity {

    TextView tvErrorNum;
    LinearLayout llContainer;
    CheckBox ivSwitchClear;
    TextView tvConfirm;
    LinearLayout llRestartLoading;
    LinearLayout llMainContent;
    String subType;

    /**
     * Chapter id to the number of wrong answers in it; filled by the background query and read in
     * onNext, which only runs after that query has finished filling it.
     */
    private Map<String, Integer> chapterCounts;
    /**
     * Chapter id to the description of the first entry seen for that id; later entries of the same
     * chapter do not overwrite it.
     */
    private Map<String, String> chapterNames;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the subject code across recreation; onRestoreInstanceState reads it back under the
        // same key.
        outState.putString("sub_type", subType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            subType = savedInstanceState.getString("sub_type");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken from the intent before super.onCreate so the field is already set before any
        // base-class setup runs.
        subType = getIntent().getStringExtra("sub_type");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_error);
        super.initLayout();
        getTitleBar().setTitle("我的错题");
        tvErrorNum = (TextView) findViewById(R.id.tv_error_num);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        ivSwitchClear = (CheckBox) findViewById(R.id.iv_switch_clear);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        llRestartLoading = (LinearLayout) findViewById(R.id.ll_restart_loading);
        llMainContent = (LinearLayout) findViewById(R.id.ll_main_content);

        // Opens the answer screen in error mode for the whole subject; does nothing when no
        // subject code is known, since the answer screen is driven by sub_type.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                //全部错题
                if(TextUtils.isEmpty(subType)){
                    return;
                }
                Intent intent = new Intent(getContext(), ActivityCommonAnswer.class);
                intent.putExtra("sub_type", subType);
                intent.putExtra("type", "error");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the counts current after returning from the answer
        // screen.
        loadErrorData();
    }

    private void loadErrorData() {
        // Content is shown first; onNext switches to the empty-state layout if the count turns out
        // to be zero.
        llRestartLoading.setVisibility(View.GONE);
        llMainContent.setVisibility(View.VISIBLE);
        //根据存储来初始化自动清除的值
        boolean autoClear = StudentPrefs.getBoolean("key_error_auto_clear", false);
        // The box is set before the listener is replaced, so restoring it never changes the stored
        // value.
        ivSwitchClear.setChecked(autoClear);
        ivSwitchClear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                //是否选中自动清除
                if (isChecked) {
                    StudentPrefs.putBoolean("key_error_auto_clear", true);
                } else {
                    StudentPrefs.putBoolean("key_error_auto_clear", false);
                }
            }
        });

        // Groups wrong answers by chapter id. Entries with chapter ids 1, 1, 3 give counts {1=2,
        // 3=1} and emit 3. A null result leaves the maps as they were and emits 0, while an empty
        // list resets them to empty and also emits 0.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                //从错误库中查询错题数量
                List<QuestionEntry> data = ErrorDao.queryDataByIsOneOrFour(subType);
                if (null != data) {
                    chapterCounts = new HashMap<>();
                    chapterNames = new HashMap<>();
                    for (int i = 0; i < data.size(); i++) {
                        QuestionEntry entry = data.get(i);
                        String chapterid = entry.getChapterid();
                        if (!chapterCounts.containsKey(chapterid)) {
                            chapterCounts.put(chapterid, 1);
                            chapterNames.put(chapterid, entry.getChapterDes());
                        } else {
                            int count = chapterCounts.get(chapterid);
                            chapterCounts.put(chapterid, count + 1);
                        }
                    }
                }
                // Emits the total over all chapters, which is what the header shows, not the
                // number of chapters.
                subscriber.onNext(null != data ? data.size() : 0);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer errorCount) {
                        // Zero, from an empty or null result, switches to the empty-state layout.
                        if (errorCount > 0) {
                            llRestartLoading.setVisibility(View.GONE);
                            llMainContent.setVisibility(View.VISIBLE);
                            tvErrorNum.setText(errorCount + "");
                            if (null != chapterCounts) {
                                // Cleared first because this runs on every resume and would
                                // otherwise stack duplicate rows.
                                llContainer.removeAllViews();
                                // HashMap key order, so rows are not guaranteed to be sorted by
                                // chapter id.
                                Set<String> keys = chapterCounts.keySet();
                                Iterator<String> iterator = keys.iterator();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    ViewMyErrorItem myErrorItem = new ViewMyErrorItem(getContext());
                                    myErrorItem.bind(subType, key, chapterNames.get(key),
                                            chapterCounts.get(key) + "");
                                    llContainer.addView(myErrorItem);
                                    //增加分隔符
                                    View view = new View(getContext());
                                    // A divider one pixel high spanning the full width, added
                                    // after every row including the last.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                    view.setBackgroundColor(ContextCompat.getColor(ActivityMyError.this,
                                            R.color.line_color));
                                    view.setLayoutParams(layoutParams);
                                    llContainer.addView(view);
                                }
                            }
                        } else {
                            llRestartLoading.setVisibility(View.VISIBLE);
                            llMainContent.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
