/*
 * Shows coupon rows in a RecyclerView. setData supplies the list, onCreateViewHolder inflates a
 * row whose holder looks up its three text views once, and onBindViewHolder fills them from the
 * coupon at that position and wires a tap to the listener. The listener is read only when a tap
 * happens, so it can be set or replaced after rows are bound.
 */
package coach;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.CouponListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The older coupon list's rows (the main version's item_coupon_list row): name, amount and period;
 * a tap goes to the item listener.
 */
public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.CouponListViewHolder> {

    private final Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setData is called.
     */
    private List<CouponListInfo> data = new ArrayList<>();
    private CouponListItemListener itemListener;

    public CouponListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CouponListInfo> data) {
        // Keeps the caller's list itself; the caller must tell the adapter the data changed before
        // rows are redrawn.
        this.data = data;
    }

    public void setItemListener(CouponListItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public CouponListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        return new CouponListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final CouponListViewHolder holder, final int position) {
        CouponListInfo info = data.get(position);
        holder.name.setText(info.getName());
        holder.money.setText(info.getPrice());
        holder.period.setText(info.getStart_end_date());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // Hands over the whole list and the position bound into this row, so the
                    // listener looks up the tapped coupon itself.
                    itemListener.onItemClick(holder, data, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface CouponListItemListener {
        void onItemClick(CouponListViewHolder holder, List<CouponListInfo> coupons, int position);
    }

    public static class CouponListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated row and reused each time the row is bound to another coupon.
         */
        final TextView name;
        final TextView money;
        final TextView period;

        public CouponListViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            money = (TextView) itemView.findViewById(R.id.tv_money);
            period = (TextView) itemView.findViewById(R.id.tv_coupon_period);
        }
    }
}
