/*
 * Vertical white list that checks which of three navigation apps are installed, adds one clickable
 * line per found app plus a cancel line, and on a click opens that app's driving route for the
 * MapDataModel. The listener hears the result only if set before loadMaps: onShow when lines were
 * added, or onDismiss then onNoMapInstalled when none was found. Every click on a line also calls
 * onDismiss.
 */
package com.core.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the navigation apps on the phone (Gaode/AMap, Baidu, Tencent) that can drive the
 * route of a MapDataModel, and a cancel line. loadMaps fills it and tells the listener whether
 * there is anything to show.
 */
public class ViewAvaliableMapList extends LinearLayout {

    public interface OnMapListListener {
        void onNoMapInstalled();

        void onDismiss();

        void onShow();
    }

    /**
     * Package names used both to check installation and to aim the Intent at that app.
     */
    private static final String AMAP = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String TENCENT = "com.tencent.map";

    private final MapDataModel data;
    private OnMapListListener listener;

    public ViewAvaliableMapList(Context context, MapDataModel data) {
        super(context);
        this.data = data;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setListener(OnMapListListener listener) {
        this.listener = listener;
    }

    public void loadMaps() {
        // Clears earlier lines, so calling loadMaps again rebuilds the list instead of adding
        // duplicates.
        removeAllViews();
        List<String> installed = new ArrayList<>();
        // Lines keep this order: Gaode, Baidu, Tencent.
        for (String pkg : new String[]{AMAP, BAIDU, TENCENT}) {
            if (isInstalled(pkg)) {
                installed.add(pkg);
            }
        }
        if (installed.isEmpty()) {
            if (listener != null) {
                // The list is dismissed before the missing-app report, and no cancel line is added
                // in this case.
                listener.onDismiss();
                listener.onNoMapInstalled();
            }
            return;
        }
        for (final String pkg : installed) {
            addLine(label(pkg), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigate(pkg);
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
        }
        // Cancel only dismisses; it opens nothing.
        addLine("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        if (listener != null) {
            listener.onShow();
        }
    }

    private boolean isInstalled(String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is read as false.
            getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Any package other than the first two is labelled Tencent, which holds while only the three
     * constants are passed.
     */
    private String label(String pkg) {
        if (AMAP.equals(pkg)) {
            return "高德地图";
        } else if (BAIDU.equals(pkg)) {
            return "百度地图";
        }
        return "腾讯地图";
    }

    private void addLine(String text, OnClickListener click) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setGravity(Gravity.CENTER);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        line.setTextColor(0xff333333);
        // 48 dp converted to pixels, for example 144 px at a density of 3.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        line.setOnClickListener(click);
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
    }

    /**
     * Opens the app's driving route; the coordinates are Gaode's (GCJ-02).
     */
    private void navigate(String pkg) {
        String uri;
        // Names are URL-encoded so spaces, & or | in them cannot break the query; coordinates are
        // written as Java prints a double.
        String from = data.getStartAddress() == null ? "" : Uri.encode(data.getStartAddress());
        String to = data.getEndAddress() == null ? "" : Uri.encode(data.getEndAddress());
        if (AMAP.equals(pkg)) {
            // sourceApplication carries this app's package name, encoded like the names.
            uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(getContext().getPackageName())
                    + "&slat=" + data.getStartLat() + "&slon=" + data.getStartLon() + "&sname=" + from
                    + "&dlat=" + data.getEndLat() + "&dlon=" + data.getEndLon() + "&dname=" + to + "&dev=0&t=0";
        } else if (BAIDU.equals(pkg)) {
            // Baidu takes lat,lon pairs with the name after a |, and coord_type=gcj02 names the
            // coordinate system.
            uri = "baidumap://map/direction?origin=latlng:" + data.getStartLat() + "," + data.getStartLon() + "|name:" + from
                    + "&destination=latlng:" + data.getEndLat() + "," + data.getEndLon() + "|name:" + to
                    + "&coord_type=gcj02&mode=driving";
        } else {
            // Tencent takes the names and the lat,lon pairs in separate parameters.
            uri = "qqmap://map/routeplan?type=drive&from=" + from + "&fromcoord=" + data.getStartLat() + "," + data.getStartLon()
                    + "&to=" + to + "&tocoord=" + data.getEndLat() + "," + data.getEndLon();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricting the Intent to the package makes the chosen app, and no other, handle the
        // link.
        intent.setPackage(pkg);
        // NEW_TASK lets startActivity work when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
