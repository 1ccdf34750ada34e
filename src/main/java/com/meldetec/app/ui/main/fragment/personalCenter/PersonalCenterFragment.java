package com.meldetec.app.ui.main.fragment.personalCenter;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.ActivityNavigator;
import app.common.DialogHelper;
import app.common.NotificationStatus;
import app.dialog.CustomDialog;
import app.mvp.BasePresenter;
import parser.ResponseParser;
import app.util.DensityUtil;
import app.util.LogUtil;
import app.util.TextUtil;

import com.bumptech.glide.Glide;
import com.core.http.ReqResult;
import com.core.widget.container.ViewContainer;
import com.core.wigets.CircleImageView;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.base.ui.UIBaseFragment2;
import com.meldetec.app.bean.PersonalCenterBean;
import com.meldetec.app.core.AccountPrefs;
import com.meldetec.app.ui.course.ActivityCourseHaveNotification;
import com.meldetec.app.ui.course.ActivityCourseNoNotification;
import com.meldetec.app.ui.main.ActivityMessageList;
import com.meldetec.app.ui.main.ViewPersonalCenterItem;
import com.meldetec.app.ui.personal_center.ActivityPersonalCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterFragment extends UIBaseFragment2<PersonalCenterPresenter> implements View.OnClickListener, ViewPersonalCenterItem.ItemClickListener {

    ViewContainer toolsContainer;//个人中心功能
    ViewContainer classStatusContainer;//学车状态
    ViewContainer myServiceContainer;//我的服务

    CircleImageView avatarImage;
    TextView nameText;
    RelativeLayout personInfoLayout;

    private String headImg;
    private String realName;
    private View messageItem;
    private View settingItem;//聚合进个人中心
    private View redStroke;
    private CustomDialog phoneDialog;
    private boolean isOpenCurriSend = false;// 是否开启了课程提醒
    public PersonalCenterBean.ShareAppcomboInfoBean shareAppcomboInfo;
    private long lastNotifiTime = 0L;
    public String signAgreement;
    private List<PersonalCenterBean.XczjPhoneBean> xczjPhones = new ArrayList<>();

    public String getPageTag() {
        return "PersonalCenterFragment";
    }

    @Override
    public BasePresenter<Fragment> createPresenter() {
        return new PersonalCenterPresenter();
    }

    @Override
    protected void onInit() {
        // The layout must be set before the base setup, and the views must be bound before
        // refresh, because refresh writes to them.
        setContentLayout(R.layout.fragment_personal_center_new);
        super.onInit();
        bindViews();
        refresh();
    }

    public void bindViews() {
        avatarImage = (CircleImageView) findViewById(R.id.img_usericon);
        nameText = (TextView) findViewById(R.id.tv_personal_name);
        personInfoLayout = (RelativeLayout) findViewById(R.id.re_person_info);
        redStroke = findViewById(R.id.red_stroke);
        messageItem = findViewById(R.id.item_message_list);
        settingItem = findViewById(R.id.item_setting);
        toolsContainer = (ViewContainer) findViewById(R.id.one_container);
        classStatusContainer = (ViewContainer) findViewById(R.id.two_container);
        myServiceContainer = (ViewContainer) findViewById(R.id.three_container);

        // All three grids use white dividers and four columns.
        toolsContainer.dividerColor = Color.parseColor("#ffffff");
        classStatusContainer.dividerColor = Color.parseColor("#ffffff");
        myServiceContainer.dividerColor = Color.parseColor("#ffffff");
        toolsContainer.columns = 4;
        classStatusContainer.columns = 4;
        myServiceContainer.columns = 4;

        personInfoLayout.setOnClickListener(this);
        messageItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.re_person_info:
                // Any open phone dialog is closed and dropped before leaving the page, so it is
                // rebuilt on its next use.
                if (phoneDialog != null) {
                    if (phoneDialog.isShowing()) {
                        phoneDialog.dismiss();
                    }
                    phoneDialog = null;
                }
                // This branch checks the token, while the other two items check the application's
                // login state. Without a login, every item opens the login page instead.
                if (TextUtils.isEmpty(getPresenter().getToken())) {
                    ActivityNavigator.startLogin(getActivity(), getPageTag(), -1);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityPersonalCenter.class);
                    intent.putExtra("isPhPOpenCurriSend", isOpenCurriSend);
                    // All pages here are started with request code 100.
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.item_message_list:
                if(QXCApplication.getInstance().getLoginState()) {
                    // Storing the latest server time here is what clears the red dot on the next
                    // showData, because the stored mark is then no longer older.
                    AccountPrefs.setMessageTime(String.valueOf(lastNotifiTime));
                    startActivityForResult(new Intent(getActivity(), ActivityMessageList.class), 100);
                } else {
                    ActivityNavigator.startLogin(getActivity(), getPageTag(), -1);
                }
                break;
            case R.id.item_setting:
                if(QXCApplication.getInstance().getLoginState()) {
                    Intent intent = new Intent(getActivity(), ActivityPersonalCenter.class);
                    intent.putExtra("isPhPOpenCurriSend", isOpenCurriSend);
                    startActivityForResult(intent, 100);
                } else {
                    ActivityNavigator.startLogin(getActivity(), getPageTag(), -1);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logInfo("onresume");
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refresh happens only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            LogUtil.logInfo("onHiddenChanged");
            refresh();
        }
    }

    /**
     * This is called from initContent, onResume and onHiddenChanged, so it must be safe to repeat.
     */
    public void refresh() {
        refreshUserInfo();
        getPresenter().showShare();
        buildToolItems();
    }

    public void showData(PersonalCenterBean data) {
        if (data == null)
            return;
        // The content view is shown before the grids are filled. A null response returns early and
        // leaves the current state shown.
        dismissLoading();
        // The service grid is refilled only when the server sends at least one entry. Otherwise
        // the previous items stay.
        if (data != null && data.getMy_service() != null && data.getMy_service().size() > 0) {
            fillContainer(myServiceContainer, data.getMy_service());
        }
        if(data != null) {
            buildClassStatusItems(data);
            shareAppcomboInfo = data.getShare_appcombo_info();
            getPresenter().saveShareInfo(shareAppcomboInfo);

            long time = 0;
            String crTime = AccountPrefs.getMessageTime();
            if(!TextUtils.isEmpty(crTime)) {
                // Long.valueOf throws NumberFormatException if the stored mark is not a plain
                // number. An empty or missing mark counts as 0, so any nonzero server time shows
                // the dot.
                time = Long.valueOf(crTime);
            }
            // lastNotifiTime is kept so that opening the message list can store it as the read
            // mark. The red dot shows only when the stored mark is older than the server time. For
            // example, stored 1000 and server 1500 gives 1000 - 1500 < 0, so the dot is visible.
            // Equal or newer hides it.
            long serverTime = lastNotifiTime = data.getLast_notifi_time();
            // A server time of 0 means there is nothing to compare, so the dot stays hidden.
            if(serverTime != 0) {
                if(time - serverTime < 0) {
                    redStroke.setVisibility(View.VISIBLE);
                } else {
                    redStroke.setVisibility(View.GONE);
                }
            } else {
                redStroke.setVisibility(View.GONE);
            }
            // This runs after the comparison so that a logged-out user never sees the dot,
            // whatever the times say.
            if(!QXCApplication.getInstance().getLoginState()) {
                redStroke.setVisibility(View.GONE);
            }

            LogUtil.logInfo("xxx==crTime=" + TextUtil.nullToEmpty(crTime) + ",time=" + time + ", serverTime=" + serverTime);
            //是否签署学车协议
            signAgreement = data.getIs_sign_learncar_agreement();
        }
        // A null or empty phone list leaves the previous phones in place rather than clearing
        // them.
        if(data.getXczj_phone() != null && data.getXczj_phone().size() > 0) {
            xczjPhones.clear();
            xczjPhones.addAll(data.getXczj_phone());
        }
        // The flag is true only for the exact string "1". Null or any other value turns it off.
        isOpenCurriSend = "1".equals(data.getIs_open_curri_send());
    }


    //显示学车主管电话信息
    public void showPhoneDialog() {
        // The dialog rows are built from xczjPhones only when the dialog is created. Phones that
        // arrive later appear only after the dialog has been dropped and rebuilt.
        if (phoneDialog == null) {
            phoneDialog = new CustomDialog(getActivity());
            View view = View.inflate(getActivity(), R.layout.activtiy_leader_phone, null);
            buildPhoneDialogContent(view);
            phoneDialog.setCancelable(true);
            phoneDialog.setCanceledOnTouchOutside(true);
            phoneDialog.setContentView(view);
            phoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dropping the reference on dismiss makes the next showPhoneDialog rebuild the
                    // rows from the current phone list.
                    if (phoneDialog != null) {
                        phoneDialog = null;
                    }
                }
            });
        }
        // The dialog is created even when there are no phones, but it is shown only if at least
        // one phone exists. Otherwise a toast is shown.
        if(xczjPhones.size() > 0) {
            phoneDialog.show();
        } else {
            phoneDialog = null;
            showToast(getString(R.string.common_node_no_school_car_director_in_the_area));
        }
    }

    private void buildPhoneDialogContent(View dialogView) {
        LinearLayout parent = (LinearLayout) dialogView.findViewById(R.id.container);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 40.0F));
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Each phone row is followed by a divider, and the cancel row always comes last. With no
        // phones, the dialog holds only the cancel row.
        for (PersonalCenterBean.XczjPhoneBean bean : xczjPhones) {
            addPhoneRow(parent, rowParams, bean);
            addDivider(parent, dividerLp);
        }
        addCancelButton(parent, rowParams);
    }

    private void addCancelButton(LinearLayout parent, LinearLayout.LayoutParams rowParams) {
        TextView cancel = new TextView(getContext());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                phoneDialog.dismiss();
            }
        });
        cancel.setGravity(Gravity.CENTER);
        cancel.setText(getString(R.string.common_cancel));
        parent.addView(cancel, rowParams);
    }

    private void addDivider(LinearLayout parent, LinearLayout.LayoutParams dividerLp) {
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.line_color));
        parent.addView(divider, dividerLp);
    }

    // Add one phone row
    private void addPhoneRow(LinearLayout parent, LinearLayout.LayoutParams rowParams, final PersonalCenterBean.XczjPhoneBean phone) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This padding is in raw pixels, not dp.
        linearLayout.setPadding(40, 0, 40, 0);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView start = new TextView(getContext());
        start.setGravity(Gravity.CENTER);
        start.setBackgroundColor(getResources().getColor(R.color.white));
        start.setText(phone.getRealname());
        linearLayout.addView(start, layoutParams);
        View seperator = new View(getContext());
        // The zero-size view with weight 1 takes all spare width, pushing the name to the left
        // edge and the number to the right.
        linearLayout.addView(seperator, new LinearLayout.LayoutParams(0, 0, 1.0F));
        TextView schoolName = new TextView(getContext());
        schoolName.setBackgroundColor(getResources().getColor(R.color.white));
        schoolName.setText(phone.getPhone());
        schoolName.setGravity(Gravity.CENTER);
        linearLayout.addView(schoolName, layoutParams);
        parent.addView(linearLayout, rowParams);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The click opens a confirm dialog with the name and number rather than dialling
                // directly.
                showCallDialog(phone.getRealname(), phone.getPhone());
            }
        });
    }

    private void showCallDialog(String name, String phone) {
        String msg1 = getString(R.string.dialog_call_phone_car_learning_director);
        String msg2 = getString(R.string.dialog_call_phone_car_learning_director_phone_num);
        DialogHelper.showCallDialog(getActivity(), "友情提示", msg1 + name + msg2 + phone, phone);
    }

    /**
     * 构建学车状态item类
     */
    private void buildClassStatusItems(PersonalCenterBean data) {
        List<PersonalCenterBean.MyServiceBean> status = new ArrayList<>();
        PersonalCenterBean.MyServiceBean waitingClass = new PersonalCenterBean.MyServiceBean();
        waitingClass.setImageID(R.mipmap.icon_personal_center_class_1);
        waitingClass.setService_name(getString(R.string.personal_waiting_for_class));
        waitingClass.setRedNumber(data.getCourse_bage());
        waitingClass.setNative_type(100005);
        status.add(waitingClass);
        PersonalCenterBean.MyServiceBean unswept = new PersonalCenterBean.MyServiceBean();
        unswept.setImageID(R.mipmap.icon_personal_center_class_2);
        unswept.setService_name(getString(R.string.personal_unswept_code));
        unswept.setRedNumber(data.getDis_scancode_bage());
        unswept.setNative_type(100006);
        status.add(unswept);
        PersonalCenterBean.MyServiceBean toBeEvaluated = new PersonalCenterBean.MyServiceBean();
        toBeEvaluated.setImageID(R.mipmap.icon_personal_center_class_3);
        toBeEvaluated.setService_name(getString(R.string.personal_to_be_evaluated));
        toBeEvaluated.setRedNumber(data.getEvaluate_bage());
        toBeEvaluated.setNative_type(100007);
        status.add(toBeEvaluated);
        PersonalCenterBean.MyServiceBean offTheStocks = new PersonalCenterBean.MyServiceBean();
        offTheStocks.setImageID(R.mipmap.icon_personal_center_class_4);
        offTheStocks.setService_name(getString(R.string.personal_off_the_stocks));
        offTheStocks.setRedNumber(data.getFinished_bage());
        offTheStocks.setNative_type(100008);
        status.add(offTheStocks);
        fillContainer(classStatusContainer, status);
    }

    /**
     * 构建工具item类
     */
    private void buildToolItems() {
        List<PersonalCenterBean.MyServiceBean> tool = new ArrayList<>();
        PersonalCenterBean.MyServiceBean orderBean = new PersonalCenterBean.MyServiceBean();
        orderBean.setImageID(R.mipmap.icon_personal_center_order);
        orderBean.setService_name(getString(R.string.personal_order));
        orderBean.setNative_type(100001);
        tool.add(orderBean);
        PersonalCenterBean.MyServiceBean couponBean = new PersonalCenterBean.MyServiceBean();
        couponBean.setImageID(R.mipmap.icon_personal_center_coupon);
        couponBean.setService_name(getString(R.string.personal_coupon));
        couponBean.setNative_type(100002);
        tool.add(couponBean);
        PersonalCenterBean.MyServiceBean walletBean = new PersonalCenterBean.MyServiceBean();
        walletBean.setImageID(R.mipmap.icon_personal_center_wallet);
        walletBean.setService_name(getString(R.string.personal_wallet));
        walletBean.setNative_type(100003);
        tool.add(walletBean);
        PersonalCenterBean.MyServiceBean serviceBean = new PersonalCenterBean.MyServiceBean();
        serviceBean.setImageID(R.mipmap.icon_personal_center_service);
        serviceBean.setService_name(getString(R.string.personal_custom_service));
        serviceBean.setNative_type(100004);
        tool.add(serviceBean);
        fillContainer(toolsContainer, tool);
    }


    public void fillContainer(ViewContainer container, List<PersonalCenterBean.MyServiceBean> data) {
        // The old items are cleared first because refresh runs on every resume and show. Without
        // this, items would pile up.
        container.removeAllViews();// 清空下
        for (PersonalCenterBean.MyServiceBean menuBean : data) {
            ViewPersonalCenterItem item = new ViewPersonalCenterItem(getContext());
            item.setItemClickListener(this);
            item.setData(menuBean);
            container.addView(item);
        }
    }

    private void refreshUserInfo() {
        // With an empty token, the default icon and the login prompt text are shown. Otherwise the
        // account's name is shown, with null as empty, and its avatar is loaded.
        if (TextUtils.isEmpty(getPresenter().getToken())) {
            avatarImage.setImageResource(R.mipmap.default_usericon);
            nameText.setText(getString(R.string.login_login_and_register));
        } else {
            headImg = QXCApplication.getInstance().getAccount().head_img;
            realName = QXCApplication.getInstance().getAccount().realname;
            nameText.setText(TextUtil.nullToEmpty(realName));
            Glide.with(this)
                    .load(headImg)
                    .error(R.mipmap.default_usericon)
                    .into(avatarImage);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void checkNotificationSetting() {
        int status = NotificationStatus.getStatus(getContext());
        switch (status) {
            case 1:
                if (!isOpenCurriSend) {
                    startActivityForResult(new Intent(getActivity(), ActivityCourseNoNotification.class), 100);
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityCourseHaveNotification.class), 100);
                }
                break;
            case 0:
                DialogHelper.showCancelableDialog(
                        getActivity(),
                        true,
                        getString(R.string.dialog_tip_title),
                        "您未打开消息通知，接收放课通知请在【设置】中开启星途的通知权限",
                        "开启通知",
                        getString(R.string.common_cancel),
                        new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                getPresenter().openAppSettings();
                            }
                        },
                        null);
                break;
            default:
                DialogHelper.showCancelableDialog(
                        getActivity(),
                        true,
                        getString(R.string.dialog_tip_title),
                        "请确保您已经打开消息通知，接收放课通知请在【设置】中开启星途的通知权限",
                        getString(R.string.common_click_look),
                        getString(R.string.common_cancel),
                        new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                getPresenter().openAppSettings();
                            }
                        },
                        null);
                break;
        }
    }

    @Override
    public void onItemClick(int orderId, String nativeType, String url, int preferentialType) {
        getPresenter().handleAction(orderId, nativeType, url, preferentialType);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Only this message is handled here and consumed. The data is shown only when
            // handleResult accepts the parsed result. All other messages go to the base class.
            case 1252:
                ReqResult result = ResponseParser.parse(msg.obj, PersonalCenterBean.class);
                if (checkResult(result)) {
                    showData((PersonalCenterBean) result.getData());
                }
                return true;
            default:
                return super.handleMessage(msg);
        }
    }
}
