/*
 * Lets the first child be dragged past the top or bottom of the scroll range and springs it back
 * when the finger lifts. Each touch event passes through handleTouch before normal scrolling.
 * originalBounds serves both as the saved layout position and as the flag: a non-empty rectangle
 * means the child is currently displaced.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class StretchScrollView extends ScrollView {
	
	//被拉伸的子控件及其原始位置
	private View contentView;
	private Rect originalBounds = new Rect();

	public boolean isStretched() {
		return !originalBounds.isEmpty();
	}

	public StretchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only the first child is captured and stretched.
	 */
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}


	private float lastTouchY;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.onTouchEvent(ev);
		}
		handleTouch(ev);

		return super.onTouchEvent(ev);
	}

	public void handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentY = ev.getY();
			// The value is positive when the finger moves up. Dividing it by 4 adds resistance, so
			// a 40 px move shifts the child 10 px.
			int deltaY = (int) (lastTouchY - currentY);
			deltaY /= 4;

			lastTouchY = currentY;

			if (isAtEdge()) {
				if (originalBounds.isEmpty()){
					//记录原来的位置
					originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
					// The first move at an edge only records the position; the offset starts on
					// the next move.
					return;
				}
				int newTop = contentView.getTop() - deltaY;
				// Moves the top and bottom by the same amount, so the child keeps its height.
				contentView.layout(contentView.getLeft(), newTop, contentView.getRight(), contentView.getBottom() - deltaY);
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isStretched()) {
				resetPosition();
			}
			break;
		}
	}

	public void resetPosition() {
		// 添加拉拽回复动画
		TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalBounds.top);
		animation.setDuration(200);
		contentView.startAnimation(animation);

		contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
		// Marks the view as no longer stretched.
		originalBounds.setEmpty();
	}

	public boolean isAtEdge() {
		// This is the largest scroll position. For example, with 1500 px of content in a 1000 px
		// view, the edges are at 0 and 500.
		int offset = contentView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		if (scrollY == 0 || scrollY == offset) {
			return true;
		}
		return false;
	}
}
