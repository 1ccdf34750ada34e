/*
 * Lists the members who joined a group buy as a timeline. The group leader and ordinary members
 * are told apart by icon, label and line colour. setJoinData supplies both the member list and a
 * group type string, and the group type decides the colour of the last row's bottom line.
 */
package com.meldetec.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.OrderBean;

import java.util.List;

public class JoinGroupBuyAdapter extends BaseAdapter{

    private Context context;

    List<OrderBean.JoinDataBean> joinUsers ;

    private String groupType;

    public JoinGroupBuyAdapter(Context context) {
        this.context = context;
    }

    public void setJoinData(List<OrderBean.JoinDataBean> joinUsers,String groupType) {
        this.joinUsers = joinUsers;
        this.groupType=groupType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return joinUsers!=null?joinUsers.size():0 ;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Row views come from CommonViewHolder.obtain, and each child view is looked up through
        // holder.findView on every bind.
        CommonViewHolder holder = CommonViewHolder.obtain(context, convertView,parent, R.layout.join_group_buy_item,position);
        TextView tvUserInfo1 = (TextView) holder.findView(R.id.tv_user_info1);
        ImageView iv_usericon = (ImageView) holder.findView(R.id.iv_usericon);
        TextView tv_line1 = (TextView) holder.findView(R.id.tv_line1);
        TextView tv_line2 = (TextView) holder.findView(R.id.tv_line2);
        ImageView iv_activity_tuan = (ImageView) holder.findView(R.id.iv_activity_tuan);
        OrderBean.JoinDataBean joinUser = joinUsers.get(position);
        String is_open_group = joinUser.getIs_open_group();
        // An is_open_group of "1" marks the leader: white top line, orange bottom line, leader
        // icon, and a "团长" label before the phone number. "0" marks a member, with both lines
        // orange. A null value throws NullPointerException.
        if (is_open_group.equals("1")) {//团长

            tv_line1.setBackgroundColor(Color.WHITE);
            tv_line2.setBackgroundColor(Color.parseColor("#fa5800"));
            iv_activity_tuan.setImageResource(R.mipmap.tuan_one);
            iv_usericon.setImageResource(R.mipmap.join_personal_icon_normal);
            tvUserInfo1.setText("团长 "+joinUser.getPhone());

        } else if(is_open_group.equals("0")) {//团员
            tv_line1.setBackgroundColor(Color.parseColor("#fa5800"));
            tv_line2.setBackgroundColor(Color.parseColor("#fa5800"));
            iv_activity_tuan.setImageResource(R.mipmap.tuan_two);
            iv_usericon.setImageResource(R.mipmap.tuan_icon_normal);
            tvUserInfo1.setText("团员 "+joinUser.getPhone());
        }

        // The last row's bottom line is overridden after the role colours: white when groupType is
        // "0", grey for any other value. groupType must already be set through setJoinData, since
        // a null value throws here.
        if (position == joinUsers.size() - 1) {

            if (groupType.equals("0")) {
                tv_line2.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                tv_line2.setBackgroundColor(Color.parseColor("#d6d6d6"));
            }

        }

        TextView tvTime1 = (TextView) holder.findView(R.id.tv_time1);
        tvTime1.setText(joinUser.getInfo());
        return holder.getItemView();
    }
}
