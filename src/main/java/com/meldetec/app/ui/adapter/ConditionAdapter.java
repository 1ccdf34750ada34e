/*
 * Shows selectable conditions in a RecyclerView. The condition whose value equals the stored
 * selected id gets a checked icon, and the rest get an unchecked one. Clicking a row reports the
 * row's holder and position to a ConditionClickListener. The adapter does not change the selection
 * itself, so the owner calls setSelectedId and refreshes the list.
 */
package com.meldetec.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.ui.personal_center.ActivityChangeCondition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ConditionAdapter extends RecyclerView.Adapter{
    private Context context;
    private final LayoutInflater inflater;

    private List<ActivityChangeCondition.EnvironmentItem> conditions;

    public void setListener(ConditionClickListener listener) {
        this.listener = listener;
    }

    private ConditionClickListener listener;
    /**
     * Starts at 0, so until setSelectedId is called, a condition whose value is 0 is shown as
     * selected.
     */
    private int selectedId = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindConditionView((ConditionViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createConditionHolder(parent,viewType);
    }

    public interface ConditionClickListener {
        public void onConditionClick(ConditionViewHolder holder, int position);
    }

    public ConditionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ConditionViewHolder createConditionHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the layout's root layout parameters, so full-width,
        // wrap-content parameters are set explicitly on the new view.
        View view = inflater.inflate(R.layout.condition_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ConditionViewHolder(view);
    }

    public void bindConditionView(final ConditionViewHolder holder, final int position) {
        if(conditions == null) {
            return;
        }
        int conditionId = conditions.get(position).getValue();
        String conditionName = conditions.get(position).getLabel();
        holder.nameText.setText(conditionName);
        // The icon is set in both branches because holders are reused: a row that was bound as
        // selected earlier must be reset to unchecked.
        if(selectedId == conditionId) {
            holder.selectIcon.setImageResource(R.mipmap.pay_ok);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.pay_no);
        }
        // A new listener is attached on every bind. It captures this holder and the position the
        // row was bound at.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                listener.onConditionClick(holder,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return conditions != null ? conditions.size():0;
    }

    @Override
    public long getItemId(int position) {
        if(conditions == null || conditions.size() <= 0) {
            return 0;
        }
        // Uses the condition's value as the item id, the same value that is compared against
        // selectedId.
        return conditions.get(position).getValue();
    }

    /**
     * Only stores the id. Rows keep their old icons until the adapter is notified of a change.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }


    public class ConditionViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public TextView nameText;
        public ImageView selectIcon;

        public ConditionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_condition_name);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_condition_select);
        }
    }

    /**
     * Stores the list without calling notifyDataSetChanged, so the caller must trigger a refresh
     * for new items to appear.
     */
    public void setConditions(List<ActivityChangeCondition.EnvironmentItem> conditions) {
        this.conditions = conditions;
    }
}
