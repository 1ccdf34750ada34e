/*
 * Lists the practice chapters of one subject and opens the answer screen for the tapped chapter.
 * The sub_type extra picks subject one ("1") or subject four ("2"). Chapters are found by probing
 * chapter ids 1, 2, 3 and onward in that subject's table until one has no questions, and then one
 * city-specific chapter is appended. Each chapter becomes a SpecialPracticeInfo holding its
 * question count, its first entry's description and an icon from the static icon arrays, which
 * ViewMyErrorItem also uses. practiceInfos is both the adapter's data and the lookup for taps, so
 * a row's position matches its list index.
 */
package com.meldetec.app.ui.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.answer.SpecialPracticeAdapter;
import app.prefs.StudentPrefs;

import com.meldetec.app.R;
import com.meldetec.app.bean.SpecialPracticeInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.entity.QuestionEntry;
import com.meldetec.app.ui.widget.FixListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节联系
 */
public class ActivitySpecialPractice extends AdbstractBaseActivity {

    private FixListView listView;
    private SpecialPracticeAdapter adapter;
    private List<SpecialPracticeInfo> practiceInfos = new ArrayList<>();
    String subType;
    String fromFragment;
    /**
     * Subject one icons in chapter id order; the last entry covers every chapter id from 5 up.
     */
    public static int[] chapterIcons = new int[]{
            R.mipmap.chapter_1,
            R.mipmap.chapter_2,
            R.mipmap.chapter_3,
            R.mipmap.chapter_4,
            R.mipmap.chapter_area};

    /**
     * Subject four icons for chapters 1 to 7; the last entry, the same area icon as in
     * chapterIcons, covers id 8 and up and the city chapter.
     */
    public static int[] chapterFourIcons = new int[]{
            R.mipmap.chapter_four_1,
            R.mipmap.chapter_four_2,
            R.mipmap.chapter_four_3,
            R.mipmap.chapter_four_4,
            R.mipmap.chapter_four_5,
            R.mipmap.chapter_four_6,
            R.mipmap.chapter_four_7,
            R.mipmap.chapter_area,};

