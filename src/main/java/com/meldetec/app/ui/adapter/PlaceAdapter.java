/*
 * Lists nearby places as rows with a name and a distance. The distance is drawn in a font loaded
 * from the app assets when that load succeeds. Tapping a row opens ActivityPlaceDetail for that
 * place's school code and name. setPlaces swaps in an untyped list whose items getView casts to
 * HomeSignupDeatilBean.DrivingDataBean.
 */
package com.meldetec.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.HomeSignupDeatilBean;
import com.meldetec.app.ui.place.ActivityPlaceDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.TextUtil;

import java.util.List;

public class PlaceAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Untyped: every item must be a HomeSignupDeatilBean.DrivingDataBean, or the cast in getView
     * throws ClassCastException.
     */
    protected List places;

    private Typeface typeface;

    public PlaceAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // A failed font load is printed and leaves typeface null. In that case getView keeps the
        // layout's own font.
        try {
            typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/DINCondensedBold.ttf");
        } catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return places != null ? places.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set instead of throwing.
        return places != null ? places.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceViewHolder holder = null;

        if (convertView == null) {
            holder = new PlaceViewHolder();
            convertView = inflater.inflate(R.layout.study_place_item1, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_place_name);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_place_distance);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_study_item);

            convertView.setTag(holder);
        } else {
            holder = (PlaceViewHolder) convertView.getTag();
        }
        // A null item leaves the row as it was, without setting text or a click listener.
        final HomeSignupDeatilBean.DrivingDataBean place = (HomeSignupDeatilBean.DrivingDataBean) places.get(position);
        if (place != null) {
            holder.name.setText(TextUtil.nullToEmpty(place.getName()));
            holder.distance.setText(TextUtil.nullToEmpty(place.getDistancetext()));
            if(typeface != null) {
                holder.distance.setTypeface(typeface);
            }
            // The listener sits on the inner ll_study_item container. It is rebound on every bind
            // and captures the current place's school_code and name for the detail screen.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    Intent intent = new Intent(context, ActivityPlaceDetail.class);
                    intent.putExtra("school_code", place.getSchool_code());
                    intent.putExtra("school_name", place.getName());
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }



    public class PlaceViewHolder {
        public TextView name;
        public TextView distance;
        public LinearLayout container;
    }

    /**
     * Keeps the caller's list and calls notifyDataSetChanged to rebind the rows.
     */
    public void setPlaces(List places) {
        this.places = places;
        notifyDataSetChanged();
    }
}
