package com.meldetec.app.ui.fragment.exercise;

import android.graphics.drawable.Drawable;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.meldetec.app.R;

/**
 * A new question on the exam's pager: it becomes the current one; the counters, the grid and the
 * favourite button follow it.
 */
class PageSelectedListener implements RecyclerViewPager.OnPageChangedListener {

    private final ExamAnswerFragment fragment;

    PageSelectedListener(ExamAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnPageChanged(int oldPosition, int newPosition) {
        if (newPosition < 0 || newPosition >= fragment.answerList.size()) {
            return;
        }
        fragment.currentIndex = newPosition;
        fragment.allQuestionText.setText((newPosition + 1) + "/" + fragment.totalQuestions);
        fragment.allQuestionTextTwo.setText((newPosition + 1) + "/" + fragment.totalQuestions);
        fragment.gridList.scrollToPosition(newPosition);
        // The favourite button shows the new question's state (1 kept, 0 not).
        boolean favorite = fragment.answerList.get(newPosition).getIs_favorite() == 1;
        int icon = favorite ? R.mipmap.anwer_collect_ok : R.mipmap.anwer_collect_no;
        fragment.collectText.setText(favorite ? "移除收藏" : "加入收藏");
        Drawable image = fragment.getResources().getDrawable(icon);
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        fragment.collectText.setCompoundDrawables(null, image, null, null);
        fragment.collectImage.setImageResource(icon);
    }
}
