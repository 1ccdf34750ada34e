/*
 * Draws a progress timeline of group-buy steps, one row per node. Each row has an icon, a name,
 * and a top and a bottom connector line. A lit node colours its lines orange and an unlit one
 * grey. The outer lines at the two ends of the list are painted white.
 */
package com.meldetec.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.ActivitiesDetailInfo;

import app.image.ImageLoadUtil;

import java.util.List;

public class GroupBuyScheduleAdapter extends BaseAdapter{

    protected Context context;
    protected LayoutInflater inflater;

    private List<ActivitiesDetailInfo.NodeDataBean> nodes;

    public GroupBuyScheduleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return nodes != null && nodes.size() > 0 ? nodes.size():0 ;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the node.
        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleViewHolder holder = null;

        if (convertView == null) {
            holder = new ScheduleViewHolder();
            convertView = inflater.inflate(R.layout.groupbuy_schedule_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.schedule_img);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.schedule_type);
            holder.lineTop = (TextView) convertView.findViewById(R.id.tv_schedule_line1);
            holder.lineBottom = (TextView) convertView.findViewById(R.id.tv_schedule_line2);
            convertView.setTag(holder);
        } else {
            holder = (ScheduleViewHolder) convertView.getTag();
        }

        ActivitiesDetailInfo.NodeDataBean service = nodes.get(position);

        if (service == null) {
            return convertView;
        }

        String imgUrl= service.getImg_url();
        String  is_light=service.getIs_light();
        String name=service.getName();

        ImageLoadUtil.loadImage(context,imgUrl, R.mipmap.default_icon, holder.icon);
        holder.typeLabel.setText(name);

        // is_light must be non-null, or equals throws NullPointerException. Any value other than
        // "1" or "0" leaves the lines with the colour the recycled view last had.
        if(is_light.equals("1")){//亮色
            holder.lineTop.setBackgroundColor(Color.parseColor("#ff8338"));
            holder.lineBottom.setBackgroundColor(Color.parseColor("#ff8338"));
        }else if(is_light.equals("0")){//暗色
            holder.lineTop.setBackgroundColor(Color.parseColor("#d6d6d6"));
            holder.lineBottom.setBackgroundColor(Color.parseColor("#d6d6d6"));
        }
        // The end caps are applied after the lit/unlit colour so they override it. With three
        // nodes, row 0 gets a white top line and row 2 a white bottom line; a single node gets
        // both.
        if (position==0){
            holder.lineTop.setBackgroundColor(Color.WHITE);
        }
        if (position==nodes.size()-1){
            holder.lineBottom.setBackgroundColor(Color.WHITE);
        }

        return convertView;

    }


    public class ScheduleViewHolder {
        public ImageView icon;
        public TextView typeLabel;
        public TextView lineTop;
        public TextView lineBottom;

    }

    /**
     * Replaces the list and calls notifyDataSetChanged so the timeline is redrawn.
     */
    public void setNodes(List<ActivitiesDetailInfo.NodeDataBean> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }
}
