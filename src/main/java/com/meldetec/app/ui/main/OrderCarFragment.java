/*
 * Shows the logged-in user's booked lessons as a horizontally paged, centre-scaled carousel of
 * cards. It routes the order button, the title-right notification area and each card's actions to
 * booking, scanning, cancelling or payment screens. loadCourseCards either fills a single
 * placeholder card or fires a request; the reply comes back through handleMessage under what 1228
 * and is applied by bindCourseCards. bindCourseCards sets the guide state, the card list and
 * header visibility. Every action that changes bookings, and any screen returning a matching
 * request code, ends by calling loadCourseCards again, so the server list stays the one source of
 * the cards.
 */
package com.meldetec.app.ui.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import permission.PermissionCallback;
import permission.PermissionRequester;

import app.util.LogUtil;
import app.util.ShareUtil;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.base.ui.BaseFragment2;
import com.meldetec.app.bean.CourseCardsBean;
import com.meldetec.app.bean.StartEndLessonBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.meldetec.app.ui.adapter.course.CourseCardAdapter;
import com.meldetec.app.ui.course.ActivityChooseCoach;
import com.meldetec.app.ui.course.ActivityChooseCoachNew;
import com.meldetec.app.ui.course.ActivityCoachCourseTable;
import com.meldetec.app.ui.course.ActivityCourseNoNotification;
import com.meldetec.app.ui.lesson.ActivityLessonList;
import com.meldetec.app.ui.menu.ActivityCheckOut;
import com.meldetec.app.ui.personal_center.ActivityAccountDetail;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import app.dialog.MoneyPacketDialog;
import app.dialog.ShareDialog;

import app.common.DialogHelper;
import app.common.NotificationStatus;
import app.common.QrcodeScanner;

import parser.ResponseParser;

import app.prefs.StudentPrefs;
import app.net.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CourseCardAdapter.CourseCardListener so the adapter can report card action clicks,
 * cancel requests and countdown ends back into this fragment.
 */
public class OrderCarFragment extends BaseFragment2 implements CourseCardAdapter.CourseCardListener
{
    protected RecyclerViewPager viewPager;
    private Button orderButton;
    private RelativeLayout titleRightLayout;
    private CourseCardAdapter adapter;
    private TextView mLiftImageView;
    private LinearLayout evaluateAwardLayout;
    /**
     * Action code from the last onActionClick; 1 and 2 both start a QR scan after the camera
     * permission is granted.
     */
    private int selectedAction;
    /**
     * Reusable backing list for the single placeholder card; showPlaceholderOrder clears and
     * refills it each time.
     */
    List<CourseCardsBean.OrderListBean> orderCards;
    /**
     * Card captured when an action is clicked, read later in onActivityResult to know which order
     * the scan result belongs to.
     */
    private CourseCardsBean.OrderListBean selectedOrder;
    /**
     * Set to 555 or 666 just before a scan starts; onActivityResult plays the message sound only
     * when it is 555.
     */
    private int cameraRequestCode;
    private SoundPool soundPool;
    private int soundId;
    private boolean isCourseSendOpen;
    private LinearLayout mainLayout;
    private ImageView complainView;
    private FrameLayout restartLoadingLayout;
    private CourseCardsBean.NodeBean node;
    /**
     * Mirrors userGuide.getStatus(); -100 is the constructor's value and stays until a guide
     * arrives, which handleOrderButtonClick treats as not logged in.
     */
    private int guideStatus;
    private CourseCardsBean.UserGuideBean userGuide;
    private String guideText;
    private final String logTag = "OrderCarFragment";
    /**
     * Cards currently shown, indexed by adapter position; onActionClick and onCancelCourse look up
     * positions in it, so it must be replaced whenever the adapter's cards change.
     */
    private List<CourseCardsBean.OrderListBean> orderList = new ArrayList<>();
    /**
     * Pending timed-charge payment from the last response; a non-empty order code there triggers
     * the payment dialog.
     */
    private CourseCardsBean.PayNodeBean payNode;


