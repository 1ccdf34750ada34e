/*
 * Renders a student's course orders as cards in a RecyclerView hosted by OrderCarFragment.
 * bindCard first resets every view, either for a placeholder card (id "-1") or for a real order.
 * It then narrows visibility and text by res_status, study_status and the cancel, comment and pay
 * flags. Taps either open other screens through the host activity or fragment, or go to a
 * CourseCardListener with an index code and the bound position. A single CountDownTimer is shared
 * by the whole adapter and drives the remaining-time text of the card that last started it.
 */
package com.meldetec.app.ui.adapter.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DialogHelper;
import app.image.ImageLoadUtil;
import app.util.LogUtil;

import com.core.wigets.Alert;
import com.core.wigets.CircleImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.CourseCardsBean;
import com.meldetec.app.ui.course.ActivityEvaluateCoach;
import com.meldetec.app.ui.course.ActivitySeeEvaluate;
import com.meldetec.app.ui.lesson.ActivityLessonList;
import com.meldetec.app.ui.main.OrderCarFragment;
import com.meldetec.app.ui.menu.ActivityCheckOut;

import java.text.SimpleDateFormat;
import java.util.List;

public class CourseCardAdapter extends RecyclerView.Adapter {

    /**
     * Read from the fragment once in the constructor, then used for inflating rows, loading
     * images, showing dialogs and starting activities.
     */
    private final Activity activity;
    private List<CourseCardsBean.OrderListBean> cards;
    private final OrderCarFragment fragment;
    private Typeface typeface;
    private CourseCardListener listener;
    /**
     * At most one timer exists. startCountdown replaces it, and countdownText records which
     * TextView it writes to, so bindCard can stop it when that view is rebound.
     */
    private CountDownTimer countDownTimer;
    private TextView countdownText;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((CourseCardViewHolder) holder, position);
    }

    public CourseCardAdapter(OrderCarFragment fragment,
                             List<CourseCardsBean.OrderListBean> cards) {
        this.cards = cards;
        this.fragment = fragment;
        // The fragment should already be attached, since getActivity is read only here and the
        // result is reused for the adapter's lifetime.
        activity = fragment.getActivity();
        // Any failure, including a null activity, is swallowed and typeface stays null; bindCard
        // checks for null before applying it.
        try {
            this.typeface = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/DINCondensedBold.ttf");
        } catch (Exception e) {
        }
    }

    public void setCards(List<CourseCardsBean.OrderListBean> cards) {
        // Replaces the list reference and rebinds every card; a null list shows no cards.
        this.cards = cards;
        notifyDataSetChanged();
    }

    public void setListener(CourseCardListener listener) {
        this.listener = listener;
    }

    /**
     * 创建表头
     */
    public CourseCardViewHolder createCardHolder(ViewGroup parent, int viewType) {
        // Every card uses the same layout, whatever the viewType.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_course_head, parent, false);
        return new CourseCardViewHolder(view);
    }

    /**
     * 绑定订单卡片
     */
    public void bindCard(final CourseCardViewHolder viewHolder, final int position) {
        // With no list there is nothing to bind; getItemCount also reports 0 in that case.
        if (cards == null) {
            return;
        }
        // id here, and below is_cancel_open, res_status and subject_id, are compared by calling
        // equals on the value itself, so none of them may be null.
        final CourseCardsBean.OrderListBean card = cards.get(position);
        final String id = card.getId();
        // A recycled holder may still show the pay button from an earlier card, so it is hidden
        // before any branch decides.
        viewHolder.payText.setVisibility(View.GONE);
        // If the shared timer writes to this holder's time text, it belongs to the card previously
        // bound here; it is stopped so a reused view never counts down for the wrong order.
        if (countDownTimer != null && countdownText == viewHolder.actionTimeText) {
            countDownTimer.cancel();
        }
        // id "-1" marks a placeholder card. Only the status descriptor and a dimmed status button
        // are shown, a tap is reported with index -1, and nothing else is bound.
        if (id.equals("-1")) {
            viewHolder.statusDescText.setVisibility(View.VISIBLE);
            viewHolder.failText.setVisibility(View.GONE);
            viewHolder.dateText.setVisibility(View.GONE);
            viewHolder.nameText.setVisibility(View.GONE);
            viewHolder.studyContentText.setVisibility(View.GONE);
            viewHolder.timeText.setVisibility(View.GONE);
            viewHolder.endText.setVisibility(View.GONE);
            viewHolder.confirmEvaluateText.setVisibility(View.GONE);
            viewHolder.startIcon.setVisibility(View.GONE);
            viewHolder.actionTimeText.setVisibility(View.GONE);
            viewHolder.actionTimeDescText.setVisibility(View.GONE);
            viewHolder.evaluateText.setVisibility(View.GONE);
            viewHolder.coachIcon.setVisibility(View.GONE);
            viewHolder.cancelButton.setVisibility(View.GONE);
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setBackgroundResource(R.mipmap.start_course_bg_no);
            viewHolder.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActionClick(-1, viewHolder.statusText, position);
                    }
                }
            });
            return;
        } else {
            // Real orders start from a full layout with the main elements visible. The status
            // branches below then only hide or relabel what differs, and this also undoes whatever
            // a placeholder or another status left on a recycled holder.
            viewHolder.statusDescText.setVisibility(View.GONE);
            viewHolder.failText.setVisibility(View.GONE);
            viewHolder.dateText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.studyContentText.setVisibility(View.VISIBLE);
            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.endText.setVisibility(View.VISIBLE);
            viewHolder.confirmEvaluateText.setVisibility(View.GONE);
            viewHolder.startIcon.setVisibility(View.VISIBLE);
            viewHolder.actionTimeText.setVisibility(View.VISIBLE);
            viewHolder.actionTimeDescText.setVisibility(View.VISIBLE);
            viewHolder.evaluateText.setVisibility(View.GONE);
            viewHolder.coachIcon.setVisibility(View.VISIBLE);
            viewHolder.cancelButton.setVisibility(View.VISIBLE);
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setBackgroundResource(R.mipmap.start_course_bg);
        }
        // 学习状态
        final String study_status = card.getStudy_status();
        // 是否评价
        final String is_user_comment = card.getIs_user_comment();
        final String is_cancel_open = card.getIs_cancel_open();
        final String res_status = card.getRes_status();
        final String subject_id = card.getSubject_id();
        // Values other than "0" and "1" keep the visible state set just above.
        if (is_cancel_open.equals("0")) {
            viewHolder.cancelButton.setVisibility(View.GONE);
        } else if (is_cancel_open.equals("1")) {
            viewHolder.cancelButton.setVisibility(View.VISIBLE);
        }

        // res_status "1": the card can be started. Only the start button is shown, with a
        // different label when subject_id is "11", and the countdown and end parts are hidden.
        if (res_status.equals("1")) {
            viewHolder.statusText.setVisibility(View.VISIBLE);
            if (subject_id.equals("11")) {
                viewHolder.statusText.setText("开始集训");
            } else {
                viewHolder.statusText.setText("开始上课");
            }
            viewHolder.startIcon.setVisibility(View.GONE);
            viewHolder.actionTimeText.setVisibility(View.GONE);
            viewHolder.actionTimeDescText.setVisibility(View.GONE);
            viewHolder.endText.setVisibility(View.GONE);
        } else if (res_status.equals("2")) {
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.endText.setVisibility(View.VISIBLE);
            viewHolder.endText.setText("课程已结束");
            viewHolder.cancelButton.setVisibility(View.GONE);
            viewHolder.startIcon.setVisibility(View.GONE);
            viewHolder.actionTimeText.setVisibility(View.GONE);
            viewHolder.actionTimeDescText.setVisibility(View.GONE);
            if (is_user_comment.equals("1")) {
                viewHolder.evaluateText.setVisibility(View.VISIBLE);
                viewHolder.evaluateText.setText("去评价");
                viewHolder.evaluateText.setBackgroundResource(R.drawable.bt_bg_select);
            } else {
                viewHolder.evaluateText.setVisibility(View.VISIBLE);
                viewHolder.evaluateText.setText("已评价");
                viewHolder.evaluateText.setBackgroundResource(R.drawable.bt_bg_select_course);
            }
            // When repayment is allowed, the pay button takes the evaluate button's place. Its tap
            // records the order id on the fragment before opening checkout with request code 1034,
            // so the fragment can match the result to this order.
            if (card.getIs_user_pay() == 1) {// 为1可以重新支付
                viewHolder.payText.setVisibility(View.VISIBLE);
                viewHolder.evaluateText.setVisibility(View.GONE);
                viewHolder.payText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.setPendingOrderId(card.getId());
                        Intent intent = new Intent(fragment.getActivity(), ActivityCheckOut.class);
                        intent.putExtra("order_code", card.getOrder_code());
                        intent.putExtra("pay_enter", "after_pay_failed");
                        fragment.startActivityForResult(intent, 1034);
                    }
                });
            } else {
                viewHolder.payText.setVisibility(View.GONE);
            }
        } else if (res_status.equals("3")) {

        } else if (res_status.equals("4")) {
            viewHolder.endText.setVisibility(View.GONE);
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.startIcon.setVisibility(View.VISIBLE);
            viewHolder.actionTimeText.setVisibility(View.VISIBLE);
            viewHolder.actionTimeDescText.setVisibility(View.VISIBLE);
            String course_end_should = card.getCourse_end_should();
            if (!TextUtils.isEmpty(course_end_should)) {
                // Example: an expected end of 10:30:00 read at 10:00:00 gives an interval of
                // 1,800,000 ms, and the text counts down from 00:30:00. An unparsable time yields
                // 0 from parseTime, so the interval is negative and no countdown starts.
                long time = parseTime(course_end_should, "yyyy-MM-dd HH:mm:ss");
                long currentTime = System.currentTimeMillis();
                long interval = time - currentTime;
                LogUtil.logInfo(position + "&&&" + "=" + time + "-" + currentTime + "=" + interval);
                if (interval > 0) {
                    startCountdown(viewHolder.actionTimeText, interval);
                }
            }
        } else if (res_status.equals("5")) {
            // res_status "5": also ended, but the start button stays visible with a dimmed
            // background; its tap shows a toast instead of reaching the listener.
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText("开始上课");
            viewHolder.statusText.setBackgroundResource(R.mipmap.start_course_bg_no);
            viewHolder.endText.setVisibility(View.VISIBLE);
            viewHolder.endText.setText("课程已结束");
            viewHolder.cancelButton.setVisibility(View.GONE);
            viewHolder.startIcon.setVisibility(View.GONE);
            viewHolder.actionTimeText.setVisibility(View.GONE);
            viewHolder.actionTimeDescText.setVisibility(View.GONE);
        } else if (res_status.equals("6")) {
            // res_status "6": the fail text is shown, and every action, countdown and topic
            // element is hidden.
            viewHolder.failText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.endText.setVisibility(View.GONE);
            viewHolder.cancelButton.setVisibility(View.GONE);
            viewHolder.startIcon.setVisibility(View.GONE);
            viewHolder.actionTimeText.setVisibility(View.GONE);
            viewHolder.actionTimeDescText.setVisibility(View.GONE);
            viewHolder.studyContentText.setVisibility(View.GONE);
        }
        viewHolder.confirmEvaluateText.setVisibility(View.GONE);
        // study_status "0" or "1" hides the topic and "2" or "3" shows it; null or any other value
        // keeps the visibility chosen above.
        if (study_status == null) {
        } else if (study_status.equals("0")) {
            viewHolder.studyContentText.setVisibility(View.GONE);
        } else if (study_status.equals("1")) {
            viewHolder.studyContentText.setVisibility(View.GONE);
        } else if (study_status.equals("2")) {
            viewHolder.studyContentText.setVisibility(View.VISIBLE);
            if (card.getTopic() != null) {
                viewHolder.studyContentText.setText(card.getTopic().toString());
            }
        } else if (study_status.equals("3")) {
            viewHolder.studyContentText.setVisibility(View.VISIBLE);
            if (card.getTopic() != null) {
                viewHolder.studyContentText.setText(card.getTopic().toString());
            }
        }
        final String coachId = card.getCoach_id();
        final String startTime = card.getTime_start();
        final String endTime = card.getTime_end();
        final String courseDate = card.getCourse_date();
        // The topic opens the lesson list for the card's lesson ids; a card without a topic
        // ignores the tap.
        viewHolder.studyContentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (card.getTopic() == null) {
                    return;
                }
                Intent intent = new Intent(activity, ActivityLessonList.class);
                intent.putExtra("ids", card.getLesson_ids());
                activity.startActivity(intent);
            }
        });
        // is_user_comment is captured at bind time. "1" records the order id on the fragment and
        // opens the coach evaluation, requesting code 100 from the activity; any other value opens
        // the existing evaluation. Both pass the coach id and a course time built as the date, a
        // space, the start time, a dash and the end time.
        viewHolder.evaluateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_user_comment.equals("1")) {
                    // 进入评价教练的页面
                    fragment.setPendingOrderId(card.getId());
                    Intent intent = new Intent(activity, ActivityEvaluateCoach.class);
                    intent.putExtra("coach_id", coachId);
                    intent.putExtra("course_time", courseDate + " " + startTime + "-" + endTime);
                    intent.putExtra("res_id", id);
                    activity.startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(activity, ActivitySeeEvaluate.class);
                    intent.putExtra("coach_id", coachId);
                    intent.putExtra("course_time", courseDate + " " + startTime + "-" + endTime);
                    intent.putExtra("subject_id", id);
                    activity.startActivity(intent);
                }
            }
        });

        ImageLoadUtil.loadImage(activity, card.getCoach_headimg(), R.mipmap.default_usericon, viewHolder.coachIcon);
        viewHolder.nameText.setText(card.getCoach_name());
        // The vehicle number is hidden when it is empty or null.
        if (!TextUtils.isEmpty(card.getVehicle_number())) {
            viewHolder.cardNumText.setText(card.getVehicle_number());
            viewHolder.cardNumText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cardNumText.setVisibility(View.GONE);
        }
        viewHolder.dateText.setText(card.getCourse_date() + " | " + card.getDay_week());
        viewHolder.timeText.setText(card.getTime_start() + "-" + card.getTime_end());
        // The font is applied only when it loaded; otherwise these texts keep the layout's font.
        if (typeface != null) {
            viewHolder.dateText.setTypeface(typeface);
            viewHolder.timeText.setTypeface(typeface);
            viewHolder.actionTimeText.setTypeface(typeface);
        }
        // The topic text is set whatever its visibility, so a topic hidden by the status still
        // holds this card's text.
        if (card.getTopic() != null) {
            viewHolder.studyContentText.setText(card.getTopic().toString());
        }
        // Action Click
        viewHolder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res_status.equals("5")) {
                    Alert.toast("课程已结束");
                    return;
                }
                if (listener != null) {
                    listener.onActionClick(1, viewHolder.statusText, position);
                }
            }
        });

        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelCourse(position);
                }
            }
        });
        // Index 2 reports a tap on the start icon, passing the status button as the action view.
        viewHolder.startIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(2, viewHolder.statusText, position);
                }
            }
        });
        // The confirmation dialog to call the coach appears only when a phone number is present.
        viewHolder.coachContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (card != null && !TextUtils.isEmpty(card.getCoach_phone())) {
                    callCoach(card.getCoach_name(), card.getCoach_phone());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    /**
     * 开始倒计时
     *
     * @param textView     需要展示倒计时的控件
     * @param currentTimes 间隔时间
     */
    void startCountdown(final TextView textView, long currentTimes) {
        // 传入相差的毫秒数，并指定每一次减一的时间间隔秒数：1000毫秒=1秒
        if (countDownTimer != null) {
            // Starting a new countdown stops the previous one, so only the card most recently
            // bound with res_status "4" keeps a running timer.
            countDownTimer.cancel();
        }
        // Remembered so bindCard can tell whether a rebound holder owns the running timer.
        countdownText = textView;
        // Ticks every 1000 ms, and each tick formats the remaining milliseconds as hours, minutes
        // and seconds.
        countDownTimer = new CountDownTimer(currentTimes, 1000) {
            // 计时过程回调，单位是毫秒数
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText("" + formatCountdown(millisUntilFinished));
            }

            // 计时结束后回调
            @Override
            public void onFinish() {
                // At the end the text shows "00:00" (two parts, unlike the ticks) and the listener
                // is notified.
                textView.setText("00:00");
                if (listener != null) {
                    listener.onCountdownFinish();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Stops the running countdown, once the fragment that shows the cards is destroyed.
     */
    public void cancelCountdown() {
        // Does nothing when no timer was ever started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 格式化计时，处理时、分、秒
     *
     * @param times 需要格式化的毫秒数
     * @return 例如：04:22:36
     */
    public String formatCountdown(long times) {
        // 100小时及以上不显示
        if (times >= 1000 * 3600 * 100) return "00:00:00";

        // Values of 360,000,000 ms (100 hours) or more have already returned "00:00:00". Example:
        // 15,756,000 ms gives hour 4 (14,400,000 ms), then minute 22 from the remaining 1,356,000
        // ms, then second 36 from 36,000 ms, giving "04:22:36".
        long hour = times / (1000 * 60 * 60);
        String strHour = ("0" + hour);
        // Prefixing "0" and keeping the last two characters pads a single digit, so 4 becomes "04"
        // and 12 stays "12"; the 100-hour cut keeps hours to two digits.
        strHour = strHour.substring(strHour.length() - 2, strHour.length());

        long minute = (times - (hour * 1000 * 60 * 60)) / (1000 * 60);
        String strMinute = ("0" + minute);
        strMinute = strMinute.substring(strMinute.length() - 2, strMinute.length());

        long second = (times - (hour * 1000 * 60 * 60) - (minute * 1000 * 60)) / 1000;
        String strSecond = ("0" + second);
        strSecond = strSecond.substring(strSecond.length() - 2, strSecond.length());

        return strHour + ":" + strMinute + ":" + strSecond;
    }

    /**
     * 将日期字符串转化成时间毫秒值
     *
     * @param date   日期字符串
     * @param format 日期格式
     * @return 日期字符串对应的毫秒值
     */
    public Long parseTime(String date, String format) {
        try {
            // Parses with the device's default locale and time zone, so the same string maps to
            // different instants in different zones.
            SimpleDateFormat simple = new SimpleDateFormat(format);
            return simple.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a null date or text that does not match the pattern, yields 0;
            // in bindCard this makes the interval negative and skips the countdown.
            return 0l;
        }
    }

    /**
     * Each child view is looked up once, when the holder is created; bindCard reads these private
     * fields directly from the enclosing adapter.
     */
    public static class CourseCardViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout root;
        private TextView statusDescText;
        private TextView actionTimeDescText;
        private TextView statusText;
        private TextView cardNumText;
        private TextView payText;
        private TextView dateText;
        private TextView timeText;
        private TextView nameText;
        private TextView failText;
        private TextView studyContentText;
        private TextView confirmEvaluateText;
        private TextView actionTimeText;
        private TextView endText;
        private TextView evaluateText;
        private ImageView startIcon;
        private CircleImageView coachIcon;
        private Button cancelButton;
        private View coachContainer;

        public CourseCardViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            statusDescText = (TextView) itemView.findViewById(R.id.tv_card_status_des);
            actionTimeDescText = (TextView) itemView.findViewById(R.id.tv_card_action_time_des);
            statusText = (TextView) itemView.findViewById(R.id.tv_card_status);
            dateText = (TextView) itemView.findViewById(R.id.tv_card_date);
            nameText = (TextView) itemView.findViewById(R.id.tv_card_name);
            studyContentText = (TextView) itemView.findViewById(R.id.tv_card_study_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_card_time);
            endText = (TextView) itemView.findViewById(R.id.tv_card_end);
            confirmEvaluateText = (TextView) itemView.findViewById(R.id.tv_card_confirm_evaluate);
            startIcon = (ImageView) itemView.findViewById(R.id.iv_card_start);
            actionTimeText = (TextView) itemView.findViewById(R.id.tv_card_action_time);
            evaluateText = (TextView) itemView.findViewById(R.id.tv_card_evaluate);
            coachIcon = (CircleImageView) itemView.findViewById(R.id.iv_card_icon);
            cancelButton = (Button) itemView.findViewById(R.id.bt_card_cancle_course);
            coachContainer = itemView.findViewById(R.id.coachView);
            cardNumText = (TextView) itemView.findViewById(R.id.tv_card_num);
            payText = (TextView) itemView.findViewById(R.id.tv_card_pay);
            failText = (TextView) itemView.findViewById(R.id.tv_status_fail);
        }
    }

    /**
     * The index codes come from bindCard: -1 for the placeholder's status button, 1 for a real
     * card's status button, and 2 for the start icon.
     */
    public interface CourseCardListener {
        void onActionClick(int index, TextView actionButton, int position);

        void onCancelCourse(int position);

        void onCountdownFinish();
    }

    /**
     * Shows a confirmation dialog naming the coach and the number, and passes the number on for
     * the call.
     */
    private void callCoach(String name, final String phone) {
        DialogHelper.showCallDialog(activity, "友情提示", "确认拨打" + name + "教练电话 :" + phone, phone);
    }
}
