/*
 * Feeds a list of plain strings to a list or grid, one row with a single TextView per string.
 * ComboAdapter uses it for each combo's label grid.
 */
package com.meldetec.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldetec.app.R;

import java.util.List;

public class MealExplainAdapter extends BaseAdapter{
    /**
     * Fixed at construction. A null list gives zero rows.
     */
    private List<String> explains ;
    private LayoutInflater inflater;

    public MealExplainAdapter(Context context, List<String> explains) {
        this.explains = explains;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return explains!=null?explains.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MealExplainViewHolder holder = null;

        // Inflates a row only when none is recycled, and caches its TextView in a holder kept as
        // the view tag.
        if (convertView == null) {
            holder = new MealExplainViewHolder();
            convertView = inflater.inflate(R.layout.meal_examplain_item, parent, false);
            holder.explainText = (TextView) convertView.findViewById(R.id.tv_meal_examplain);
            convertView.setTag(holder);
        } else {
            holder = (MealExplainViewHolder) convertView.getTag();
        }

        String str = explains.get(position);
        holder.explainText.setText(str);

        return convertView;
    }

    public class MealExplainViewHolder {
        public TextView explainText;
    }
}
