/*
 * Lays out avatar slots for a group of a given size: one slot per member, with empty slots padding
 * the list up to the total. Slots are 65dp squares placed in horizontal rows of avatarsPerRow, and
 * each row is appended to the llUserPic column. Each slot shows an image chosen by the member's
 * user_status, or a default image for an empty slot, plus the member's name when there is one.
 * Tapping any slot, filled or empty, reports its member, or null, to the registered listener.
 */
package com.meldetec.app.ui.group_by;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtil;
import app.util.NumberParser;
import app.util.TextUtil;

import com.meldetec.app.R;
import com.meldetec.app.bean.GroupByDetailBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ViewGroupMember extends FrameLayout {

    LinearLayout llUserPic;

    /**
     * Slots per row; setMembers reads it while building, so a change only takes effect on the next
     * call.
     */
    public int avatarsPerRow = 5;

    public ViewGroupMember(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOnClickTopRightListener(OnClickTopRightListener listener) {
        this.clickListener = listener;
    }

    public interface OnClickTopRightListener {
        void onClickMember(GroupByDetailBean.UserDataBean data);
    }

    /**
     * May be null, in which case avatar taps are only tracked.
     */
    private OnClickTopRightListener clickListener;

    public ViewGroupMember(@NonNull Context context) {
        this(context, null);
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_group_memer, this, true);
        llUserPic = (LinearLayout) findViewById(R.id.ll_user_pic);
    }

    public void setMembers(String numberTotal, List<GroupByDetailBean.UserDataBean> userData) {
        // A missing or unparsable total becomes 0, which removes all slots and builds none.
        int totalMember = NumberParser.parseIntOrDefault(numberTotal, 0);

        List<GroupByDetailBean.UserDataBean> users = new ArrayList<>();
        // Copied into a new list so padding never alters the caller's list.
        if (userData != null) {
            users.addAll(userData);
        }

        // Pad with empty slots up to the group size
        int p = users.size();
        // Example: a total of 7 with 3 users adds 4 nulls. When there are already as many users as
        // the total, nothing is added, and users beyond the total are never shown.
        while (p < totalMember) {
            users.add(null);
            p++;
        }

        LinearLayout rowLayout = null;
        // Old rows are removed first so repeated calls rebuild rather than append.
        llUserPic.removeAllViews();

        for (int index = 0; index < totalMember; index++) {
            GroupByDetailBean.UserDataBean member = users.get(index);
            // A new row starts at every multiple of avatarsPerRow, so rowLayout is set before its
            // first use; for example, 7 slots with 5 per row give rows of 5 and 2.
            if (index % avatarsPerRow == 0) {
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.CENTER);
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                llUserPic.addView(rowLayout);
            }

            FrameLayout avatarContainer = createAvatarContainer(rowLayout);
            addAvatar(avatarContainer, member);
            addNameLabel(avatarContainer, member);
        }
    }

    @NonNull
    private FrameLayout createAvatarContainer(LinearLayout rowLayout) {
        FrameLayout avatarContainer = new FrameLayout(getContext());
        // Converts 65dp to pixels for this device so every slot is the same square size.
        int l = DensityUtil.dpToPx(getContext(), 65);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(l, l);

        avatarContainer.setLayoutParams(containerParams);
        rowLayout.addView(avatarContainer);

        return avatarContainer;
    }

    private void addAvatar(FrameLayout container, final GroupByDetailBean.UserDataBean member) {
        ImageView avatar = new ImageView(getContext());
        avatar.setLayoutParams(new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        container.addView(avatar);

        if (member != null) {
            // Statuses 1, 2 and 3 each have their own image; any other value uses the normal
            // image.
            switch (member.getUser_status()) {
                case 1:
                    avatar.setImageResource(R.drawable.group_join_leader);
                    break;
                case 2:
                    avatar.setImageResource(R.drawable.group_join_ok);
                    break;
                case 3:
                    avatar.setImageResource(R.drawable.group_join_unsure);
                    break;
                default:
                    avatar.setImageResource(R.drawable.group_join_normal);
                    break;
            }
        } else {
            avatar.setImageResource(R.drawable.group_join_default);
        }

        // The listener is read at click time, so one set after building still receives taps. Empty
        // slots pass null.
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (clickListener != null) {
                    clickListener.onClickMember(member);
                }
            }
        });
    }

    private void addNameLabel(FrameLayout container, GroupByDetailBean.UserDataBean member) {
        // Empty slots get no label; a filled slot gets a 12sp white name centred at the bottom,
        // 8dp above its edge.
        if (member != null) {
            TextView nameTextView = new TextView(getContext());
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            textParams.bottomMargin = DensityUtil.dpToPx(getContext(), 8);

            nameTextView.setTextSize(12);
            nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            nameTextView.setLayoutParams(textParams);
            nameTextView.setText(TextUtil.nullToEmpty(member.getName()));
            container.addView(nameTextView);
        }
    }
}
