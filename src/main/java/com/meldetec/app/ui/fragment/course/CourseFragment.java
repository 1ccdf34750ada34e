/*
 * Shows the learner's booked course cards in a horizontal pager, with a subscribe button, a course
 * button and a top info block above them. loadData posts the preorder request, and onResponse
 * routes each reply by its request tag to a handler. handlePreorder stores orderList, node and
 * userGuide, builds the card adapter and then calls fillBlock to fill the top block. A card action
 * starts a scanner, and onActivityResult turns the scanned value into a member-lesson request.
 * Cancel, confirm-node and member-lesson replies call loadData again on success. The handlers
 * share these fields, so each relies on the earlier steps having filled them.
 */
package com.meldetec.app.ui.fragment.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meldetec.app.R;
import com.meldetec.app.bean.BaseInfo;
import com.meldetec.app.bean.BlockShowOne;
import com.meldetec.app.bean.BlockShowTwo;
import com.meldetec.app.bean.CourseCardInfo;
import com.meldetec.app.config.ApiConfig;
import com.meldetec.app.ui.activity.LoginActivity;
import com.meldetec.app.ui.fragment.base.LoadNetFragment;
import com.meldetec.app.utils.ToastUtils;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import adapters.CourseCardAdapter;
import dialog.CoachTimeDialog;
import dialog.LoadingDialog;
import dialog.SingleChoiceDialog;
import imageloader.DisplayOptions;
import navigation.Logger;
import navigation.Navigator;
import navigation.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CourseFragment extends LoadNetFragment implements CourseCardAdapter.OnItemActionListener {
    private static final String TAG = "CourseFragment";
    /**
     * Image options with the default user icon for loading, empty URI and failure, cached in
     * memory and on disk. The field is static, so every instance of the fragment shares it.
     */
    private static DisplayOptions displayOptions = new DisplayOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).considerExifParams(true).showImageOnLoading(R.mipmap.default_usericon).showImageForEmptyUri(R.mipmap.default_usericon).showImageOnFail(R.mipmap.default_usericon).build();
    protected RecyclerViewPager viewPager;
    private RelativeLayout rlTitleRight;
    private TextView tvCourseTips;
    private Button btnCourse;
    private Button btnSubscribeTrain;
    private LinearLayout llCardTopTwo;
    private LinearLayout llCardTopThree;
    private LinearLayout llCardTop;
    private LinearLayout llRestartLoading;
    private LinearLayout llRestartLoadingShow;
    private ProgressBar progressView;
    private TextView tvCardExamDes;
    private TextView tvCardExamTime;
    private TextView tvCardExamTime2;
    private Typeface typeface;
    /**
     * Type of the last card action passed to onItemAction. handleMemberLesson checks it for 2 to
     * decide whether to navigate after a scan succeeds.
     */
    private int actionType;
    /**
     * Cards currently in the pager: either the server's list or filler entries with id "-1".
     * onItemAction and onCancelCourse index it by adapter position.
     */
    List<CourseCardInfo.DataBean.OrderListBean> orderList;
    private CourseCardAdapter adapter;
    /**
     * Card chosen in onItemAction. It is read again in onActivityResult when the scan returns, and
     * in handleMemberLesson when the reply arrives.
     */
    private CourseCardInfo.DataBean.OrderListBean selectedOrder;
    private CourseCardInfo.DataBean.UserGuideBean userGuide;
    /**
     * The node's block_show value. fillBlock handles 2 and 3 as top-block layouts, onClick acts
     * only on 1, and handlePreorder hides the top block on 0.
     */
    private int blockShow;
    private CourseCardInfo.DataBean.NodeBean node;
    private String blockInfo;
    private String btnText;
    private String tipsText;
    /**
     * Copied from the node in fillBlock. On the course button with node type 5, zero blocks
     * booking and any other value caps the dialog's selection.
     */
    private int maxTokenNum;
    private int nodeType;
    /**
     * Reused holder for three filler cards. It is cleared before each refill so repeated loads do
     * not stack entries.
     */
    List<CourseCardInfo.DataBean.OrderListBean> placeholderOrders = new ArrayList<>();
    List<BlockShowOne> blockShowList;
    /**
     * Last page index reported by the pager's page-change callback. handlePreorder scrolls back to
     * it after rebuilding the adapter, so a reload keeps the user on the same card.
     */
    int scrollPosition;
    LoadingDialog loadingDialog;

    public static CourseFragment newInstance() {
        return new CourseFragment();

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
        return R.layout.fragment_course;
    }

    @Override
    public boolean isLoadOnce() {
        return super.isLoadOnce();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Binds the views, loads the typeface, creates the loading dialog and routes clicks to this
     * fragment's onClick. loadData and every response handler touch these fields, so this has to
     * have run first.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Used only for the start date text in fillBlock's block 3 case.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINCondensedBold.ttf");
        loadingDialog = new LoadingDialog(getActivity()).builder();
        btnSubscribeTrain = (Button) findView(R.id.bt_course_subscribe_train);
        rlTitleRight = (RelativeLayout) findView(R.id.rl_title_right);
        btnCourse = (Button) findView(R.id.bt_course_btn);
        btnCourse.setOnClickListener(this);
        tvCourseTips = (TextView) findView(R.id.tv_course_tips);
        tvCardExamDes = (TextView) findView(R.id.tv_card_exam_des);
        tvCardExamTime = (TextView) findView(R.id.tv_card_exam_time);
        tvCardExamTime2 = (TextView) findView(R.id.tv_card_exam_time2);

        llCardTop = (LinearLayout) findView(R.id.ll_card_top);
        llCardTopTwo = (LinearLayout) findView(R.id.ll_card_top_two);
        llCardTopThree = (LinearLayout) findView(R.id.ll_card_top_three);
        llRestartLoading = (LinearLayout) findView(R.id.ll_restart_loading);
        llRestartLoadingShow = (LinearLayout) findView(R.id.ll_restart_loading_show);
        llRestartLoadingShow.setOnClickListener(this);
        progressView = (ProgressBar) findView(R.id.progressView);
        btnSubscribeTrain.setOnClickListener(this);
        rlTitleRight.setOnClickListener(this);
        initViewPager();
    }

    /**
     * Resets the screen to a loading state and posts the preorder request. It hides all three top
     * blocks, shows the spinner area without the retry link, and shows the subscribe button. It
     * runs again after a successful cancel, confirm or member-lesson reply, and when the retry
     * link is tapped.
     */
    @Override
    public void loadData() {
        llCardTop.setVisibility(View.GONE);
        llCardTopTwo.setVisibility(View.GONE);
        llCardTopThree.setVisibility(View.GONE);

        llRestartLoading.setVisibility(View.VISIBLE);
        llRestartLoadingShow.setVisibility(View.GONE);
        btnSubscribeTrain.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);

        // The tag "preorderTag" is what onResponse matches to reach handlePreorder. The reply
        // class is CourseCardInfo, though handlePreorder also accepts a BaseInfo.
        postRequestWithClass("preorderTag", ApiConfig.API_URL, buildPreorderParams(), CourseCardInfo.class);
    }

    /**
     * Fixed parameters for the preorder list: method index, action preorder, type 5.
     */
    private Map buildPreorderParams() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "index");
        params.put("action", "preorder");
        params.put("type", "5");
        return params;
    }

    /**
     * The node id is whatever selection string the course-button dialogs hand back.
     */
    private Map buildConfirmNodeParams(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "confirmNode");
        params.put("action", "subject");
        params.put("node_id", id);
        return params;
    }

    /**
     * Runs for any failed request, whatever its tag. It shows the retry link, hides the spinner,
     * the top block and the subscribe button, and gives the pager a fresh adapter built with a
     * null list and block 0. orderList, selectedOrder and the node fields keep their previous
     * values.
     */
    @Override
    protected void onFailure(String tag, Call call, Exception e) {

        loadingDialog.dismiss();
        llRestartLoading.setVisibility(View.VISIBLE);
        llRestartLoadingShow.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        llCardTop.setVisibility(View.GONE);
        btnSubscribeTrain.setVisibility(View.GONE);


        adapter = new CourseCardAdapter(CourseFragment.this, getActivity(), viewPager, null, 0);
        viewPager.setAdapter(adapter);
        adapter.setOnItemActionListener(CourseFragment.this);
    }

    /**
     * Every reply dismisses the loading dialog and hides the loading area. A null reply only hides
     * the subscribe button. Any tag not listed below is ignored.
     */
    @Override
    protected void onResponse(String tag, Object response) {
        loadingDialog.dismiss();
        llRestartLoading.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        if (response == null) {
            btnSubscribeTrain.setVisibility(View.GONE);
        } else {
            if (tag.equals("preorderTag")) {
                handlePreorder(response);
            } else if (tag.equals("memberLessonTag")) {
                handleMemberLesson(response);
            } else if (tag.equals("cancleCourseTag")) {
                handleCancelCourse(response);
            } else if (tag.equals("confirmNodeTag")) {
                handleConfirmNode(response);
            }
        }

    }

    /**
     * Always toasts the server message and reloads only when success is the string "true". This
     * reply comes from the course-button dialogs.
     */
    private void handleConfirmNode(Object response) {
        if (response instanceof BaseInfo) {
            BaseInfo baseInfo = (BaseInfo) response;
            String msg = baseInfo.getMsg();
            ToastUtils.show(msg);

            if (baseInfo.getSuccess().equals("true")) {
                loadData();
            }

        }
    }

    /**
     * Same pattern as handleConfirmNode, for the reply to the cancel request sent by
     * onCancelCourse.
     */
    private void handleCancelCourse(Object response) {
        if (response instanceof BaseInfo) {
            BaseInfo baseInfo = (BaseInfo) response;
            String msg = baseInfo.getMsg();
            ToastUtils.show(msg);

            if (baseInfo.getSuccess().equals("true")) {
                loadData();
            }

        }
    }

    /**
     * Unlike the other handlers, the message is shown only on failure. On success the list is
     * reloaded, and for action type 2 with a chosen card the card's coach id, order id and time
     * range are passed with code 291 to Navigator.
     */
    private void handleMemberLesson(Object response) {
        if (response instanceof BaseInfo) {
            BaseInfo baseInfo = (BaseInfo) response;
            String msg = baseInfo.getMsg();
            if (baseInfo.getSuccess().equals("true")) {
                // loadData only posts a request, so selectedOrder still holds the scanned card
                // when it is read below.
                loadData();
                if (actionType == 2) {
                    if (selectedOrder != null) {
                        String coachId = selectedOrder.getCoach_id();
                        String orderId = selectedOrder.getId();
                        String timeEnd = selectedOrder.getTime_end();
                        String timeStart = selectedOrder.getTime_start();
                        String courseDate = selectedOrder.getCourse_date();
                        Bundle arg = new Bundle();
                        arg.putString("coach_id", coachId);
                        arg.putString("id", orderId);
                        // Joined as date, space, start, dash, end. For example, course_date X,
                        // time_start 09:00 and time_end 10:00 give "X 09:00-10:00".
                        arg.putString("course_time", courseDate + " " + timeStart + "-" + timeEnd);
                        // The keys coach_id, id and course_time match those EvaluateCoachFragment
                        // reads from its arguments in onCreate.
                        Navigator.openWithBundle(getActivity(), 291, arg);
                    }
                }
            } else {
                ToastUtils.show(msg);
            }
        }
    }

    /**
     * Handles two reply shapes. A successful CourseCardInfo stores the data, sets the top block
     * and subscribe button, builds the pager and fills the block. A BaseInfo whose success is
     * "false" shows three filler cards and the message. Any other success value, or a null
     * user_guide, changes nothing.
     */
    private void handlePreorder(Object response) {
        if (response instanceof CourseCardInfo) {
            CourseCardInfo courseCardInfo = (CourseCardInfo) response;
            String msg = courseCardInfo.getMsg();
            if (courseCardInfo.getSuccess().equals("true")) {
                CourseCardInfo.DataBean data = courseCardInfo.getData();
                orderList = data.getOrder_list();
                node = data.getNode();
                userGuide = data.getUser_guide();
                if (userGuide != null) {
                    int status = userGuide.getStatus();
                    // The node is read without its own check, so this path expects node whenever
                    // user_guide is present.
                    blockShow = node.getBlock_show();
                    blockInfo = node.getInfo();
                    // The return value is discarded; nodeType is set later in fillBlock.
                    node.getNode_type();
                    if (blockShow == 0) {
                        llCardTop.setVisibility(View.GONE);
                    } else {
                        llCardTop.setVisibility(View.VISIBLE);
                    }

                    // Only status 1 gets the active background; 0, 2 and any other value get the
                    // inactive one. A non-empty order list below overrides this with the active
                    // one.
                    if (status == 0) {
                        btnSubscribeTrain.setBackgroundResource(R.drawable.bt_bg_select_top_no);
                    } else if (status == 1) {
                        btnSubscribeTrain.setBackgroundResource(R.drawable.bt_bg_select_top);
                    } else if (status == 2) {
                        //不能约课
                        btnSubscribeTrain.setBackgroundResource(R.drawable.bt_bg_select_top_no);
                    } else {
                        btnSubscribeTrain.setBackgroundResource(R.drawable.bt_bg_select_top_no);
                    }

                    // With two orders, the adapter gets those two cards and the real blockShow,
                    // and the pager returns to scrollPosition. With zero orders, three fillers are
                    // appended, the adapter gets block 0, and the pager scrolls to index 1, the
                    // middle filler. A null list leaves the pager as it was.
                    if (orderList != null) {
                        int size = orderList.size();
                        if (size > 0) {
                            //已经约课
                            btnSubscribeTrain.setBackgroundResource(R.drawable.bt_bg_select_top);
                            adapter = new CourseCardAdapter(CourseFragment.this, getActivity(), viewPager, orderList, blockShow);
                            viewPager.setAdapter(adapter);
                            adapter.setOnItemActionListener(CourseFragment.this);
                            Logger.debug("滚动到" + scrollPosition);
                            viewPager.scrollToPosition(scrollPosition);
                        } else {
                            // The same filler object is added three times, so all three entries
                            // share id "-1".
                            placeholderOrders.clear();
                            CourseCardInfo.DataBean.OrderListBean orderListBean = new CourseCardInfo.DataBean.OrderListBean();
                            orderListBean.setId("-1");
                            placeholderOrders.add(orderListBean);
                            placeholderOrders.add(orderListBean);
                            placeholderOrders.add(orderListBean);
                            // orderList is the server's empty list here, so after this it holds
                            // the three fillers.
                            orderList.addAll(placeholderOrders);
                            adapter = new CourseCardAdapter(CourseFragment.this, getActivity(), viewPager, orderList, 0);
                            viewPager.setAdapter(adapter);
                            adapter.setOnItemActionListener(CourseFragment.this);
                            viewPager.scrollToPosition(1);
                        }
                    }
                    // Runs whenever userGuide is set, even when the order list was null.
                    fillBlock();
                }
            }
        } else if (response instanceof BaseInfo) {
            BaseInfo baseInfo = (BaseInfo) response;
            String msg = baseInfo.getMsg();
            if (baseInfo.getSuccess().equals("false")) {
                placeholderOrders.clear();
                llRestartLoading.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                btnSubscribeTrain.setBackgroundResource(R.drawable.bt_bg_select_top_no);
                CourseCardInfo.DataBean.OrderListBean orderListBean = new CourseCardInfo.DataBean.OrderListBean();
                orderListBean.setId("-1");
                placeholderOrders.add(orderListBean);
                placeholderOrders.add(orderListBean);
                placeholderOrders.add(orderListBean);
                // orderList becomes the very list object placeholderOrders refers to. A later
                // clear of placeholderOrders empties orderList too, until a server list replaces
                // it.
                orderList = placeholderOrders;
                adapter = new CourseCardAdapter(CourseFragment.this, getActivity(), viewPager, orderList, 0);
                viewPager.setAdapter(adapter);
                adapter.setOnItemActionListener(CourseFragment.this);
                viewPager.scrollToPosition(1);
                ToastUtils.show(msg);
            }
        }
    }

    /**
     * Copies the node's button text, tips, token limit and type, which onClick reads later. Block
     * 2 parses info as a JSON object and shows its title in the third top block. Block 3 parses
     * the same class and shows sub_title and start_date in the second. Other values leave info
     * unparsed; for block 1 onClick parses it as an array.
     */
    private void fillBlock() {
        btnText = node.getBtn();
        tipsText = node.getTips();
        maxTokenNum = node.getMax_token_num();
        nodeType = node.getNode_type();
        btnCourse.setText(btnText);
        tvCourseTips.setText(tipsText);
        if (blockShow == 2) {
            //考试
            BlockShowTwo blockShowOne = JSONObject.parseObject(blockInfo, BlockShowTwo.class);
            String title = blockShowOne.getTitle();
            llCardTop.setVisibility(View.GONE);
            llCardTopThree.setVisibility(View.VISIBLE);
            tvCardExamDes.setText(title);
        } else if (blockShow == 3) {
            llCardTop.setVisibility(View.GONE);
            llCardTopThree.setVisibility(View.GONE);
            BlockShowTwo blockShowTwo = JSONObject.parseObject(blockInfo, BlockShowTwo.class);
            llCardTopTwo.setVisibility(View.VISIBLE);
            String subtitle = blockShowTwo.getSub_title();
            String start_date = blockShowTwo.getStart_date();
            tvCardExamTime.setText(subtitle);
            tvCardExamTime2.setText(start_date);
            tvCardExamTime2.setTypeface(typeface);
        }
    }

    /**
     * Handles the title-right area, the retry link, the course button and the subscribe button.
     * Other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.rl_title_right:
                // Repeated taps inside the interval that isFastClick checks are dropped, for this
                // area only.
                if (!ToastUtils.isFastClick()) {
                    // No stored token means the login screen opens with need_login "apply" inside
                    // a bundle, under request code 100. onActivityResult in this class acts only
                    // on 555 and 666.
                    String token = PrefsUtil.getString("key_app_token", "");
                    if (TextUtils.isEmpty(token)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("need_login", "apply");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("login_bundle", bundle);
                        startActivityForResult(intent, 100);
                    } else {
                        Navigator.open(getActivity(), 52);
                    }
                }
                break;

            case R.id.ll_restart_loading_show:
                loadData();
                break;
            case R.id.bt_course_btn:
                // Only block 1 reacts. Node type 5 uses the multi-pick time dialog, capped by
                // maxTokenNum: with 3 the subtitle reads "(最多可选择3节课)", and with 0 the dialog never
                // opens and a refusal toast is shown instead. Any other node type uses a
                // single-choice dialog titled with the node's button text.
                if (blockShow == 1) {
                    if (nodeType == 5) {
                        if (maxTokenNum == 0) {
                            String msg = "预约失败，您需要上完一节集训课程才能继续预约。";
                            ToastUtils.show(msg);
                        } else {
                            // The info string is parsed again on every click, as a JSON array of
                            // BlockShowOne.
                            blockShowList = JSONArray.parseArray(blockInfo, BlockShowOne.class);
                            CoachTimeDialog flowLayoutDialog = new CoachTimeDialog(getActivity()).builder();
                            flowLayoutDialog.setData(blockShowList, maxTokenNum).setTitle("预约集训时间", "(最多可选择" + maxTokenNum + "节课)")
                                    .setPositiveButton("确定", new CoachTimeDialog.OnCoachClickListener() {
                                        @Override
                                        public void onClick(View v, String selectMap, int selectSize) {
                                            //请求确认接口
                                            String nodeId = selectMap;
                                            // The dialog's selection string is sent unchanged as
                                            // node_id, and handleConfirmNode reloads on success.
                                            postRequestWithClass("confirmNodeTag", ApiConfig.API_URL, buildConfirmNodeParams(nodeId), BaseInfo.class);
                                        }
                                    })
                                    .setNegativeButton("", new CoachTimeDialog.OnCancelClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                        }


                    } else {
                        // Same array parsing as the type 5 branch, feeding a single-choice list
                        // instead.
                        blockShowList = JSONArray.parseArray(blockInfo, BlockShowOne.class);
                        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(getActivity()).builder();
                        singleChoiceDialog.setData(blockShowList)
                                .setTitle(btnText).setPositiveButton("确定", new SingleChoiceDialog.OnSingleClickListener() {
                            @Override
                            public void onClick(View view, String selectMap) {
                                //请求确认接口
                                String nodeId = selectMap;
                                postRequestWithClass("confirmNodeTag", ApiConfig.API_URL, buildConfirmNodeParams(nodeId), BaseInfo.class);
                            }
                        }).setNegativeButton("", new SingleChoiceDialog.OnSingleCancelClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();
                    }
                }
                break;
            // Acts on the user_guide from the last successful preorder reply; before one arrives
            // nothing happens. Status 0 toasts the guide text, and "" + text prints "null" if the
            // text is null. Status 1 passes is_choosecoach to Navigator with code 115. Status 2
            // shows a fixed refusal. Any other status does nothing.
            case R.id.bt_course_subscribe_train:
                if (userGuide != null) {
                    int status = userGuide.getStatus();
                    if (status == 0) {
                        String text = userGuide.getText();
                        ToastUtils.show("" + text);
                    } else if (status == 1) {
                        int is_choosecoach = userGuide.getIs_choosecoach();
                        Bundle arg = new Bundle();
                        arg.putInt("is_choosecoach", is_choosecoach);
                        Navigator.openWithBundle(getActivity(), 115, arg);
                    } else if (status == 2) {
                        ToastUtils.show("您还不能约课~");
                    }

                }


                break;
        }
    }

    /**
     * Sets up the card pager as a horizontal, non-reversed list with fixed size. The trigger
     * offset and fling factor tune how readily a drag or a fling moves to another page.
     */
    protected void initViewPager() {
        viewPager = (RecyclerViewPager) findView(R.id.viewpager);
        //set layout manager
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);


        viewPager.setTriggerOffset(0.15f);
        viewPager.setFlingFactor(0.25f);

        viewPager.setLayoutManager(layout);
        viewPager.setHasFixedSize(true);
        viewPager.setLongClickable(true);
        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

        });

        // The page-change callback stores the new index so that handlePreorder can restore it
        // after a reload.
        viewPager.a(new com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                scrollPosition = newPosition;
            }
        });

        viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            }
        });


    }

    /**
     * Records the action type and the card, then starts the scanner: type 1 uses request code 555
     * and type 2 uses 666. Other types only record. The position must be a valid index into
     * orderList.
     */
    @Override
    public void onItemAction(int type, TextView tv, int position) {
        actionType = type;
        if (orderList != null) {
            selectedOrder = orderList.get(position);
            if (type == 1) {
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 555);
            } else if (type == 2) {
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 666);
            }
        }
    }

    /**
     * Sends a cancel request for the card's id. Filler cards carry id "-1".
     */
    @Override
    public void onCancelCourse(int position) {
        if (orderList != null) {
            String resId = orderList.get(position).getId();
            postRequestWithClass("cancleCourseTag", ApiConfig.API_URL, buildCancelParams(resId), BaseInfo.class);
        }
    }

    /**
     * The coach id here is the scanned value, not the coach id stored on the card.
     */
    private Map buildMemberLessonParams(String resId, String coachId) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "start_end_lesson");
        params.put("action", "member_lesson");
        params.put("coach_id", coachId);
        params.put("id", resId);
        return params;
    }

    /**
     * Cancel request for one order: method order, action preorder, op 2.
     */
    private Map buildCancelParams(String resId) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "order");
        params.put("action", "preorder");
        params.put("id", resId);
        params.put("op", "2");
        return params;
    }

    /**
     * Handles the scanner's return for both card action codes. Only RESULT_OK counts, and the
     * extra "result" is taken as the coach id. Both codes send the same member-lesson request; the
     * stored actionType decides what handleMemberLesson does next. Without a card chosen earlier
     * by onItemAction, nothing is sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 666 || requestCode == 555) {
            Activity activity = getActivity();
            //扫描结果回调
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String coachIdNew = bundle.getString("result");
                if (selectedOrder != null) {
                    // Read from the card, but the request below sends the scanned value instead.
                    String coachIdOld = selectedOrder.getCoach_id();
                    String resId = selectedOrder.getId();
                    postRequestWithClass("memberLessonTag", ApiConfig.API_URL, buildMemberLessonParams(resId, coachIdNew), BaseInfo.class);
                }
            }
        }
    }


}
