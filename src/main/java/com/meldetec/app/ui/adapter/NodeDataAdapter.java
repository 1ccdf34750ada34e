/*
 * Shows nodes as rows with a name, a sub name and an icon loaded from a URL. Tapping a row opens
 * ActivityWebView on that node's open URL. setNodes replaces the list and refreshes the view,
 * while getItem and getNode return the node at a position.
 */
package com.meldetec.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.HomeSignupDeatilBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class NodeDataAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<HomeSignupDeatilBean.NodeDataBean> nodes;

    public NodeDataAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return getNode(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the list directly, so it throws if setNodes has not supplied a list or the position is
     * out of range.
     */
    public HomeSignupDeatilBean.NodeDataBean getNode(int position) {
        return nodes.get(position);
    }

    public void setNodes(List<HomeSignupDeatilBean.NodeDataBean> nodes) {
        this.nodes = nodes;

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NodeViewHolder holder = null;

        // A row is inflated only when none is recycled. The holder kept in the view tag caches its
        // three child lookups.
        if (convertView == null) {
            holder = new NodeViewHolder();

            convertView = inflater.inflate(R.layout.node_data_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_node_name);
            holder.subName = (TextView) convertView.findViewById(R.id.tv_node_sub_name);
            holder.icon = (SFImageView) convertView.findViewById(R.id.iv_node_icon);

            convertView.setTag(holder);
        } else {
            holder = (NodeViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture the node bound to this row.
        final HomeSignupDeatilBean.NodeDataBean node = nodes.get(position);
        holder.name.setText(node.getName());
        holder.subName.setText(node.getSub_name());
        holder.icon.SFSetImageUrl(node.getIcon_url());
        // The listener is replaced on every bind, so a recycled row opens the page of the node it
        // now shows, not an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                String url = node.getOpen_url();
                String title = node.getName();
                Intent intent = new Intent(context, ActivityWebView.class);
                // The web page receives the URL under "url", the node name under "desc", and
                // noOverrideTitle set to true.
                intent.putExtra("url", url);
                intent.putExtra("desc", title);
                intent.putExtra("noOverrideTitle", true);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public class NodeViewHolder {
        public TextView name;
        public TextView subName;
        public SFImageView icon;
    }
}
