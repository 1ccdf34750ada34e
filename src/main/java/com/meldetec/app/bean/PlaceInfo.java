/*
 * Holds the list of driving schools or places returned for the place list, plus a count for the
 * older sign-up tab. Each entry is a flat record of display text, with its position given as lat
 * and lng strings. Values pass through the accessors unchanged and stay null until set.
 */
package com.meldetec.app.bean;

import java.util.List;

/**
 * Data of the training place list reply.
 */
public class PlaceInfo {

    /**
     * The entries keep the order they were set in; nothing here sorts them by distance or by star.
     */
    private List<DrivingDataBean> driving_data;
    /**
     * How many places the older sign-up tab lists before "more places".
     */
    private String show_number;

    public String getShow_number() {
        return show_number;
    }

    public List<DrivingDataBean> getDriving_data() {
        return driving_data;
    }

    public void setDriving_data(List<DrivingDataBean> driving_data) {
        this.driving_data = driving_data;
    }

    /**
     * One place entry. star and distancetext are display text rather than numbers, and lat and lng
     * must be parsed before any distance math.
     */
    public static class DrivingDataBean {

        private String name;
        private String school_code;
        private String logo;
        private String star;
        private String short_depict;
        private String remark_school;
        /**
         * distancetext is kept ready for display. Nothing here computes it from lat and lng, so
         * the two can disagree.
         */
        private String distancetext;
        private String lat;
        private String lng;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSchool_code() {
            return school_code;
        }

        public void setSchool_code(String school_code) {
            this.school_code = school_code;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getShort_depict() {
            return short_depict;
        }

        public void setShort_depict(String short_depict) {
            this.short_depict = short_depict;
        }

        public String getRemark_school() {
            return remark_school;
        }

        public void setRemark_school(String remark_school) {
            this.remark_school = remark_school;
        }

        public String getDistancetext() {
            return distancetext;
        }

        public void setDistancetext(String distancetext) {
            this.distancetext = distancetext;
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
