/*
 * Shows numbered question cells in a RecyclerView, one per AnwerIndexInfo, with each cell's height
 * set to a sixth of the screen width less 20dp. The constructor works out that height once from
 * the display. bindItem first resets each recycled cell to the unanswered look, then applies the
 * item's state (0, 1 or 2), and finally overrides it if the row is the selected one. Callers pass
 * in the list with setData and pick the highlighted row with setSelectedIndex. Taps reach the
 * OnAnswerItemClickListener set with setOnItemClickListener.
 */
package app.answer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.LogUtil;

import com.meldetec.app.R;
import com.meldetec.app.bean.AnwerIndexInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 答题题号列表的适配器
 */
public class AnswerIndexAdapter extends RecyclerView.Adapter {
    // 所有题目信息
    private List<AnwerIndexInfo> data;
    /**
     * Defaults to 0, so until setSelectedIndex is called the first cell is drawn as current.
     */
    private int selectedIndex; // 代表原来选择的item索引，通过该属性来控制选择item的显示效果
    private Context context;
    private OnAnswerItemClickListener listener;

    private final Resources resources;
    private final float density;
    private final LayoutInflater inflater;
    /**
     * Stays 0 when the display width reads 0, and in that case bindItem leaves the inflated layout
     * params alone.
     */
    private int itemHeight;

    public interface OnAnswerItemClickListener {
        void onItemClick(AnswerIndexHolder holder, int position);
    }

    public AnswerIndexAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        density = resources.getDisplayMetrics().density;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        if(width!=0)
        {
            // Takes 20dp off the width, then divides the rest by six. For example, a screen 1080px
            // wide at density 3 gives (1080 - 60) / 6 = 170px.
            int realWidth = (int)(width-density*20);
            itemHeight = realWidth/6;
            LogUtil.logDebug("aaa"+itemHeight);
        }

    }


    public static class AnswerIndexHolder extends RecyclerView.ViewHolder
    {
        public TextView numberView;// 1,2,3

        public AnswerIndexHolder(View view)
        {
            super(view);
            numberView = (TextView) view.findViewById(R.id.tv_id);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AnswerIndexHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AnswerIndexHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_topic, parent, false);
        AnswerIndexHolder viewHolder = new AnswerIndexHolder(itemView);
        return viewHolder;
    }

    public void bindItem(final AnswerIndexHolder holder, final int position) {

        // getItemCount returns 0 without data, so this guard only matters if a bind arrives before
        // setData.
        if (data == null) {
            return;
        }

        // 设置item的高度
        if(itemHeight!=0) {
            // Width fills the parent and height is the precomputed cell height. The params are
            // replaced on every bind so recycled rows all get the same height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            holder.itemView.setLayoutParams(params);
        }

        final AnwerIndexInfo item = data.get(position);
        item.getQuestionid();
        // Shows a 1-based number: position 0 is labelled "1".
        holder.numberView.setText(position+1 + "");
        // Holders are recycled, so the unanswered look is applied first; a state outside 0, 1 and
        // 2 then keeps this look rather than a previous row's.
        holder.numberView.setTextColor(Color.parseColor("#b3afaf"));
        holder.numberView.setBackgroundResource(R.mipmap.anwer_topic_normal21);

        // 根据状态来显示对应的数字色值 0未答，1正确，2错误
        if(item.getState()==0)
        {
            holder.numberView.setBackgroundResource(R.mipmap.anwer_topic_normal21);
            holder.numberView.setTextColor(Color.parseColor("#b3afaf"));
        }
        else if(item.getState()==1)
        {
            holder.numberView.setBackgroundResource(R.mipmap.anwer_topic_ok1);
            holder.numberView.setTextColor(Color.parseColor("#ffffff"));
        }
        else if(item.getState()==2)
        {
            holder.numberView.setBackgroundResource(R.mipmap.anwer_topic_error1);
            holder.numberView.setTextColor(Color.parseColor("#ffffff"));
        }

        // Checked last so the current-question look wins over any answered state.
        if(selectedIndex==position) // 选择的为当前的item
        {
            holder.numberView.setBackgroundResource(R.mipmap.anwer_topic_current1);
            holder.numberView.setTextColor(Color.parseColor("#ffffff"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The position is the one captured at bind time. The listener must be set before a
                // tap, since it is called without a null check.
                listener.onItemClick(holder,position);
            }
        });

    }

    public void setOnItemClickListener(OnAnswerItemClickListener lister) {
        this.listener = lister;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stores the value; the highlight moves when rows are next bound, so callers need to
        // trigger a refresh such as notifyDataSetChanged.
        this.selectedIndex = selectedIndex;
    }

    public void setData(List<AnwerIndexInfo> data) {
        this.data = data;
        // The list is kept by reference, and every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (null != data) return data.size();
        return 0;
    }


}
