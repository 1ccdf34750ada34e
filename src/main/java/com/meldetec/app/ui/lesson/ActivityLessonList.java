/*
 * Shows a set of lesson items, chosen by the "ids" extra, as horizontal swipeable pages with an
 * "n/total" indicator in the title bar. initLayout builds the pager and asks for the items. The
 * 1240 reply fills lessonItems, hands them to LessonItemAdapter and sets the indicator to the
 * first page. Paging updates the indicator from the new position. A successful 1276 reply lets the
 * adapter mark the lesson being confirmed as done.
 */
package com.meldetec.app.ui.lesson;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.LessonItemBean;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

import dialog.ActionItem;
import app.net.ApiRequest;
import parser.ResponseParser;

public class ActivityLessonList extends AdbstractBaseActivity {


    RecyclerViewPager viewPager;

    private List<LessonItemBean> lessonItems = new ArrayList<>();
    LessonItemAdapter adapter;

    String lessonIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because initLayout sends lessonIds in its request; if the
        // base onCreate builds the layout, reading it later would send null.
        lessonIds = getIntent().getStringExtra("ids");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_lesson_list);
        super.initLayout();
        getTitleBar().setTitle("学习内容");
        viewPager = (RecyclerViewPager) findViewById(R.id.viewPager);
        adapter = new LessonItemAdapter(this);
        initPager();
        viewPager.setAdapter(adapter);
        showLoading(true);
        // The loading view stays up until the 1240 reply, which dismisses it whatever the result.
        ApiRequest.getInstance().getLessonComments(getContext(), lessonIds);
    }


    private void updatePageIndicator() {
        // With no items the indicator is left as it was; with 4 items it shows "1/4".
        if (lessonItems.size() > 0) {
            getTitleBar().setRightItem(new ActionItem("1/" + lessonItems.size()), 2);
        }
    }


    protected void initPager() {
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewPager.setLayoutManager(layout);
        viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Positions past the loaded list are ignored; moving to position 2 of 5 items
                // shows "3/5".
                if (lessonItems != null && lessonItems.size() > newPosition) {
                    getTitleBar().setRightItem(new ActionItem((newPosition + 1) + "/" + lessonItems.size()), 2);
                }

            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        ReqResult<LessonItemBean> mResult;
        switch (msg.what) {
            case 1240:
                //获取课程内容
                dismissLoading();

                mResult = ResponseParser.parseList(msg.obj, LessonItemBean.class);
                if (handleResult(mResult)) {
                    // A successful reply without a list keeps the pages already shown.
                    if (mResult.getResultList() != null) {
                        lessonItems.clear();
                        lessonItems.addAll(mResult.getResultList());
                        adapter.setData(lessonItems);
                        updatePageIndicator();
                    }
                }
                break;
            case 1276:
                ReqResult<String> confirmResult = ResponseParser.parse(msg.obj);
                if (handleResult(confirmResult)) {
                    adapter.refreshConfirmed();
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;

    }
}
