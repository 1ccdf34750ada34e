/*
 * Stand-in for AMap's location SDK (com.amap.api.location, served by no registry reachable here;
 * its positioning is a vendor service): one answer of an AMapLocationClient, either a fix
 * (error code 0, with the address found for it) or an error code with its reason.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** The app holds no location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No position could be had from any provider. */
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType;
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";
    private String street = "";
    private String road = "";
    private String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
        locationType = LOCATION_TYPE_GPS;
        // Every fix that is not from the platform's "gps" provider is typed WIFI here, while the
        // SDK also reports other location types, such as cell and cached positions.
        if (!"gps".equals(location.getProvider())) {
            locationType = LOCATION_TYPE_WIFI;
        }
    }

    static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = code;
        location.errorInfo = info;
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getRoad() {
        return road;
    }

    public String getPoiName() {
        return poiName;
    }

    void setAddressParts(String country, String province, String city, String district,
                         String street, String poiName, String address) {
        this.country = nonNull(country);
        this.province = nonNull(province);
        this.city = nonNull(city);
        this.district = nonNull(district);
        this.street = nonNull(street);
        this.poiName = nonNull(poiName);
        this.address = nonNull(address);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", lat=" + getLatitude()
                + ", lng=" + getLongitude() + ", city=" + city + ", address=" + address + "}";
    }
}
