/*
 * Shows the details of one group-buy group, identified by groupId, and lets the user act on it.
 * initViews binds the views and hides both containers, and loadData requests the detail. Each
 * ApiRequest answer comes back through handleMessage keyed by msg.what; on code 1110 it stores
 * groupDetail, rebuilds the top section (info row, combo summary and free-join switch) in
 * refreshLayout, and builds the bottom section in code in updateMembers. Join, choose combo,
 * toggle, kick and share each show a loading indicator and fire a request, and several successful
 * answers reload the detail. intentType is read from the intent and kept across recreation; when
 * it is 1, the switch is hidden and so is the pay button for status 3.
 */
package com.meldetec.app.ui.group_by;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import parser.ResponseParser;

import dialog.ActionItem;

import app.common.DialogHelper;
import app.dialog.WeixinShareDialog;
import app.net.ApiRequest;
import app.prefs.StudentPrefs;
import app.util.DensityUtil;
import app.util.ShareUtil;
import app.util.TextUtil;

import com.core.http.ReqResult;
import com.meldetec.app.R;
import com.meldetec.app.bean.GroupByDetailBean;
import com.meldetec.app.bean.GroupByDetailBean.UserDataBean;
import com.meldetec.app.bean.OrderBean;
import com.meldetec.app.bean.ShareActivityInfo;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.main.fragment.personalCenter.order.OrderInfoActivity;
import com.meldetec.app.ui.menu.ActivityEventDetails;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 团购
 *
 */
public class ActivityGroupJoin extends AdbstractBaseActivity {
	/**
	 * Comes from the "ag_id" extra and is sent with every group request below; intentType defaults
	 * to 0 when the extra is absent.
	 */
	String groupId;
	int intentType;
	
	LinearLayout topContainer;
	LinearLayout infoLayout;
	View infoLine;
	TextView createTimeView;
	TextView stateView;
	
	ViewMealSummary mealSummary;
	View mealLine;
	
	LinearLayout switchLayout;
	ImageView switchIcon;
	View switchLine;
	
	LinearLayout bottomContainer;
	
