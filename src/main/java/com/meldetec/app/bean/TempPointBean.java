package com.meldetec.app.bean;

/**
 * Data of the bus position reply.
 */
public class TempPointBean {

    /** 0 when the bus is not on its way. */
    private int is_on_way;
    private String lat;
    private String lng;

    public int getIs_on_way() {
        return is_on_way;
    }

    public void setIs_on_way(int is_on_way) {
        this.is_on_way = is_on_way;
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
