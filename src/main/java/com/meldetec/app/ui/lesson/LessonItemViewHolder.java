/*
 * Holds the views of one lesson page and the item last confirmed through it. confirm stores that
 * item and sends the confirmation request with its id. markConfirmed, called once the reply
 * succeeds, turns the item's confirm flag off and its complete flag on, then shows the views to
 * match.
 */
package com.meldetec.app.ui.lesson;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldetec.app.R;
import com.meldetec.app.bean.LessonItemBean;

import java.util.HashMap;
import java.util.Map;

import app.net.ApiRequest;

public class LessonItemViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView finishIcon;
    public View confirmView;
    public View confirmButton;
    /**
     * Null until confirm runs, and left pointing at that item after the holder is rebound.
     */
    private LessonItemBean item = null;

    public LessonItemViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        finishIcon = itemView.findViewById(R.id.icon_finish);
        confirmView = itemView.findViewById(R.id.confirm_view);
        confirmButton = itemView.findViewById(R.id.confirm_button);

    }

    public void confirm(Activity activity, LessonItemBean item) {
        if (item == null) {
            return;
        }
        this.item = item;
        ApiRequest.getInstance().confirmLesson(activity, item.getId());
        Map<String, Object> event = new HashMap<>();
        event.put("method", "confirm_lesson");
        event.put("action", "member_lesson");
        event.put("id", item.getId());
    }

    public void setFinishVisible(boolean visible) {
        if (visible) {
            finishIcon.setVisibility(View.VISIBLE);
        } else {
            finishIcon.setVisibility(View.GONE);
        }
    }


    public void setConfirmVisible(boolean visible) {
        if (visible) {
            confirmView.setVisibility(View.VISIBLE);
        } else {
            confirmView.setVisibility(View.GONE);
        }
    }

    public void markConfirmed() {
        // Does nothing if this holder never sent a confirmation.
        if (item == null) {
            return;
        }
        item.setIs_showConfirm(false);
        item.setIs_showComplete(true);
        // Visibility is read back from the bean so the views agree with what a later bind would
        // show.
        setConfirmVisible(item.is_showConfirm());
        setFinishVisible(item.isIs_showComplete());
    }


}
