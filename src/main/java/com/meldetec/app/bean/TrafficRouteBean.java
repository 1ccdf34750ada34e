/*
 * Holds the school traffic data: a notice text, a DrivingInfoBean with the school's address,
 * position, route lines and images, and a list of TrafficInfoBean lines, each of which may list
 * several buses as CarInfoBean. Values are only stored and returned; coordinates, times and phone
 * numbers are all kept as text.
 */
package com.meldetec.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the school traffic reply: the school's address and routes, and the bus lines.
 */
public class TrafficRouteBean {

    private String notice;
    private DrivingInfoBean driving_info;
    /**
     * Null until set, so a caller must check it before looping over the lines.
     */
    private List<TrafficInfoBean> traffic_info;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public DrivingInfoBean getDriving_info() {
        return driving_info;
    }

    public void setDriving_info(DrivingInfoBean driving_info) {
        this.driving_info = driving_info;
    }

    public List<TrafficInfoBean> getTraffic_info() {
        return traffic_info;
    }

    public void setTraffic_info(List<TrafficInfoBean> traffic_info) {
        this.traffic_info = traffic_info;
    }

    public static class DrivingInfoBean {

        private String address;
        /**
         * Latitude and longitude are strings, so placing the school on a map means parsing both
         * first; a non-numeric value is not caught here.
         */
        private String lat;
        private String lng;
        /**
         * Declared as ArrayList rather than List, so its setter accepts only an ArrayList and its
         * getter gives callers the concrete type.
         */
        private ArrayList<String> route;
        /**
         * Image links for the driving and bus routes, held as a plain List.
         */
        private List<String> driving_and_bus_img;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public ArrayList<String> getRoute() {
            return route;
        }

        public void setRoute(ArrayList<String> route) {
            this.route = route;
        }

        public List<String> getDriving_and_bus_img() {
            return driving_and_bus_img;
        }

        public void setDriving_and_bus_img(List<String> driving_and_bus_img) {
            this.driving_and_bus_img = driving_and_bus_img;
        }
    }

    /**
     * One transport line with its stop, start of pickup and buses; type is an int, so an unset
     * type reads 0, which is not the school-bus value listed below.
     */
    public static class TrafficInfoBean {

        /** 1 for a school bus line. */
        private int type;
        private String route_id;
        private String route_name;
        private String route_desc;
        private String station_name;
        /**
         * Start of pickup kept as text, as sent; nothing here parses it as a time.
         */
        private String pickup_start;
        /**
         * Several buses may serve one line; null until set.
         */
        private List<CarInfoBean> car_info;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRoute_id() {
            return route_id;
        }

        public void setRoute_id(String route_id) {
            this.route_id = route_id;
        }

        public String getRoute_name() {
            return route_name;
        }

        public void setRoute_name(String route_name) {
            this.route_name = route_name;
        }

        public String getRoute_desc() {
            return route_desc;
        }

        public void setRoute_desc(String route_desc) {
            this.route_desc = route_desc;
        }

        public String getStation_name() {
            return station_name;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        public String getPickup_start() {
            return pickup_start;
        }

        public void setPickup_start(String pickup_start) {
            this.pickup_start = pickup_start;
        }

        public List<CarInfoBean> getCar_info() {
            return car_info;
        }

        public void setCar_info(List<CarInfoBean> car_info) {
            this.car_info = car_info;
        }

        /**
         * One bus on the line: its number and its driver's name and phone, all as text, so a phone
         * number keeps any leading zero or plus sign.
         */
        public static class CarInfoBean {

            private String bus_number;
            private String driver_name;
            private String driver_phone;

            public String getBus_number() {
                return bus_number;
            }

            public void setBus_number(String bus_number) {
                this.bus_number = bus_number;
            }

            public String getDriver_name() {
                return driver_name;
            }

            public void setDriver_name(String driver_name) {
                this.driver_name = driver_name;
            }

            public String getDriver_phone() {
                return driver_phone;
            }

            public void setDriver_phone(String driver_phone) {
                this.driver_phone = driver_phone;
            }
        }
    }
}
