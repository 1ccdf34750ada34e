package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.PayTypeInfo;

import java.util.List;

import app.prefs.StudentPrefs;

/**
 * Single-choice list of the ways to pay an order. The row at selectedPosition shows the ticked
 * icon. A tap only reports holder and position to the listener; the selection moves when the
 * caller passes the new position to setSelectedPosition and redraws the rows.
 */
public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private List<PayTypeInfo.DataBean> payTypes;
    private int selectedPosition = 0;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onItemSelected(ViewHolder holder, int position);
    }

    public PayTypeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * A new list starts from the stored choice (key_app_choose_pay_type_position, 0 unless set).
     */
    public void setData(List<PayTypeInfo.DataBean> payTypes) {
        this.payTypes = payTypes;
        this.selectedPosition = StudentPrefs.getInt("key_app_choose_pay_type_position", 0);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.pay_way_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PayTypeInfo.DataBean payType = payTypes.get(position);
        // The spacer sits above the first row only.
        holder.blankView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.nameText.setText(payType.getPay_name());
        if (position == selectedPosition) {
            holder.chooseIcon.setImageResource(R.mipmap.pay_ok);
        } else {
            holder.chooseIcon.setImageResource(R.mipmap.pay_no);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return payTypes != null ? payTypes.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View blankView;
        TextView nameText;
        ImageView chooseIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            blankView = itemView.findViewById(R.id.blankView);
            nameText = (TextView) itemView.findViewById(R.id.tv_pay_way);
            chooseIcon = (ImageView) itemView.findViewById(R.id.iv_pay_choose);
            // The layout's badge, hint and icon are not used by this list.
            itemView.findViewById(R.id.icon).setVisibility(View.GONE);
            itemView.findViewById(R.id.desc).setVisibility(View.GONE);
            itemView.findViewById(R.id.img).setVisibility(View.GONE);
        }
    }
}
