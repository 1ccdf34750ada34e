/*
 * Counts down an hours:minutes:seconds value shown as six single-digit TextViews. setTime splits
 * the values into digits. startTimer schedules a Timer task that posts an empty message every 1000
 * ms, so tick runs on the thread that created the handler instead of the timer thread. tick
 * decrements the digits with borrowing and reads the current state back from the displayed text,
 * not from the value fields. When every digit borrows, the countdown has run out: it shows a
 * toast, zeros the display and stops the timer.
 */
package com.meldetec.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetec.app.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class RushBuyCountDownTimerView extends LinearLayout {
	// 声明定时器,和控件
	private Timer timer;
	private TextView hourTens;
	private TextView hourUnits;
	private TextView minTens;
	private TextView minUnits;
	private TextView secTens;
	private TextView secUnits;
	private Context context;

	// 保存时间数字的变量
	private int hourTensValue;
	private int hourUnitsValue;
	private int minTensValue;
	private int minUnitsValue;
	private int secTensValue;
	private int secUnitsValue;

	// 利用Handler更新UI
	private Handler handler = new Handler() {
		// Message contents are ignored; each message advances the display by one second.
		@Override
		public void handleMessage(Message msg) {
			tick();
		}
	};

	public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views directly to this
		// LinearLayout.
		View view = li.inflate(R.layout.view_countdowntimer, this);

		hourTens = (TextView) view.findViewById(R.id.tv_hour_decade);
		hourUnits = (TextView) view.findViewById(R.id.tv_hour_unit);
		minTens = (TextView) view.findViewById(R.id.tv_min_decade);
		minUnits = (TextView) view.findViewById(R.id.tv_min_unit);
		secTens = (TextView) view.findViewById(R.id.tv_sec_decade);
		secUnits = (TextView) view.findViewById(R.id.tv_sec_unit);
		try {
			// If the font fails to load, the exception is caught and the digits keep their default
			// typeface.
			Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensedBold.ttf");
			hourTens.setTypeface(fontFace);
			hourUnits.setTypeface(fontFace);
			minTens.setTypeface(fontFace);
			minUnits.setTypeface(fontFace);
			secTens.setTypeface(fontFace);
			secUnits.setTypeface(fontFace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 开启Timer的更新
	public void startTimer() {
		// The null check stops a repeated start from creating a second timer; a delay of 0 makes
		// the first tick immediate.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The timer thread must not touch views, so it only hands the work to the
					// handler.
					handler.sendEmptyMessage(0);
				}
			}, 0, 1000);
		}
	}

	// 停止Timer
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			// Cleared so that a later startTimer can create a new timer.
			timer = null;
		}
	}

	/**
	 * Example: 1, 5, 30 shows hour digits 0 and 1, minute digits 0 and 5, and second digits 3 and
	 * 0.
	 */
	public void setTime(int hour,int min,int sec) {
		// 先将时间格式按照最大的允许时间进行规定
		// 时间格式只能为**:**:**
		if (hour >= 10000 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
			//如果传入的时间格式错误这里将会抛出异常
			throw new RuntimeException("Time format is error,please check out your code");
		}
		hourTensValue = hour / 10;
		hourUnitsValue = hour - hourTensValue * 10;
		minTensValue = min / 10;
		minUnitsValue = min - minTensValue * 10;
		secTensValue = sec / 10;
		secUnitsValue = sec - secTensValue * 10;
		// 初始化time显示
		hourTens.setText(hourTensValue + "");
		hourUnits.setText(hourUnitsValue + "");
		minTens.setText(minTensValue + "");
		minUnits.setText(minUnitsValue + "");
		secTens.setText(secTensValue + "");
		secUnits.setText(secUnitsValue + "");
	}

	/**
	 * 计时 计时规则:秒个位、秒十位、分个位、分十位、时个位、时十位
	 * 首先是秒的个位自减，当秒个位自减到-1时，重置为9并向前进一位，即秒的十位自减，
	 * 当秒十位自减到-1时，将秒十位变为5，依次向前推。全部借位后即计时结束。
	 */
	private void tick() {
		// Short-circuiting means each digit is decremented only if the one before it borrowed.
		// Example: 00:01:00 gives seconds units 0 to 9 (borrow), seconds tens 0 to 5 (borrow),
		// minutes units 1 to 0 (stop), so the display becomes 00:00:59.
		if (decrementUnits(secUnits)
			    && decrementTens(secTens)
			    && decrementUnits(minUnits)
			    && decrementTens(minTens)
			    && decrementUnits(hourUnits)
			    && decrementTens(hourTens)) {
			// All six digits borrow only when the display already read 00:00:00, so zero stays
			// visible for one tick before the end is reported.
			Toast.makeText(context, R.string.time_for, Toast.LENGTH_SHORT)
				     .show();
			// Overwrites the wrapped digits left by the final borrow.
			hourTens.setText("0");
			hourUnits.setText("0");
			minTens.setText("0");
			minUnits.setText("0");
			secTens.setText("0");
			secUnits.setText("0");
			stopTimer();
		}
	}

	// 向前推：自减，如果结果小于零，重置为5,并且返回ture，否则返回false
	private boolean decrementTens(TextView textview) {
		// Parses the shown digit, which is the only place the running count is kept.
		int time = Integer.valueOf(textview.getText().toString());
		time--;
		if (time < 0) {
			// Tens digits wrap to 5 so that minutes and seconds go from 0 back to 59; the hour
			// tens digit also uses this method.
			textview.setText(5 + "");
			return true;
		}
		textview.setText(time + "");
		return false;
	}

	// 向前推，自减，如果结果等与-1，那么重置为9，并且返回true，否则返回false
	private boolean decrementUnits(TextView textview) {
		int time = Integer.valueOf(textview.getText().toString());
		time--;
		if (time < 0) {
			textview.setText(9 + "");
			return true;
		}
		textview.setText(time + "");
		return false;
	}

}