    private static final String chapterQuery = "SELECT DISTINCT " + SubjectOneDao.Properties.Chapterid.columnName + " FROM " + "SUBJECT_ONE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        subType = getIntent().getStringExtra("sub_type");
        // Forwarded unchanged to the answer screen.
        fromFragment = getIntent().getStringExtra("fromFragment");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_special_practice);
        super.initLayout();

        initView();
        // Runs synchronously on the calling thread, after the list view and adapter exist.
        loadChapters();
    }

    public void initView() {
        getTitleBar().setTitle("专项练习");
        listView = (FixListView) findViewById(R.id.lv_special_practice);
        // The adapter is created once and reused if initView runs again.
        if (adapter == null) {
            adapter = new SpecialPracticeAdapter(this);
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

                // Position indexes practiceInfos directly, which holds the rows in the same order
                // as the adapter.
                SpecialPracticeInfo info = practiceInfos.get(position);
                if (!subType.equals("1")) {
                    subType.equals("2");
                }

                if(TextUtils.isEmpty(subType)){
                    return;
                }
                Intent intent = new Intent(ActivitySpecialPractice.this, ActivityCommonAnswer.class);
                intent.putExtra("sub_type", subType);
                intent.putExtra("type", "chapter");
                // The answer screen gets this chapter id alongside type "chapter".
                intent.putExtra("chapterid", info.getChapterid());
                intent.putExtra("fromFragment", fromFragment);
                startActivity(intent);
            }
        });
    }

    public void loadChapters() {

        StudentPrefs.getString("key_app_choose_city_code", "");

        // subType must be non-null here; codes other than "1" and "2" load no chapters and leave
        // the adapter empty.
        if (subType.equals("1")) {

            SubjectOneDao oneDao = DBHelper.getInstance().getSubjectOneDao();
            int index = 1;
            // Chapter ids must be contiguous from 1, because the first id with no questions ends
            // the scan and a gap hides every later chapter.
            while (true) {

                List<QuestionEntry> entries = oneDao.queryBuilder()
                        .where(SubjectOneDao.Properties.Chapterid.eq(index + ""))
                        .build().list();

                if (entries != null && entries.size() > 0) {

                    QuestionEntry questionEntry = entries.get(0);
                    questionEntry.getId();


                    SpecialPracticeInfo info = new SpecialPracticeInfo();
                    info.setChapterid(questionEntry.getChapterid());
                    // The count is the number of questions in the chapter, stored as text.
                    info.setCount(entries.size() + "");
                    info.setImg("");
                    info.setImg_url("");
                    int imgNum = 0;
                    // Index 3 uses chapterIcons[2]; index 5 or higher, with five icons, falls back
                    // to the last icon.
                    if (chapterIcons.length <= index) {
                        imgNum = chapterIcons[chapterIcons.length - 1];
                    } else {
                        imgNum = chapterIcons[index - 1];
                    }
                    info.setImg_res(imgNum);
                    info.setTitle(questionEntry.getChapterDes());

                    practiceInfos.add(info);
                } else if (entries.size() == 0) {
                    // After the numbered chapters, the city-specific questions form one extra
                    // chapter, added only if any exist.
                    List<QuestionEntry> entries2 = SubjectOneDao.getDataByCityCode();
                    addCityChapter(entries2);
                    break;
                }
                index++;
            }
        } else if (subType.equals("2")) {
            SubjectFourDao fourDao = DBHelper.getInstance().getSubjectFourDao();
            int index = 1;
            while (true) {

                List<QuestionEntry> entries = fourDao.queryBuilder()
                        .where(SubjectFourDao.Properties.Chapterid.eq(index + ""))
                        .build().list();

                if (entries != null && entries.size() > 0) {

                    QuestionEntry questionEntry = entries.get(0);
                    questionEntry.getId();


                    SpecialPracticeInfo info = new SpecialPracticeInfo();
                    info.setChapterid(questionEntry.getChapterid());
                    info.setCount(entries.size() + "");
                    info.setImg("");
                    info.setImg_url("");
                    int imgNum = 0;
                    info.setTitle(questionEntry.getChapterDes());
                    // Index 8 or higher, with eight icons, falls back to the last icon.
                    if (chapterFourIcons.length <= index) {
                        imgNum = chapterFourIcons[chapterFourIcons.length - 1];
                    } else {
                        imgNum = chapterFourIcons[index - 1];
                    }
                    info.setImg_res(imgNum);
                    practiceInfos.add(info);
                } else if (entries.size() == 0) {
                    List<QuestionEntry> entries2 = SubjectFourDao.getDataByCityCode();
                    addCityChapter(entries2);
                    break;
                }
                index++;
            }
        }


        // The adapter only receives the list when it has rows, so an empty result keeps its
        // previous contents.
        if (practiceInfos != null && practiceInfos.size() > 0) {
            adapter.setItems(practiceInfos);
        }
    }

    /**
     * Builds one chapter from all city entries: the id and title come from the first entry and the
     * count from the whole list; nothing is added for an empty list.
     */
    private void addCityChapter(List<QuestionEntry> entries) {
        if (entries != null && entries.size() > 0) {

            QuestionEntry questionEntry = entries.get(0);
            questionEntry.getId();


            SpecialPracticeInfo info = new SpecialPracticeInfo();
            info.setChapterid(questionEntry.getChapterid());
            info.setCount(entries.size() + "");
            info.setImg("");
            info.setImg_url("");
            int imgNum = 0;
            info.setTitle(questionEntry.getChapterDes());
            // Always the area icon, whichever subject is loaded.
            imgNum = chapterFourIcons[chapterFourIcons.length - 1];
            info.setImg_res(imgNum);
            practiceInfos.add(info);
        }
    }
}
