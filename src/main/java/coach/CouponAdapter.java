/*
 * Shows a list of coupons in a RecyclerView, one inflated row per coupon in data. Each bind fills
 * the texts and marks the row as chosen when the coupon's code is in chosenCoupons. The adapter
 * only reads that list, so the owner changes it and must refresh the adapter to redraw the marks.
 * Taps go to the item listener along with the holder and position.
 */
package coach;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The older coupon chooser's rows (the main version's item_coupon_list row): name, amount, period,
 * and the chosen mark of the coupons whose code is in the chosen list; a tap goes to the item
 * listener.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    private final Context context;
    /**
     * setData replaces this list but does not notify the adapter, so callers refresh it
     * themselves; a null list makes getItemCount throw.
     */
    private List<CouponInfo> data = new ArrayList<>();
    /**
     * Holds coupon codes, which contains compares with equals; the list is held by reference, so
     * changes the owner makes show on the next bind.
     */
    private List<String> chosenCoupons = new ArrayList<>();
    private CouponItemListener itemListener;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CouponInfo> data) {
        this.data = data;
    }

    public List<CouponInfo> getData() {
        return data;
    }

    public void setChosenCoupons(List<String> chosenCoupons) {
        this.chosenCoupons = chosenCoupons;
    }

    public void setItemListener(CouponItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final CouponViewHolder holder, final int position) {
        CouponInfo info = data.get(position);
        holder.name.setText(info.getName());
        holder.money.setText(info.getPrice());
        holder.period.setText(info.getStart_end_date());
        // A coupon counts as chosen when its code is in the list, e.g. codes [A] mark the coupon
        // with code A and no other; a chosen row gets the ok icon and the pay_ok background.
        boolean chosen = chosenCoupons.contains(info.getCoupon_code());
        holder.chooseIcon.setBackgroundResource(chosen ? R.drawable.coupon_choose_ok : R.drawable.coupon_choose_no);
        holder.background.setBackgroundResource(chosen ? R.mipmap.pay_ok : R.drawable.round);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // Passes the position captured when the row was bound.
                    itemListener.onItemClick(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface CouponItemListener {
        void onItemClick(CouponViewHolder holder, int position);
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView money;
        final TextView period;
        public final ImageView chooseIcon;
        public final View background;

        public CouponViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            money = (TextView) itemView.findViewById(R.id.tv_money);
            period = (TextView) itemView.findViewById(R.id.tv_coupon_period);
            chooseIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
            // The row itself carries the chosen background.
            background = itemView;
        }
    }
}