    public OrderCarFragment()
    {
        // Sentinel status so an order-button tap before any guide loads goes to login instead of
        // doing nothing.
        guideStatus = -100;
        orderCards = new ArrayList<>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Pool allows up to 10 simultaneous streams on the system stream; the scan-confirmation
        // sound is loaded once here and released in onDestroy.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(getActivity(), R.raw.sound_message_voice, 1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        soundPool.release();
        // Stops the adapter's countdown so it cannot call onCountdownFinish, and through it
        // loadCourseCards, after the fragment is gone.
        adapter.cancelCountdown();
        super.onDestroy();
    }

    @Override
    protected void onInit()
    {
        // The layout must be set before super.onInit and before any findViewById call below.
        setContentLayout(R.layout.fragment_course);
        super.onInit();
        orderButton = (Button) findViewById(R.id.order_course_button);
        titleRightLayout = (RelativeLayout) findViewById(R.id.rl_title_right);
        restartLoadingLayout = (FrameLayout) findViewById(R.id.ll_restart_loading);
        evaluateAwardLayout = (LinearLayout) findViewById(R.id.ll_evaluate_award);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        complainView = (ImageView) findViewById(R.id.img_tucao);
        restartLoadingLayout.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        complainView.setOnClickListener(this);
        viewPager = (RecyclerViewPager) findViewById(R.id.viewpager);
        // Pager layout manager and scroll listeners are attached before the adapter is set, so the
        // first layout already gets the scaling.
        setupPager();
        // Adapter starts on the empty orderList and receives real or placeholder cards later
        // through setCards.
        adapter = new CourseCardAdapter(this, orderList);
        viewPager.setAdapter(adapter);
        adapter.setListener(this);
        mLiftImageView = (TextView) findViewById(R.id.tv_title_left);
        mLiftImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlogged users are sent to login with request code 1120, whose RESULT_OK reloads
                // the cards in onActivityResult.
                if (!QXCApplication.getInstance().getLoginState())
                {
                    QXCApplication.getInstance().gotoLoginForResult(getActivity(), 1120);
                    showToast("请您先登录");
                    return;
                }
                else
                {
                    startActivity(new Intent(getActivity(), ActivityLessonList.class));
                }
            }
        });

        // First load runs at the end of onInit, once every view it touches exists.
        loadCourseCards();
    }

    /**
     * Entry point for every refresh: initial load, retry tap, countdown end, returned screens and
     * successful server actions.
     */
    public void loadCourseCards()
    {
        // A detached fragment has no activity for the request or the colour lookups, so the call
        // is dropped.
        if (getActivity() == null)
        {
            return;
        }
        if (!QXCApplication.getInstance().getLoginState())
        {
            // Logged-out state shows a disabled button and one placeholder card and makes no
            // network call.
            setOrderButtonEnabled(false);
            showPlaceholderOrder();
        }
        else
        {
            showLoading(true);
            // Result arrives asynchronously as message 1228 in handleMessage, which hides the
            // loading view.
            ApiRequest.getInstance().getPreorderIndex(getActivity());
        }
    }

    /**
     * Applies one card-list response: complaint icon, award link, pending payment, guide state,
     * cards, then header visibility. A null response leaves everything as it was.
     */
    @RequiresApi
    private void bindCourseCards(final CourseCardsBean cardsBean)
    {
        if (cardsBean == null)
        {
            return;
        }

        payNode = cardsBean.getTiming_pay_node();
        // Complaint icon shows only when the flag is exactly the string "1"; any other value,
        // including null, hides it.
        if ("1".equals(cardsBean.getIs_show_complain()))
        {
            complainView.setVisibility(View.VISIBLE);
        }
        else
        {
            complainView.setVisibility(View.GONE);
        }

        //设置评价领奖按钮
        if (!TextUtils.isEmpty(cardsBean.getEvaluate_winner_herf()))
        {
            evaluateAwardLayout.setVisibility(View.VISIBLE);
            // Click listener captures this response, so the link opened is the one from the latest
            // bind; request code 32 reloads the cards on any return.
            evaluateAwardLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getContext(), ActivityWebView.class);
                    intent.putExtra("url", cardsBean.getEvaluate_winner_herf());
                    startActivityForResult(intent, 32);
                }
            });
        }
        else
        {
            evaluateAwardLayout.setVisibility(View.GONE);
        }

        if (payNode != null)
        {
            // Payment dialog appears on every bind that carries an order code, including reloads
            // after the dialog itself.
            if (!TextUtils.isEmpty(payNode.getOrder_code()))
            {
                showPayDialog(payNode.getText(), payNode.getOrder_code());
            }
        }

        // May be null; refreshOrderList then leaves the adapter's previous cards in place.
        orderList = cardsBean.getOrder_list();

        node = cardsBean.getNode();
        userGuide = cardsBean.getUser_guide();
        // Guide state is updated before the list so the button colour and guideStatus are current
        // when cards appear.
        updateGuideState();
        refreshOrderList();
        // Only the exact string "1" counts as open; it decides the title-right visibility below
        // and the tap behaviour in handleNotificationPermission.
        isCourseSendOpen = "1".equals(cardsBean.getIs_open_curri_send());
        // Title-right visibility depends on the notification status and, for status 0 and for
        // status 1 with sending closed, on the account's is_member flag equal to 1. Example:
        // status 1, sending open gives GONE regardless of membership. Other statuses leave
        // visibility unchanged.
        switch (NotificationStatus.getStatus(getActivity()))
        {
            case -1:
                titleRightLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (isCourseSendOpen)
                {
                    titleRightLayout.setVisibility(View.GONE);
                }
                else
                {
                    if (1 == QXCApplication.getInstance().getAccount().is_member)
                    {
                        titleRightLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        titleRightLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 0:
                if (1 == QXCApplication.getInstance().getAccount().is_member)
                {
                    titleRightLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    titleRightLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Only restyles the button with a background and text colour; it never disables clicks, so
     * handleOrderButtonClick still decides what a tap does.
     */
    private void setOrderButtonEnabled(boolean eanble)
    {
        if (eanble)
        {
            orderButton.setBackgroundResource(R.drawable.icon_btn_order_select);
            orderButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
        else
        {
            orderButton.setBackgroundResource(R.drawable.icon_btn_order_disable);
            orderButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
        }
    }


    /**
     * Confirm opens checkout for the order with request code 1034, whose RESULT_OK reloads the
     * cards; the second button calls cancelTimingChargeOrder for the same order code.
     */
    public void showPayDialog(String content, final String orderCode)
    {
        DialogHelper.showDialog(getActivity(), getString(R.string.tips_message), content,
            getString(R.string.sure), getString(R.string.Cancel), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), ActivityCheckOut.class);
                    intent.putExtra("order_code", orderCode);
                    intent.putExtra("pay_enter", "curr_page");
                    startActivityForResult(intent, 1034);
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startPaymentCheck(orderCode);
                }
            }
        );
    }

    private void startPaymentCheck(String orderCode)
    {
        // Loading stays visible until a handled response message dismisses it.
        showLoading(true);
        ApiRequest.getInstance().cancelTimingChargeOrder(getActivity(), orderCode);
    }

    /**
     * A non-empty list is shown and scrolled to a chosen card; an empty list falls back to the
     * placeholder; null does nothing.
     */
    private void refreshOrderList()
    {
        if (orderList != null)
        {
            if (orderList.size() > 0)
            {
                adapter.setCards(orderList);
                scrollToCurrentOrder();
            }
            else
            {
                showPlaceholderOrder();
            }
        }
    }

    /**
     * Order id to bring into view on the next refresh; it is consumed (set to "") once a matching
     * card is found.
     */
    private String pendingOrderId;

    public void setPendingOrderId(String id)
    {
        pendingOrderId = id;
    }

    /**
     * Chooses the card index to scroll to, starting from -1 for none. If a pending id matches a
     * card, it sets the index and clears the id. A card whose status is the string "4" is searched
     * next.
     */
    private void scrollToCurrentOrder()
    {
        int targetIndex = -1;
        if (!TextUtils.isEmpty(pendingOrderId))
        {
            for (CourseCardsBean.OrderListBean orderBean : orderList)
            {
                if (pendingOrderId.equals(orderBean.getId()))
                {
                    targetIndex = orderList.indexOf(orderBean);
                    pendingOrderId = "";
                    break;
                }
            }
        }

        for (CourseCardsBean.OrderListBean bean : orderList)
        {
            if (bean != null && "4".equals(bean.getRes_status()))
            {
                targetIndex = orderList.indexOf(bean);
                break;
            }
        }

        // Cards with status "1" are only considered when no earlier step picked an index; example:
        // statuses ["1","2","1"] with no pending id give index 0.
        if (targetIndex == -1)
        {
            for (CourseCardsBean.OrderListBean bean : orderList)
            {
                if (bean != null && "1".equals(bean.getRes_status()))
                {
                    targetIndex = orderList.indexOf(bean);
                    break;
                }
            }
        }

        // With no match the pager keeps whatever position it had.
        if (targetIndex != -1)
        {
            viewPager.scrollToPosition(targetIndex);
        }
    }

    /**
     * Placeholder is a blank card with id "-1"; orderList gets a copy so position lookups see one
     * card, and the pager is reset to the first page.
     */
    private void showPlaceholderOrder()
    {
        orderCards.clear();
        CourseCardsBean.OrderListBean bean = new CourseCardsBean.OrderListBean();
        bean.setId("-1");
        orderCards.add(bean);
        orderList = new ArrayList<>(orderCards);
        adapter.setCards(orderCards);
        viewPager.scrollToPosition(0);
    }

    /**
     * A missing guide only disables the button styling; guideStatus and guideText keep their
     * previous values.
     */
    private void updateGuideState()
    {
        if (userGuide == null)
        {
            setOrderButtonEnabled(false);
            return;
        }

        guideStatus = userGuide.getStatus();
        guideText = userGuide.getText();
        // Only status 1 shows the enabled style, matching the only status for which
        // handleOrderButtonClick opens a booking screen.
        if (guideStatus == 1)
        {
            setOrderButtonEnabled(true);
        }
        else
        {
            setOrderButtonEnabled(false);
        }

    }

    @Override
    public void onClick(View v)
    {
        // Every click handled here requires login first, including the retry layout, so logged-out
        // taps go to login with request code 1120.
        if (!QXCApplication.getInstance().getLoginState())
        {
            QXCApplication.getInstance().gotoLoginForResult(this, 1120);
            showToast("请您先登录");
            return;
        }
        switch (v.getId())
        {
            case R.id.ll_restart_loading:
                loadCourseCards();
                break;
            case R.id.order_course_button:
                handleOrderButtonClick();
                break;
            case R.id.rl_title_right:
                handleNotificationPermission();
                break;
            case R.id.img_tucao:
                ActivityTeasing_.intentBuilder(this).start();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleNotificationPermission()
    {
        switch (NotificationStatus.getStatus(getActivity()))
        {
            case 0:
                DialogHelper.showCancelableDialog(getActivity(), true, "友情提示",
                    "您未打开消息通知，接收放课通知请在【设置】中开启乐驾通的通知权限", "开启通知", "取消", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            openAppSettings();
                        }
                    }, null);
                break;
            case 1:
                if (!isCourseSendOpen)
                {
                    Intent intent = new Intent(getActivity(), ActivityCourseNoNotification.class);
                    // Request code 100 makes a RESULT_OK return reload the cards.
                    startActivityForResult(intent, 100);
                }
                break;

            default:
                DialogHelper.showCancelableDialog(getActivity(), true, "友情提示",
                    "请确保您已经打开消息通知，接收放课通知请在【设置】中开启乐驾通的通知权限", "点击查看", "取消", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            openAppSettings();
                        }
                    }, null);
                break;
        }
    }

    /**
     * Opens the system app-details page for this package on API 9 and later, or the older settings
     * activity below that. A failure to start, such as no activity to handle the intent, ends in a
     * toast.
     */
    public void openAppSettings()
    {
        try
        {
            Intent intent = new Intent();
            // New-task flag lets the settings screen start as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 9)
            {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
            }
            else if (Build.VERSION.SDK_INT <= 8)
            {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", getContext().getPackageName());
            }
            startActivity(intent);
        }
        catch (Exception e)
        {
            showToast("对不起，您的手机暂不支持");
        }
    }

    /**
     * Acts on guideStatus: 0 shows the server text, 1 opens a booking screen, -100 goes to login,
     * 2 shows a cannot-book toast, and any other value does nothing.
     */
    private void handleOrderButtonClick()
    {
        if (guideStatus == 0)
        {
            showToast(guideText);
        }
        else if (guideStatus == 1)
        {
            // guideStatus can be 1 from an earlier guide while userGuide is null, so the flags
            // below are guarded.
            if (userGuide == null)
            {
                return;
            }
            // Flag 1 picks a screen by priority: coach flag first, then time flag, then
            // pre-selection. Example: both flags 1 opens ActivityChooseCoachNew. All use request
            // 100 so a successful return reloads.
            if (userGuide.getIs_user_selectclass() == 1)
            {
                if (userGuide.getIs_had_coach() == 1)
                {
                    startActivityForResult(new Intent(getActivity(), ActivityChooseCoachNew.class),
                        100);
                }
                else if (userGuide.getIs_had_time() == 1)
                {
                    startActivityForResult(new Intent(getActivity(), ActivityOrderCourse.class),
                        100);
                }
                else
                {
                    startActivityForResult(new Intent(getActivity(), ActivityPreSelectCourse.class),
                        100);
                }
            }
            else
            {
                if (userGuide.getIs_choosecoach() == 1)
                {
                    Intent intent = new Intent(getActivity(), ActivityChooseCoach.class);
                    // The same flag that chose the screen is passed on under "has_coach", so
                    // ActivityChooseCoach gets 1 and ActivityCoachCourseTable gets the other
                    // value.
                    intent.putExtra("has_coach", userGuide.getIs_choosecoach());
                    startActivityForResult(intent, 100);
                }
                else
                {
                    Intent intent = new Intent(getActivity(), ActivityCoachCourseTable.class);
                    intent.putExtra("has_coach", userGuide.getIs_choosecoach());
                    startActivityForResult(intent, 100);
                }
                LogUtil.logInfo(StudentPrefs.getString("key_app_choose_city", ""));
            }
        }
        else if (guideStatus == -100)
        {
            showToast("请您先登录");
            QXCApplication.getInstance().gotoLoginForResult(this, 1120);
        }
        else if (guideStatus == 2)
        {
            showToast("您还不能约课~");
        }
    }

    /**
     * 初始化viewpager
     */
    protected void setupPager()
    {

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
            LinearLayoutManager.HORIZONTAL, false);

        // 设置滚动触发百分比
        viewPager.setTriggerOffset(0.15f);
        // 设置fling系数
        viewPager.setFlingFactor(0.25f);

        viewPager.setLayoutManager(linearLayoutManager);
        // Fixed size is declared because card count changes do not resize the pager itself.
        viewPager.setHasFixedSize(true);
        viewPager.setLongClickable(true);
        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                final int childCount = viewPager.getChildCount();
                if (childCount < 1)
                {
                    return;
                }

                // The first child's width stands for every card, so cards are assumed equal width.
                final int itemWidth = viewPager.getChildAt(0).getWidth();
                // parentMiddleX is the left edge a centred card would have; example: pager 1080
                // wide, card 800 gives 140.
                final int parentMiddleX = (viewPager.getWidth() - itemWidth) / 2;


                for (int i = 0; i < childCount; i++)
                {
                    final View childView = recyclerView.getChildAt(i);
                    // Left-side cards shrink as they move left: ratio = (140 - left) / 800 with
                    // the numbers above, so left 140 gives scale 1.0 and left -660 or further
                    // gives 0.9.
                    if (childView.getLeft() <= parentMiddleX)
                    {
                        float distanceFromMiddleRatio = 1f;
                        if (childView.getLeft() >= parentMiddleX - childView.getWidth())
                        {
                            distanceFromMiddleRatio = 1f * (parentMiddleX - childView.getLeft()) / childView.getWidth();
                        }
                        // 0.1 是变化倍率
                        final float scale = 1f - distanceFromMiddleRatio * 0.1f;

                        childView.setScaleY(scale);
                        childView.setScaleX(scale);
                    }
                    else
                    {
                        // Right-side cards grow as they approach centre: ratio = (1080 - 140 -
                        // left) / 800, so left 940 or beyond gives 0.9 and left 540 gives 0.95.
                        float distanceFromMiddleRatio = 0f;
                        if (childView.getLeft() <= recyclerView.getWidth() - parentMiddleX)
                        {
                            distanceFromMiddleRatio = 1f * (recyclerView.getWidth() - parentMiddleX - childView.getLeft()) / childView.getWidth();
                        }
                        // 0.1 是变化倍率
                        final float scale = distanceFromMiddleRatio * 0.1f + 0.9f;

                        childView.setScaleY(scale);
                        childView.setScaleX(scale);
                    }

                }
            }
        });

        viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener()
        {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition)
            {
                // Reads the first card only, whatever page is now shown.
                if (orderList != null && orderList.size() > 0)
                {
                    CourseCardsBean.OrderListBean card = orderList.get(0);
                    if (card.getId().equals("-1"))
                    {
                        // 是占位卡片
                    }
                    else
                    {
                        // 非占位卡片
                    }
                }
            }
        });


        // Scroll events do not fire on plain layout passes, so scales are reset here after layout
        // to keep the resting state correct.
        viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // With one or two attached children, the child matching the current position is
                // full size; with three or more, the middle attached child is taken as current and
                // its neighbours shrink.
                if (viewPager.getChildCount() < 3)
                {
                    if (viewPager.getChildAt(1) != null)
                    {
                        if (viewPager.getCurrentPosition() == 0)
                        {
                            View v1 = viewPager.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                            View v0 = viewPager.getChildAt(0);
                            v0.setScaleY(1.0f);
                            v0.setScaleX(1.0f);
                        }
                        else
                        {
                            View v1 = viewPager.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                            View v0 = viewPager.getChildAt(1);
                            v0.setScaleY(1.0f);
                            v0.setScaleX(1.0f);
                        }
                    }
                }
                else
                {
                    if (viewPager.getChildAt(0) != null)
                    {
                        View v0 = viewPager.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }

                    if (viewPager.getChildAt(1) != null)
                    {
                        View v1 = viewPager.getChildAt(1);
                        v1.setScaleY(1.0f);
                        v1.setScaleX(1.0f);
                    }

                    if (viewPager.getChildAt(2) != null)
                    {
                        View v2 = viewPager.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }
                }
            }
        });
    }


    /**
     * Login is checked only when orderList is non-null; position indexes orderList, so it must
     * match the adapter's current cards.
     */
    @Override
    public void onActionClick(int actionName, TextView actionView, final int position)
    {
        selectedAction = actionName;
        if (orderList != null)
        {
            if (!QXCApplication.getInstance().getLoginState())
            {
                QXCApplication.getInstance().gotoLoginForResult(this, 1120);
                showToast("请您先登录");
                return;
            }
            selectedOrder = orderList.get(position);
            // Status "5" cards reject any action with a toast.
            if ("5".equals(selectedOrder.getRes_status()))
            {
                showToast("课程已结束");
                return;
            }
            if (selectedAction == 1)
            {
                // Both actions need the camera; the scan starts only from onGranted, and
                // cameraRequestCode records which action started it.
                new PermissionRequester(getActivity(), new PermissionCallback()
                {
                    @Override
                    public void onGranted()
                    {
                        cameraRequestCode = 555;
                        QrcodeScanner.startQrScan(OrderCarFragment.this);
                    }

                    @Override
                    public void onDenied()
                    {
                        showMessage("需要开启拍照权限，请到设置中开启相关权限");
                    }
                }).request("android.permission.CAMERA");
            }
            else if (selectedAction == 2)
            {
                new PermissionRequester(getActivity(), new PermissionCallback()
                {
                    @Override
                    public void onGranted()
                    {
                        cameraRequestCode = 666;
                        QrcodeScanner.startQrScan(OrderCarFragment.this);
                    }

                    @Override
                    public void onDenied()
                    {
                        showMessage("需要开启拍照权限，请到设置中开启相关权限");
                    }
                }).request("android.permission.CAMERA");
            }
        }

    }

    /**
     * The position is captured now but the order id is read from orderList only when the user
     * confirms.
     */
    @Override
    public void onCancelCourse(final int position)
    {
        if (orderList != null)
        {
            DialogHelper.showCancelableDialog(getActivity(), true, "提示", "确认取消该课程?",
                "确定", "取消", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String id = orderList.get(position).getId();
                        cancelCourse(id);
                    }
                }, null);
        }

    }


    /**
     * Adapter's countdown reaching zero triggers a full reload so card states come from the
     * server.
     */
    @Override
    public void onCountdownFinish()
    {
        loadCourseCards();
    }

    private void cancelCourse(String id)
    {
        showLoading(true);
        // Sent with 6 and "2" for this order id; handleMessage accepts result messages whose arg1
        // is 6.
        ApiRequest.getInstance().submitPreorderOrder(getActivity(), 6, id, "2");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Scan results are checked on every activity result; a non-empty string means a QR code
        // was read.
        String barCodeString = QrcodeScanner.parseScanResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(barCodeString))
        {
            LogUtil.logInfo(barCodeString);
            // The scanned string goes out as the first argument of startEndLesson together with
            // the selected order's id, and only when that order has both a coach id and an id.
            if (selectedOrder != null && selectedOrder.getCoach_id() != null && selectedOrder.getId() != null)
            {
                selectedOrder.getCoach_id();
                submitOrderCoach(barCodeString, selectedOrder.getId());
            }
            // The sound plays after any successful scan started by action 1, even when no request
            // was sent.
            if (cameraRequestCode == 555)
            {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        }

        // Codes 100, 1120 and 1034 reload only on RESULT_OK; code 32 reloads on any result.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK)
        {
            loadCourseCards();
        }

        if (requestCode == 1120 && resultCode == Activity.RESULT_OK)
        {
            loadCourseCards();
        }

        if (requestCode == 1034 && resultCode == Activity.RESULT_OK)
        {
            loadCourseCards();
        }

        if (requestCode == 32)
        {
            loadCourseCards();
        }

    }

    /**
     * Loading stays up until message 1230 with arg1 6 dismisses it.
     */
    private void submitOrderCoach(String coachId, String orderId)
    {
        showLoading(true);
        ApiRequest.getInstance().startEndLesson(getActivity(), 6, coachId, orderId);
    }


    /**
     * Returns true only after handling 1228; the other handled codes return false, and unknown
     * codes go to the base class.
     */
    @RequiresApi
    @Override
    public boolean handleMessage(final Message msg)
    {
        switch (msg.what)
        {
            case 1228:
                dismissLoading();
                // A valid response hides the retry layout and binds the cards; a failed one shows
                // the retry layout, whose tap calls loadCourseCards.
                final ReqResult array = ResponseParser.parse(msg.obj, CourseCardsBean.class);
                if (checkResult(array))
                {
                    restartLoadingLayout.setVisibility(View.GONE);
                    bindCourseCards((CourseCardsBean) array.getData());
                }
                else
                {
                    restartLoadingLayout.setVisibility(View.VISIBLE);
                }
                return true;
            case 1230:
                // Messages with arg1 other than 6 are left alone, matching the 6 passed to
                // startEndLesson and submitPreorderOrder here.
                if (msg.arg1 != 6)
                {
                    return false;
                }
                dismissLoading();
                final ReqResult array1 = ResponseParser.parse(msg.obj, StartEndLessonBean.class);
                if (checkResult(array1))
                {
                    StartEndLessonBean bean = (StartEndLessonBean) array1.getData();
                    if (bean != null)
                    {
                        if (!TextUtils.isEmpty(bean.getMsg()))
                        {
                            showToast(bean.getMsg());
                        }
                        // A non-empty red_money value opens the money-packet dialog after the
                        // message toast.
                        if (!TextUtils.isEmpty(bean.getRed_money()))
                        {
                            showRedMoneyShare(bean);
                        }

                    }
                }
                return false;
            case 1214:
                if (msg.arg1 != 6)
                {
                    return false;
                }
                dismissLoading();
                // Generic parse with no data bean; on success the server message is shown and the
                // cards reload.
                final ReqResult array2 = ResponseParser.parse(msg.obj);
                if (checkResult(array2))
                {
                    showToast(array2.getMsg());
                    loadCourseCards();
                }
                return false;
            case 1038:
                dismissLoading();
                // Loading is dismissed whether or not the result passes checkResult; only success
                // reloads.
                final ReqResult array3 = ResponseParser.parse(msg.obj);
                if (checkResult(array3))
                {
                    loadCourseCards();
                }
                return false;
            default:
                return super.handleMessage(msg);
        }
    }

    /**
     * Builds the money-packet dialog from one lesson response; its share button opens a share
     * sheet whose callbacks reuse the title, description, URL and image captured here.
     */
    private void showRedMoneyShare(final StartEndLessonBean bean)
    {
        final MoneyPacketDialog packetDialog = new MoneyPacketDialog(getActivity()).build();
        packetDialog.setMoney(bean.getRed_money());
        final String shareTitle = bean.getShare_title();
        final String shareDesc = bean.getShare_desc();
        final String shareUrl = bean.getShare_url();
        final String shareImage = bean.getShare_image();
        packetDialog.setShareListener(new MoneyPacketDialog.ShareListener()
        {
            @Override
            public void onShareClick()
            {
                new ShareDialog(getActivity(), new ShareDialog.ShareOptionListener()
                {
                    @Override
                    public void onWechatShare()
                    {
                        // The "url_status" preference defaults to 3; any other stored value passes
                        // true as the last argument of shareMiniProgram.
                        int urlType = StudentPrefs.getInt("url_status", 3);
                        boolean isDebug = (urlType != 3);
                        ShareUtil.shareMiniProgram(getActivity(), shareTitle, shareDesc, shareUrl,
                            shareImage, false, null, null,
                            isDebug);
                    }

                    @Override
                    public void onWechatMomentsShare()
                    {

                        int urlType = StudentPrefs.getInt("url_status", 3);
                        boolean isDebug = (urlType != 3);
                        // Same call as onWechatShare except the sixth argument is true instead of
                        // false.
                        ShareUtil.shareMiniProgram(getActivity(), shareTitle, shareDesc, shareUrl,
                            shareImage, true, null, null,
                            isDebug);
                    }

                    @Override
                    public void onQqShare()
                    {
                        // Passes null as the last argument to the share helper.
                        ShareUtil.shareToQzone(getActivity(), shareTitle, shareDesc, shareUrl,
                            shareImage, null);
                    }

                    @Override
                    public void onQqZoneShare()
                    {
                        ShareUtil.shareToQq(getActivity(), shareTitle, shareDesc, shareUrl
                            , shareImage, null);
                    }
                }, "").show();
            }
        });

        packetDialog.setDetailListener(new MoneyPacketDialog.DetailListener()
        {
            @Override
            public void onDetailClick()
            {
                // Detail link opens the account detail screen with intentType 1.
                Intent intent = new Intent(getActivity(), ActivityAccountDetail.class);
                intent.putExtra("intentType", 1);
                startActivity(intent);
            }
        });

        packetDialog.show();
    }


}
