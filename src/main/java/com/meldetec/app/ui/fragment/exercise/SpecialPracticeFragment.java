/*
 * Lists practice chapters for the sub type named in the arguments and opens a tapped chapter in
 * the answer screen. loadData picks the source by connectivity: online it posts a getchapter
 * request, and handleResult swaps in the server's chapter array. Offline it scans the local
 * greenDAO question bank chapter by chapter for sub type "1" or "2" and builds one
 * SpecialPracticeInfo per chapter with a bundled icon. Both paths hand the chapters to the adapter
 * only when at least one was found. subType, set in onCreate, is shared by buildParams, the
 * offline scan and the click listener.
 */
package com.meldetec.app.ui.fragment.exercise;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;

import com.meldetec.app.R;
import com.core.bean.BaseBean;
import com.core.wigets.Alert;
import com.meldetec.app.bean.SpecialPracticeInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.ui.widget.FixListView;
import com.meldetec.app.greendao.dao.SubjectFourDao;
import com.meldetec.app.greendao.dao.SubjectOneDao;
import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.db.DaoSession;
import com.meldetec.app.greendao.entity.QuestionEntry;

import app.answer.SpecialPracticeAdapter;
import app.common.Logger;
import app.common.NetworkUtil;
import dialog.LoadingDialog;
import org.greenrobot.greendao.AbstractDao;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.AdapterView;
import com.meldetec.app.ui.exercise.ActivityCommonAnswer;

public class SpecialPracticeFragment extends LoadNetFragment {

    private static final String TAG = SpecialPracticeFragment.class.getSimpleName();
    private PtrClassicFrameLayout refreshLayout;
    private ScrollView scrollView;
    private FixListView listView;
    private SpecialPracticeAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Null when the arguments lack sub_type; only "1" and "2" have an offline branch.
     */
    String subType;
    /**
     * Starts empty; the offline scan appends to it, while a server response replaces it with a new
     * list.
     */
    List<SpecialPracticeInfo> chapters = new ArrayList<>();
    /**
     * Raw AbstractDao, so one field can hold either the subject one or the subject four DAO.
     */
    private AbstractDao chapterDao;

    //科一的章节数是4
    public int[] chapterIcons = {R.mipmap.chapter_1, R.mipmap.chapter_2, R.mipmap.chapter_3, R.mipmap.chapter_4};
    //科四的章节数是7
    public int[] chapterFourIcons = {R.mipmap.chapter_four_1, R.mipmap.chapter_four_2, R.mipmap.chapter_four_3, R.mipmap.chapter_four_4, R.mipmap.chapter_four_5, R.mipmap.chapter_four_6, R.mipmap.chapter_four_7};

    public static SpecialPracticeFragment newInstance() {
        return new SpecialPracticeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            subType = bundle.getString("sub_type");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_special_practice;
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
        initTitle("专项练习", 1);
        loadingDialog = new LoadingDialog(getActivity()).builder();
        listView = findView(R.id.lv_special_practice);
        if (adapter == null) {
            adapter = new SpecialPracticeAdapter(getContext());
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new ChapterItemClickListener2(this));
    }

    /**
     * Built once from the greenDAO column name, so it tracks the entity mapping; it reads the
     * SUBJECT_ONE table whatever the sub type.
     */
    private static final String CHAPTER_QUERY_SQL = "SELECT DISTINCT "
            + SubjectOneDao.Properties.Chapterid.columnName
            + " FROM SUBJECT_ONE";

