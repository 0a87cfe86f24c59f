/*
 * Mutable holder of one picked place, with a plain getter and setter for every field and no checks
 * or conversions. SelectOpenCityBody and SelectProvinceBody extend it with one extra text field
 * each, so all three share these fields.
 */
package com.smart.property.owner.body;

/**
 * The city or district the user picked, kept in DataStorage. An empty agentId means no
 * operator serves it.
 */
public class SelectCityBody {

    /**
     * Whatever is set comes back unchanged, null included, so a test for the empty case must also
     * cover null.
     */
    private String agentId;

    private String name;

    private String cityName;

    private String cityId;

    private String provinceName;

    private String districtName;

    private String level;

    /**
     * lat and lon are text; turning them into numbers is left to callers, and a null or blank
     * value fails Double.parseDouble.
     */
    private String lat;

    private String lon;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
