/*
 * Supplies practice topics to an AdapterView, each row showing a title, a count and an icon.
 * setItems swaps in the list and refreshes; getView inflates a row only when no recycled view is
 * offered, caches its three views in an ItemViewHolder kept as the row's tag, and then fills them
 * from the item at that position.
 */
package app.answer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoadUtil;

import com.meldetec.app.R;
import com.meldetec.app.bean.SpecialPracticeInfo;

import java.util.List;

public class SpecialPracticeAdapter extends BaseAdapter {

    private List<SpecialPracticeInfo> items;

    private Context context;
    private LayoutInflater inflater;

    public SpecialPracticeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Throws if called before setItems, because items is still null; getCount reports zero in that
     * state.
     */
    public SpecialPracticeInfo getItemAt(int position) {
        return items.get(position);
    }

    public void setItems(List<SpecialPracticeInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the slot rather than the item when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.special_practice_item, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_question_title);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_question_number);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_question_icon);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        SpecialPracticeInfo item = items.get(position);
        holder.titleText.setText(item.getTitle());
        holder.countText.setText(item.getCount());
        // An empty image URL falls back to the item's bundled resource; otherwise the URL is
        // loaded with default_icon as the placeholder.
        if(TextUtils.isEmpty(item.getImg_url())) {
            holder.icon.setImageResource(item.getImg_res());
        }else {
            ImageLoadUtil.loadImage(context, item.getImg_url(),R.mipmap.default_icon, holder.icon);
        }
        return convertView;
    }

    /**
     * Caches a row's views so a recycled row skips findViewById.
     */
    public class ItemViewHolder {
        public ImageView icon;

        public TextView titleText;
        public TextView countText;

    }

}
