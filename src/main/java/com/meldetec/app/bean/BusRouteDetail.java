/*
 * Holds the bus route setting reply in four parts: whether pickup is wanted, the current line, a
 * stop point, and every line with its stations. Each part is a static nested class with text
 * fields and a getter and setter each; LinePointInfoBean holds an ArrayList of StationBean. Only
 * StationBean implements Serializable, so a station or a list of stations can be written out with
 * Java serialization while the line objects cannot.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of the bus route setting reply: the learner's current choice and every line with its
 * stations.
 */
public class BusRouteDetail {

    /**
     * Null until set; getCur_is_pickup().getId() throws when this part is missing.
     */
    private CurIsPickupBean cur_is_pickup;
    private CurLineBean cur_line;
    private CuePointBean cue_point;
    private List<LinePointInfoBean> line_point_info;

    public CurIsPickupBean getCur_is_pickup() {
        return cur_is_pickup;
    }

    public void setCur_is_pickup(CurIsPickupBean cur_is_pickup) {
        this.cur_is_pickup = cur_is_pickup;
    }

    public CurLineBean getCur_line() {
        return cur_line;
    }

    public void setCur_line(CurLineBean cur_line) {
        this.cur_line = cur_line;
    }

    public CuePointBean getCue_point() {
        return cue_point;
    }

    public void setCue_point(CuePointBean cue_point) {
        this.cue_point = cue_point;
    }

    public List<LinePointInfoBean> getLine_point_info() {
        return line_point_info;
    }

    public void setLine_point_info(List<LinePointInfoBean> line_point_info) {
        this.line_point_info = line_point_info;
    }

    /**
     * Carries the pickup choice in its id field as text, so compare it with "1".equals(getId()).
     */
    public static class CurIsPickupBean {

        /** "1" when the learner wants to be picked up. */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * CurLineBean and CuePointBean have the same id and title fields but are separate types.
     */
    public static class CurLineBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class CuePointBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class LinePointInfoBean {

        private String id;
        private String title;
        /**
         * Declared as ArrayList, so setStation accepts only an ArrayList; as an ArrayList of a
         * Serializable type it can be serialized apart from the line.
         */
        private ArrayList<StationBean> station;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<StationBean> getStation() {
            return station;
        }

        public void setStation(ArrayList<StationBean> station) {
            this.station = station;
        }
    }

    /**
     * Matching a station to the current choice has to go by comparing id text with equals, since
     * no equals method is defined here and two objects compare by identity.
     */
    public static class StationBean implements Serializable {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