	GroupByDetailBean groupDetail;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both values are saved so that a recreated screen reloads the same group in the same
		// mode.
		outState.putString("ag_id", groupId);
		outState.putInt("intentType", intentType);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null){
			groupId = savedInstanceState.getString("ag_id");
			intentType = savedInstanceState.getInt("intentType");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so both are already set before anything the base class runs
		// during creation.
		groupId = getIntent().getStringExtra("ag_id");
		intentType = getIntent().getIntExtra("intentType", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_group_join);
		// The content view must be set before binding, and loadData runs only after the views
		// exist, because the reply handler writes into them.
		super.initLayout();
		
		initViews();
		loadData();
	}

	void initViews() {
		getTitleBar().setTitleWithAction("团购详情", new ActionItem(1,
				com.meldetec.app.R.mipmap.share_activities_icon,
				new View.OnClickListener() {

					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						inviteFriend();
					}
				}));
		
		createTimeView = (TextView) findViewById(com.meldetec.app.R.id.tv_group_create_time);
		stateView = (TextView) findViewById(com.meldetec.app.R.id.tv_group_state);
		infoLayout = (LinearLayout) findViewById(com.meldetec.app.R.id.ll_group_info);
		infoLine = findViewById(com.meldetec.app.R.id.view_group_info_line);
		
		mealSummary = (ViewMealSummary) findViewById(com.meldetec.app.R.id.view_meal_summary);
		mealLine = findViewById(com.meldetec.app.R.id.view_meal_line);
		
		switchIcon = (ImageView) findViewById(com.meldetec.app.R.id.iv_switch);
		switchLayout = (LinearLayout) findViewById(com.meldetec.app.R.id.ll_switch);
		switchLine = findViewById(com.meldetec.app.R.id.view_switch_line);
		
		topContainer = (LinearLayout) findViewById(com.meldetec.app.R.id.ll_top_container);
		bottomContainer = (LinearLayout) findViewById(com.meldetec.app.R.id.ll_bottom_container);
		
		// Both containers stay hidden until the first detail reply fills them in.
		topContainer.setVisibility(View.GONE);
		bottomContainer.setVisibility(View.GONE);
	}

	private void loadData() {
		showLoading(true);
		ApiRequest.getInstance().getActGroupDetail(getContext(), groupId);
	}

	private void refreshLayout() {
		updateGroupInfo();
		updateMealSummary();
		
		updateSwitch();
		
		// When the info row, combo summary and switch are all gone, the top container is hidden
		// and the bottom gets a 10dp gap; when the info row is the only visible section, the gap
		// is 0; any other mix gives 10dp.
		if(infoLayout.getVisibility() == View.GONE
				&& mealSummary.getVisibility() == View.GONE
				&& switchLayout.getVisibility() == View.GONE){
			topContainer.setVisibility(View.GONE);
			
			setBottomMargin(10);
		}else{
			topContainer.setVisibility(View.VISIBLE);
			
			if(infoLayout.getVisibility() == View.VISIBLE
					&& mealSummary.getVisibility() == View.GONE
					&& switchLayout.getVisibility() == View.GONE){
				
				setBottomMargin(0);
			}else{
				setBottomMargin(10);
			}
		}
	}
	
	private void setSwitchState(boolean open){
		if(open){
			switchIcon.setImageResource(R.drawable.icon_toggle_on);
		}else{
			switchIcon.setImageResource(R.drawable.icon_toggle_off);
		}
	}

	private void updateSwitch() {
		// Is_free_join -1, or intentType 1, hides the switch. Values 0 and 1 pick the off or on
		// icon, and any other value leaves the icon unchanged.
		if(groupDetail.getIs_free_join() == -1
				|| intentType == 1){
			// 不显示
			switchLayout.setVisibility(View.GONE);
			switchLine.setVisibility(View.GONE);
		}else{
			switchLayout.setVisibility(View.VISIBLE);
			switchLine.setVisibility(View.VISIBLE);
			
			if(groupDetail.getIs_free_join() == 0){
				// 关闭状态
				setSwitchState(false);
			}else if(groupDetail.getIs_free_join() == 1){
				// 开启状态
				setSwitchState(true);
			}
			
			switchIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					String content = null, okText = null;
					// The value is read at click time, so after a toggle the dialog offers the
					// opposite action. Confirming sends 2 when the value is currently 1, and 1
					// otherwise.
					if(groupDetail.getIs_free_join() == 1){
						// 开启状态
						content = groupDetail.getNo_free_text();
						okText = "确认关闭";
					}else{
						// 关闭状态
						content = groupDetail.getYes_free_text();
						okText = "确认打开";
					}
					
					DialogHelper.showDialog(getContext(), null, content, okText, "取消", new View.OnClickListener() {
						
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
							if(groupDetail.getIs_free_join() == 1){
								// 开启状态
								toggleFreeJoin(2);
							}else{
								// 关闭状态
								toggleFreeJoin(1);
							}
						}
					}, null);
				}
			});
		}
	}

	private void updateMealSummary() {
		GroupByDetailBean.ComboInfoBean info = groupDetail.getCombo_info();
		if(info != null){
			mealSummary.setVisibility(View.VISIBLE);
			mealLine.setVisibility(View.VISIBLE);
			
			mealSummary.setData(info);
		}else{
			mealSummary.setVisibility(View.GONE);
			mealLine.setVisibility(View.GONE);
		}
	}

	private void updateGroupInfo() {
		String date = groupDetail.getJoin_group_time();
		String status = groupDetail.getStatus_text();
		
		// Group status 1 always hides the info row; otherwise the row is hidden only when both
		// texts are empty, and a single null text is shown as empty.
		if(groupDetail.getGroup_status() == 1){
			infoLayout.setVisibility(View.GONE);
			infoLine.setVisibility(View.GONE);
		}else if(TextUtils.isEmpty(date) && TextUtils.isEmpty(status)){
			infoLayout.setVisibility(View.GONE);
			infoLine.setVisibility(View.GONE);
		}else{
			infoLayout.setVisibility(View.VISIBLE);
			infoLine.setVisibility(View.VISIBLE);
			
			createTimeView.setText(TextUtil.nullToEmpty(date));
			stateView.setText(TextUtil.nullToEmpty(status));
		}
	}

	private void updateMembers() {
		bottomContainer.setVisibility(View.VISIBLE);
		// Clearing first lets every reload rebuild the bottom section rather than append duplicate
		// views.
		bottomContainer.removeAllViews();
		
		List<UserDataBean> members = groupDetail.getUser_data();
		
		// The member grid is added only for a non-empty list; tapping a member whose user_status
		// is 3 asks to remove them.
		if(members != null && members.size() > 0){// 显示人员
			ViewGroupMember viewMember = new ViewGroupMember(ActivityGroupJoin.this);
			viewMember.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			viewMember.setMembers(groupDetail.getActivity_max_number(), members);
			viewMember.setOnClickTopRightListener(new ViewGroupMember.OnClickTopRightListener() {
				
				@Override
				public void onClickMember(UserDataBean member){
					if(member != null && member.getUser_status() == 3){
						showRemoveConfirm("是否剔除该团员？", member);
					}
				}
				
			});
			
			bottomContainer.addView(viewMember);
		}
		
		// The countdown is always added, using the surplus number and end time, and is hidden
		// right after for status 5 or 6.
		ViewGroupEndTime viewEndTime = new ViewGroupEndTime(ActivityGroupJoin.this);
		LinearLayout.LayoutParams endLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		endLp.topMargin = DensityUtil.dpToPx(this, 10);
		viewEndTime.setLayoutParams(endLp);
		viewEndTime.startCountdown(groupDetail.getGroup_surplus_number(), groupDetail.getGroup_end_time());
		
		bottomContainer.addView(viewEndTime);
		
		int type = groupDetail.getGroup_status();// 5=拼团成功,6=拼团失败
		// Status 5 or 6 shows a result image and text in place of an action button.
		if(type == 5 || type == 6){
			viewEndTime.setVisibility(View.GONE);
			
			addResultView(type);
		}else{
			addActionButton(type);
		}
	}
	
	private void addActionButton(final int type){
		// With intentType 1, status 3 gets no pay button at all.
		if(intentType == 1 && type == 3){
			return;
		}
		
		LinearLayout container = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DensityUtil.dpToPx(this, 50);
		lp.leftMargin = DensityUtil.dpToPx(this, 30);
		lp.rightMargin = DensityUtil.dpToPx(this, 30);
		lp.bottomMargin = DensityUtil.dpToPx(this, 30);
		container.setLayoutParams(lp);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		
		bottomContainer.addView(container);
		
		// Status 2 and 3 show a reminder to pay above the button.
		if(type == 2 || type == 3){
			TextView tip = new TextView(this);
			LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tipLp.bottomMargin = DensityUtil.dpToPx(this, 14);
			tip.setTextColor(ContextCompat.getColor(this, R.color.text_868686));
			tip.setTextSize(14);
			tip.setText("请尽快完成支付，团长会踢人的！");
			
			container.addView(tip, tipLp);
		}
		
		TextView btn = new TextView(this);
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 45));
		btn.setLayoutParams(btnLp);
		     
		btn.setTextColor(ContextCompat.getColor(this, R.color.white));
		btn.setTextSize(15);
		btn.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_gradient_orange_button));
		
		btn.setGravity(Gravity.CENTER);
		
		// Status 1 to 4 each set a label and, in the click handler, a matching action; any other
		// status gets an empty button that does nothing on click.
		if(type == 1){
			btn.setText("确认参团");
		}else if(type == 2){
			btn.setText("选择套餐去支付");
		}else if(type == 3){
			btn.setText("去支付");
		}else if(type == 4){
			btn.setText("去邀请小伙伴尽快入团");
		}
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				if(type == 1){
					confirmJoin();
				}else if(type == 2){
					chooseMeal();
				}else if(type == 3){
					// Opens the order screen without extras.
					startActivity(new Intent(getContext(), OrderInfoActivity.class));
				}else if(type == 4){
					inviteFriend();
				}
			}
		});
		
		container.addView(btn);
	}
	
	private void addResultView(int type){
		ImageView resultImg = new ImageView(this);
		LinearLayout.LayoutParams resultLp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(this, 210), ViewGroup.LayoutParams.WRAP_CONTENT);
		resultLp.topMargin = DensityUtil.dpToPx(this, 10);
		resultLp.gravity = Gravity.CENTER_HORIZONTAL;
		
		// Only 5 or 6 reach here, so anything other than 5 shows the failure image and text.
		if(type == 5){
			resultImg.setImageResource(R.drawable.icon_group_success);
		}else {
			resultImg.setImageResource(R.drawable.icon_group_fail);
		}
		
		bottomContainer.addView(resultImg, resultLp);
		
		TextView resultTip = new TextView(this);
		LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tipLp.topMargin = DensityUtil.dpToPx(this, 20);
		tipLp.gravity = Gravity.CENTER_HORIZONTAL;
		
		resultTip.setTextSize(18);
		if(type == 5){
			resultTip.setText("您离老司机只有一步之遥！");
			resultTip.setTextColor(ContextCompat.getColor(this, R.color.orange_ff651a));
		}else{
			resultTip.setText("出门左转，换个团！");
			resultTip.setTextColor(ContextCompat.getColor(this, R.color.text_666666));
		}
		
		bottomContainer.addView(resultTip, tipLp);
	}
	
	private void setBottomMargin(int dp){
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomContainer.getLayoutParams();
		// A positive dp is converted to pixels; 0 or a negative value sets the margin to 0.
		if(dp > 0){
			lp.topMargin = DensityUtil.dpToPx(this, dp);
		}else{
			lp.topMargin = 0;
		}
		
		bottomContainer.setLayoutParams(lp);
	}
	
	/**
	 * The caller passes 1 to open and 2 to close; the answer arrives as message 1112.
	 */
	private void toggleFreeJoin(int type){
		showLoading(true);
		ApiRequest.getInstance().toggleFreeJoin(getContext(), groupId, type);
	}
	
	public void showRemoveConfirm(String msg, final UserDataBean member) {
		DialogHelper.showDialog(getContext(), getString(R.string.tips_message), msg,
				getString(R.string.sure), getString(R.string.Cancel),
				new View.OnClickListener() {
					
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						// The member's join id identifies whom to kick.
						String joinId = member.getJoin_id();
						
						removeMember(joinId);
					}
				}, null);
	}
	
	private void removeMember(String joinId){
		showLoading(true);
		ApiRequest.getInstance().kickGroup(getContext(), joinId);
	}
	
	private void confirmJoin(){
		showLoading(true);
		ApiRequest.getInstance().addActivity(getContext(), groupId);
	}
	
	private void chooseMeal(){
		showLoading(true);
		ApiRequest.getInstance().checkActDetail(getContext(), groupId);
	}
	
	private void inviteFriend(){
		showLoading(true);
		ApiRequest.getInstance().shareActivity(getContext(), 0);
	}
	
	// 显示分享框
	private void showShareDialog(final ShareActivityInfo shareInfo) {
		if (shareInfo != null) {
			final ShareActivityInfo.FriendBean friend = shareInfo.getFriend();
			final ShareActivityInfo.GroupBean group = shareInfo.getGroup();
			new WeixinShareDialog(getContext(), getString(R.string.bulk_discount_activity),
					new WeixinShareDialog.ShareActionListener() {
						@Override
						public void onWechatShare() {
							if (friend != null) {
								// url_status 3, which is also the default when unset, gives
								// miniVer false; any other stored value gives true.
								boolean miniVer = StudentPrefs.getInt("url_status", 3) == 3 ? false : true;
								ShareUtil.shareMiniProgram(getContext(), friend.getTitle(), friend.getDesc(), friend.getLink(), friend.getImgurl(),false,null,null,miniVer);
							}
						}

						@Override
						public void onWechatMomentsShare() {
							if (group != null) {
								boolean miniVer = StudentPrefs.getInt("url_status", 3) == 3 ? false : true;
								ShareUtil.shareMiniProgram(getContext(), group.getTitle(), group.getDesc(), group.getLink(), group.getImgurl(),true,null,null,miniVer);
							}
						}

						@Override
						public void onQqShare() {
							if (friend != null) {
								ShareUtil.shareToQzone(getActivity(), friend.getTitle(),friend.getDesc(), friend.getLink(), friend.getImgurl(), null);
							}
						}

						@Override
						public void onQqZoneShare() {
							if (group != null) {
								ShareUtil.shareToQq(getContext(), group.getTitle(),group.getDesc(), group.getLink(), group.getImgurl(), null);
							}
						}
					}).show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		// Request code 100 is the event-details screen opened on message 1118; a RESULT_OK from it
		// closes this screen too.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				finish();
				break;
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1110:
			dismissLoading();
			
			ReqResult result = ResponseParser.parse(msg.obj, GroupByDetailBean.class);
			// The layout is rebuilt only on a successful reply with non-null data; otherwise the
			// previous content stays as it was.
			if(handleResult(result)){
				groupDetail = (GroupByDetailBean) result.getData();
				if(groupDetail != null){
					refreshLayout();
					updateMembers();
				}
			}
			
			break;
		case 1112:
			dismissLoading();
			
			if(handleResult(ResponseParser.parse(msg.obj))){
				// A successful toggle flips the local value and the icon without reloading, based
				// on the value held before the request.
				if(groupDetail.getIs_free_join() == 1){// 开启状态
					showToast("关闭成功");
					groupDetail.setIs_free_join(0);
					setSwitchState(false);
				}else{
					showToast("开启成功");
					groupDetail.setIs_free_join(1);
					setSwitchState(true);
				}
			}
			
			break;
		case 1114:
			dismissLoading();
			
			// On success the detail is reloaded; this case returns false rather than falling
			// through to the true return at the end.
			ReqResult payResult = ResponseParser.parse(msg.obj, OrderBean.class);
			if(handleResult(payResult)){
				loadData();
			}
			
			return false;
		case 1116:
			dismissLoading();
			
			if(handleResult(ResponseParser.parse(msg.obj))){
				showToast("恭喜您参团成功！");
				
				loadData();
			}
			
			break;
		case 1118:
			dismissLoading();
			
			if(handleResult(ResponseParser.parse(msg.obj))){
				// On success it opens the event details with the activity id and groupId,
				// expecting a result for code 100.
				if(groupDetail != null){
					Intent intent = new Intent(getContext(), ActivityEventDetails.class);
					intent.putExtra("activtyid", groupDetail.getAct_id());
					intent.putExtra("act_group_id", groupId);
					startActivityForResult(intent, 100);
				}
			}
			
			break;
		case 1120:
			// Replies with a non-zero arg1 are left alone here and return false, so their loading
			// indicator is not dismissed by this screen.
			if(msg.arg1 != 0){
				return false;
			}
			dismissLoading();
			
			ReqResult shareResult = ResponseParser.parse(msg.obj, ShareActivityInfo.class);
			if(handleResult(shareResult)){
				ShareActivityInfo shareInfo = (ShareActivityInfo) shareResult.getData();
				showShareDialog(shareInfo);
			}
			
			return false;
		default:
			// Codes not listed here go to the base class.
			return super.handleMessage(msg);
		}
		
		return true;
	}

}