    // 查询题库中所有不重复的章节id
    public static List<String> queryChapterIds(DaoSession daoSession) {
        // Static and handed its session, so it needs no fragment state.
        List<String> chapterIds = new ArrayList<>();
        Cursor cursor = daoSession.getDatabase().rawQuery(CHAPTER_QUERY_SQL, null);
        try {
            // moveToFirst is false on an empty result, so a query with no rows returns an empty
            // list; the finally block closes the cursor even if a read throws.
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is the single selected column, the chapter id, and DISTINCT means
                    // each id appears once.
                    String chapterId = cursor.getString(0);
                    chapterIds.add(chapterId);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return chapterIds;
    }

    @Override
    public void loadData() {
        // Connectivity is checked on each load; when connected, the local bank is not read at all.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            postRequestWithClass("specialpracticeTag", ApiConfig.getApiUrl(), buildParams(), SpecialPracticeInfo[].class);
        } else {
            // 无网络时从本地题库按章节统计
            if (subType.equals("1")) {
                // A subType other than "1" or "2" skips both scans and leaves the list unchanged.
                chapterDao = DBHelper.getInstance().getSubjectOneDao();
                int chapterId = 1;
                // Ids are probed as 1, 2, 3 and so on, and the first id with no questions ends the
                // loop, so with chapters 1, 2 and 4 in the table only 1 and 2 are listed.
                for (chapterId = 1; ; chapterId++) {
                    // Loads every question row of one chapter; only the row count and the first
                    // row are used.
                    List<QuestionEntry> entries_chapter = chapterDao
                            .queryBuilder()
                            .where(SubjectOneDao.Properties.Chapterid.eq(chapterId + ""))
                            .build()
                            .list();
                    if (entries_chapter != null && entries_chapter.size() > 0) {
                        QuestionEntry entry = entries_chapter.get(0);
                        entry.getId();
                        SpecialPracticeInfo dataBean = new SpecialPracticeInfo();
                        dataBean.setChapterid(chapterId + "");
                        // Count is that chapter's number of questions, kept as a string like the
                        // other fields.
                        dataBean.setCount(entries_chapter.size() + "");
                        dataBean.setImg("");
                        dataBean.setImg_url("");
                        // Icon for chapter n: chapterIcons[n-1] while n is below 4, otherwise the
                        // last icon; e.g. chapter 2 uses index 1, and chapters 4 and 6 both use
                        // index 3.
                        dataBean.setImg_res(chapterIcons.length <= chapterId ? chapterIcons[chapterIcons.length - 1] : chapterIcons[chapterId - 1]);
                        // The chapter title is taken from the first question row.
                        dataBean.setTitle(entry.getChapterDes());
                        chapters.add(dataBean);
                    } else if (entries_chapter.size() == 0) {
                        break;
                    }
                }
            } else if (subType.equals("2")) {
                // Same scan on the subject four table; only the DAO, the column and the icon array
                // differ.
                chapterDao = DBHelper.getInstance().getSubjectFourDao();
                int chapterId = 1;
                for (chapterId = 1; ; chapterId++) {
                    List<QuestionEntry> entries_chapter = chapterDao
                            .queryBuilder()
                            .where(SubjectFourDao.Properties.Chapterid.eq(chapterId + ""))
                            .build()
                            .list();
                    if (entries_chapter != null && entries_chapter.size() > 0) {
                        QuestionEntry entry = entries_chapter.get(0);
                        entry.getId();
                        SpecialPracticeInfo dataBean = new SpecialPracticeInfo();
                        dataBean.setChapterid(chapterId + "");
                        dataBean.setCount(entries_chapter.size() + "");
                        dataBean.setImg("");
                        dataBean.setImg_url("");
                        dataBean.setTitle(entry.getChapterDes());
                        // With seven icons, chapters 1 to 6 get their own and chapter 7 onward
                        // shares the last; e.g. chapter 9 uses index 6.
                        dataBean.setImg_res(chapterFourIcons.length <= chapterId ? chapterFourIcons[chapterFourIcons.length - 1] : chapterFourIcons[chapterId - 1]);
                        chapters.add(dataBean);
                    } else if (entries_chapter.size() == 0) {
                        break;
                    }
                }
            }
            // Only a non-empty scan replaces the adapter's items, so an empty local bank keeps
            // what the list already showed.
            if (chapters != null && chapters.size() > 0) {
                adapter.setItems(chapters);
            }
        }


    }

    /**
     * The same getchapter request as the sub type 2 screen, but sub_type comes from the arguments
     * instead of a literal.
     */
    protected Map buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "getchapter");
        params.put("action", "subject");
        params.put("sub_type", subType);
        return params;
    }

    @Override
    protected void onResponse(String tag, Object result) {
        // Closed before the null and tag checks, so every response closes it.
        loadingDialog.dismiss();
        if (result != null && tag.equals("specialpracticeTag")) {
            handleResult(result);
        }
    }

    private void handleResult(Object result) {
        // A chapter array fills the list, a BaseBean reply has its message toasted, and any other
        // result type is ignored.
        if (result instanceof
                SpecialPracticeInfo[]) {
            final SpecialPracticeInfo[] info = (SpecialPracticeInfo[]) result;
            Logger.logDebug("chapters==> " + info.length);
            // A successful response replaces the list with server data. An empty list leaves the
            // adapter unchanged.
            chapters = new ArrayList<>(Arrays.asList(info));
            if (chapters != null && chapters.size() > 0) {
                adapter.setItems(chapters);
            }
        } else if (result instanceof BaseBean) {
            BaseBean info = (BaseBean) result;
            String msg = info.getMsg();
            Alert.toast(msg);
        }
    }

    @Override
    protected void onFailure(String tag, Call call, Exception e) {
        // A failure only closes the dialog; the list keeps its earlier items.
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * SpecialPracticeFragment's chapter list: a tapped chapter opens its questions in the answer screen, with type
     * "chapter" and the chapter's id (as the main version's ActivitySpecialPractice does).
     */
    static class ChapterItemClickListener2 implements AdapterView.OnItemClickListener {

        private final SpecialPracticeFragment fragment;

        ChapterItemClickListener2(SpecialPracticeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Read from the fragment at tap time; with no sub_type argument taps are ignored, as
            // they are once the fragment has no activity.
            String subType = fragment.subType;
            if (TextUtils.isEmpty(subType) || fragment.getActivity() == null) {
                return;
            }
            // Server and offline chapters are both SpecialPracticeInfo, so the cast holds for
            // either source; offline ones carry the ids "1", "2" and so on from the scan.
            SpecialPracticeInfo info = (SpecialPracticeInfo) parent.getItemAtPosition(position);
            Intent intent = new Intent(fragment.getActivity(), ActivityCommonAnswer.class);
            intent.putExtra("sub_type", subType);
            intent.putExtra("type", "chapter");
            intent.putExtra("chapterid", info.getChapterid());
            fragment.startActivity(intent);
        }
    }
}
