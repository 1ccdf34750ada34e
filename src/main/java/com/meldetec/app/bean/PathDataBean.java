/*
 * Holds a route as one packed track string and a list of stations, each with its own lat, lng and
 * name as text. Nothing here parses either of them.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the bus route path reply: the track and its stations.
 */
public class PathDataBean {

    /** Track as "lat#lng,lat#lng,...". */
    private String track_info;
    /**
     * Null until set; these stations are kept apart from track_info, and nothing here keeps the
     * two in step.
     */
    private List<DetailDataBean> detail_data;

    /**
     * Returns the packed text as stored. For "31.2#121.4,31.3#121.5", a reader splits on ',' into
     * two points, then splits each point on '#' into lat 31.2 and lng 121.4, and so on.
     */
    public String getTrack_info() {
        return track_info;
    }

    public void setTrack_info(String track_info) {
        this.track_info = track_info;
    }

    public List<DetailDataBean> getDetail_data() {
        return detail_data;
    }

    public void setDetail_data(List<DetailDataBean> detail_data) {
        this.detail_data = detail_data;
    }

    public static class DetailDataBean {

        /**
         * Coordinates are text, so a reader turns lat and lng into numbers itself.
         */
        private String lat;
        private String lng;
        private String passing_point_name;

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getPassing_point_name() {
            return passing_point_name;
        }

        public void setPassing_point_name(String passing_point_name) {
            this.passing_point_name = passing_point_name;
        }
    }
}
