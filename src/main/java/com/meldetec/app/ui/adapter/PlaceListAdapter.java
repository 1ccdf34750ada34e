/*
 * Lists driving places in a ListView and reuses rows through a ViewHolder stored in the view tag.
 * Each row shows the name, distance, short description, star rating and logo, plus a check mark
 * when the place id equals the selected id. setPlaces replaces the list and refreshes it.
 * setSelection only stores the id and the group flag, which take effect at the next bind. The
 * group flag also decides whether tapping the logo opens the place detail screen.
 */
package com.meldetec.app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.ComboDetailInfo;
import com.meldetec.app.ui.place.ActivityPlaceDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.image.ImageLoadUtil;

public class PlaceListAdapter extends BaseAdapter {

    private Activity activity;

    private List<ComboDetailInfo.DrivingDataBean> places;
    private LayoutInflater inflater;
    /**
     * Matched against each place id with equals; a null place id never matches, so that row is
     * never checked.
     */
    private String selectedPlaceId;

    private boolean isGroup = false;

    public PlaceListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old check mark
     * until they are rebound.
     */
    public void setSelection(String selectedPlaceId, boolean isGroup) {
        this.selectedPlaceId = selectedPlaceId;
        this.isGroup = isGroup;
    }

    @Override
    public int getCount() {
        return places == null ? 0 : places.size();
    }

    @Override
    public Object getItem(int i) {
        return getPlace(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Indexes the list directly, so it throws when the list is null or the position is out of
     * range.
     */
    public ComboDetailInfo.DrivingDataBean getPlace(int position) {
        return places.get(position);
    }

    public void setPlaces(List<ComboDetailInfo.DrivingDataBean> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when the ListView hands back no recycled view; the holder caches
        // the six child views so later binds skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.study_place_item, viewGroup, false);

            holder.distanceText = view.findViewById(R.id.tv_place_distancetext);
            holder.nameText = view.findViewById(R.id.tv_place_name);
            holder.remarkText = view.findViewById(R.id.tv_place_remark_school);
            holder.logoView = view.findViewById(R.id.iv_place_logo);
            holder.checkedView = view.findViewById(R.id.iv_chooosed);
            holder.ratingBar = view.findViewById(R.id.rb_place_star);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ComboDetailInfo.DrivingDataBean place = places.get(i);
        // A null entry returns the row as it stands, without binding its views or its click
        // listener.
        if (place == null) {
            return view;
        }

        // The listener is set again on every bind, so a recycled logo opens the place now in that
        // row. isGroup is read when the logo is tapped, not when the row is bound; when it is
        // false the tap does nothing. The detail screen receives the school code, the name and the
        // flag.
        holder.logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (isGroup) {
                    Intent intent = new Intent(activity, ActivityPlaceDetail.class);
                    intent.putExtra("school_code", place.getSchool_code());
                    intent.putExtra("school_name", place.getName());
                    intent.putExtra("isGroup", isGroup);
                    activity.startActivity(intent);
                }
            }
        });


        String placeId = place.getId();
        if (placeId != null && placeId.equals(selectedPlaceId)) {
            holder.checkedView.setVisibility(View.VISIBLE);
        } else {
            holder.checkedView.setVisibility(View.GONE);
        }

        String placeName = place.getName();

        place.getRemark_school();
        String depict = place.getShort_depict();

        String distanceText = place.getDistancetext();
        String placeLogoUrl = place.getLogo();
        String startStr = place.getStar();

        holder.nameText.setText(placeName);
        holder.distanceText.setText(distanceText);

        // The remark view shows short_depict, not the remark value.
        holder.remarkText.setText(depict);

        // A missing, empty or unparseable star shows as zero; fractional values are kept.
        float star = 0f;
        try {
            star = Float.parseFloat(startStr);
        } catch (NumberFormatException | NullPointerException e) {
            star = 0f;
        }
        holder.ratingBar.setRating(star);

        ImageLoadUtil.loadImage(activity, placeLogoUrl, R.mipmap.default_icon, holder.logoView);


        return view;
    }

    public class ViewHolder {
        public TextView nameText;
        public TextView distanceText;
        public TextView remarkText;
        public RatingBar ratingBar;
        public ImageView logoView;
        public ImageView checkedView;
    }
}
