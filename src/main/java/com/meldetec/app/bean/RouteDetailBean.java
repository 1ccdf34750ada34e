/*
 * Describes one bus route in detail: its end points, departure time, total length, stop count,
 * whether it is the learner's usual route, and its stops in order. Each stop carries its name, its
 * pass times, a nearest-to-learner flag and text coordinates. The accessors pass values through
 * unchanged.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the bus route detail reply.
 */
public class RouteDetailBean {

    /**
     * start_point and end_point are plain names. Nothing checks them against the first or last
     * entry of detail_data.
     */
    private String start_point;
    private String end_point;
    private String departure_time;
    /** Length of the whole route in km. */
    private String bus_entire;
    /**
     * bus_point_counts is set separately from detail_data, so it may not match detail_data.size().
     * A count that was never set reads as 0.
     */
    private int bus_point_counts;
    /** 1 when the learner marked the route as usual. */
    private int is_commonly;
    /**
     * The stops keep the order they were set in. The list is returned by reference and is null
     * until set.
     */
    private List<DetailDataBean> detail_data;

    public String getStart_point() {
        return start_point;
    }

    public void setStart_point(String start_point) {
        this.start_point = start_point;
    }

    public String getEnd_point() {
        return end_point;
    }

    public void setEnd_point(String end_point) {
        this.end_point = end_point;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getBus_entire() {
        return bus_entire;
    }

    public void setBus_entire(String bus_entire) {
        this.bus_entire = bus_entire;
    }

    public int getBus_point_counts() {
        return bus_point_counts;
    }

    public void setBus_point_counts(int bus_point_counts) {
        this.bus_point_counts = bus_point_counts;
    }

    public int getIs_commonly() {
        return is_commonly;
    }

    public void setIs_commonly(int is_commonly) {
        this.is_commonly = is_commonly;
    }

    public List<DetailDataBean> getDetail_data() {
        return detail_data;
    }

    public void setDetail_data(List<DetailDataBean> detail_data) {
        this.detail_data = detail_data;
    }

    public static class DetailDataBean {

        private String passing_point_name;
        /**
         * pass_point_times holds times as text for this one stop; nothing here parses or sorts
         * them.
         */
        private List<String> pass_point_times;
        /** 1 for the stop nearest to the learner. */
        private int is_recently;
        /**
         * lat and lng are text and must be parsed before a stop can be placed on a map.
         */
        private String lat;
        private String lng;

        public String getPassing_point_name() {
            return passing_point_name;
        }

        public void setPassing_point_name(String passing_point_name) {
            this.passing_point_name = passing_point_name;
        }

        public List<String> getPass_point_times() {
            return pass_point_times;
        }

        public void setPass_point_times(List<String> pass_point_times) {
            this.pass_point_times = pass_point_times;
        }

        public int getIs_recently() {
            return is_recently;
        }

        public void setIs_recently(int is_recently) {
            this.is_recently = is_recently;
        }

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
    }
}
