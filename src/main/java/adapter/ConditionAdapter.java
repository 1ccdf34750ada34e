/*
 * Binds a list of string maps to condition_item rows: each row shows its map's "condition_name"
 * value and the ticked icon when its position equals selectedPosition, the empty icon otherwise. A
 * tap goes to the listener with the holder and position; the adapter never moves the selection
 * itself, so the caller calls setSelectedPosition and redraws. Neither setData nor
 * setSelectedPosition notifies the list.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;

import java.util.List;
import java.util.Map;

/**
 * The older environment switch page's list (ui.fragment.personcenter.ChangeConditionFragment):
 * one condition_item row per map ("condition_name" shown), the row at the selected position
 * checked; a tap goes to the listener, which moves the selection.
 */
public class ConditionAdapter extends RecyclerView.Adapter<ConditionAdapter.ConditionViewHolder> {

    public interface OnConditionSelectedListener {
        void onConditionSelected(ConditionViewHolder holder, int position);
    }

    private final Context context;
    private List<Map<String, String>> data;
    /**
     * Starts at 0, so the first row is ticked until the caller sets another; a position past the
     * end ticks no row.
     */
    private int selectedPosition;
    private OnConditionSelectedListener listener;

    public ConditionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Map<String, String>> data) {
        // getItemCount reads this list live, but nothing is redrawn until the caller notifies the
        // adapter.
        this.data = data;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnConditionSelectedListener(OnConditionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConditionViewHolder(LayoutInflater.from(context).inflate(R.layout.condition_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ConditionViewHolder holder, final int position) {
        // A map without the key gives null, which the TextView shows as empty.
        holder.nameText.setText(data.get(position).get("condition_name"));
        holder.selectIcon.setImageResource(position == selectedPosition ? R.mipmap.pay_ok : R.mipmap.pay_no);
        // A new listener on each bind replaces the one a recycled row had from its previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position captured when this row was bound.
                    listener.onConditionSelected(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setData, the null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public class ConditionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView selectIcon;

        public ConditionViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_condition_name);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_condition_select);
        }
    }
}
