/*
 * Holds one training place and the material its detail page needs: location text, pictures,
 * coaches, bus routes and price combos. The outer object carries the place, and three nested lists
 * hold its related items. The accessors pass values through unchanged, so any field or list that
 * was never set is null. Only the bus route entries implement Serializable, so they can be handed
 * on one at a time, apart from the rest of the place.
 */
package com.meldetec.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of the training place detail reply: the place, its coaches, bus routes and combos.
 */
public class PlaceDetailInfo {

    /**
     * Every place field is text, including lat and lng, so a caller that needs coordinates as
     * numbers must convert them itself.
     */
    private String id;
    private String name;
    private String lat;
    private String lng;
    private String city;
    private String area;
    private String address;
    /**
     * The four lists are kept and handed out by reference with no copy, so adding to a list that a
     * getter returns changes this object. A list that was never set is null, not empty.
     */
    private ArrayList<String> images;
    private ArrayList<CoachDataBean> coach_data;
    private ArrayList<BusDataBean> bus_data;
    private ArrayList<ComboDataBean> combo_data;
    // Read by the older place page (ui.fragment.mine.PlaceDetailFragment).
    private String province;
    /**
     * route is a single plain text that sits apart from the structured bus_data list; nothing in
     * this class ties the two together.
     */
    private String route;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<CoachDataBean> getCoach_data() {
        return coach_data;
    }

    public void setCoach_data(ArrayList<CoachDataBean> coach_data) {
        this.coach_data = coach_data;
    }

    public ArrayList<BusDataBean> getBus_data() {
        return bus_data;
    }

    public void setBus_data(ArrayList<BusDataBean> bus_data) {
        this.bus_data = bus_data;
    }

    public ArrayList<ComboDataBean> getCombo_data() {
        return combo_data;
    }

    public void setCombo_data(ArrayList<ComboDataBean> combo_data) {
        this.combo_data = combo_data;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * Because this class implements Serializable, one route can go through Java serialization on
     * its own, for example as a Serializable extra. It works only because every field is a String.
     * Adding a field whose type is not Serializable would make that serialization fail at run
     * time.
     */
    public static class BusDataBean implements Serializable {

        private String id;
        private String route_name;
        /** Direction of the route, compared as text with the tab's number. */
        private String route_type;
        /** "1" for the learner's usual route. */
        private String is_commonly;
        private String start_end;
        private String recent_station;
        /**
         * departure_time is kept exactly as set and is never parsed, so ordering routes by time
         * needs a conversion first.
         */
        private String departure_time;
        /** "1" when the route passes near the learner. */
        private String point_recent_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRoute_name() {
            return route_name;
        }

        public void setRoute_name(String route_name) {
            this.route_name = route_name;
        }

        public String getRoute_type() {
            return route_type;
        }

        public void setRoute_type(String route_type) {
            this.route_type = route_type;
        }

        public String getIs_commonly() {
            return is_commonly;
        }

        public void setIs_commonly(String is_commonly) {
            this.is_commonly = is_commonly;
        }

        public String getStart_end() {
            return start_end;
        }

        public void setStart_end(String start_end) {
            this.start_end = start_end;
        }

        public String getRecent_station() {
            return recent_station;
        }

        public void setRecent_station(String recent_station) {
            this.recent_station = recent_station;
        }

        public String getDeparture_time() {
            return departure_time;
        }

        public void setDeparture_time(String departure_time) {
            this.departure_time = departure_time;
        }

        public String getPoint_recent_type() {
            return point_recent_type;
        }

        public void setPoint_recent_type(String point_recent_type) {
            this.point_recent_type = point_recent_type;
        }
    }

    /**
     * This class does not implement Serializable, so unlike BusDataBean a combo cannot be passed
     * on by Java serialization. Its fields are all text apart from the label list.
     */
    public static class ComboDataBean {

        private String id;
        private String school_id;
        private String name;
        /**
         * price is text, so "2980" and "2980.00" are different values here. Arithmetic or numeric
         * comparison needs a parse first, and that parse would fail on null or on non-numeric
         * text.
         */
        private String price;
        private String logo;
        private String inservice;
        private String short_depict;
        /**
         * label_depict holds several short label texts for one combo. It is returned by reference,
         * and it is null, not empty, until set.
         */
        private ArrayList<String> label_depict;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSchool_id() {
            return school_id;
        }

        public void setSchool_id(String school_id) {
            this.school_id = school_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getInservice() {
            return inservice;
        }

        public void setInservice(String inservice) {
            this.inservice = inservice;
        }

        public String getShort_depict() {
            return short_depict;
        }

        public void setShort_depict(String short_depict) {
            this.short_depict = short_depict;
        }

        public ArrayList<String> getLabel_depict() {
            return label_depict;
        }

        public void setLabel_depict(ArrayList<String> label_depict) {
            this.label_depict = label_depict;
        }
    }
}
