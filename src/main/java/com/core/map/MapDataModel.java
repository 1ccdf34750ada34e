/*
 * Plain holder for a route's start and end coordinates and names, read by ViewAvaliableMapList
 * when it builds a navigation link. The coordinates are sent as given, in the GCJ-02 system, and a
 * null name is sent as empty.
 */
package com.core.map;

/**
 * A route to hand to a navigation app: where from and where to, by coordinates and name.
 */
public class MapDataModel {

    /**
     * Unset coordinates stay 0.0 and are sent as such.
     */
    private double startLat;
    private double startLon;
    private double endLat;
    private double endLon;
    /**
     * Names shown by the navigation app; null is sent as an empty name.
     */
    private String startAddress;
    private String endAddress;

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
}
