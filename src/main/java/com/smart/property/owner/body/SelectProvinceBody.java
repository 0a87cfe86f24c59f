package com.smart.property.owner.body;

/**
 * An entry of the letter-grouped district list. initial is the letter header, set by the app
 * on the first entry of each group only.
 */
public class SelectProvinceBody {

    private String agentId;

    private String name;

    private String cityName;

    private String cityId;

    private String provinceName;

    private String districtName;

    private String level;

    private String lat;

    private String lon;

    private String initial;

    public String getAgentId() {
        return agentId;
    }

    public String getName() {
        return name;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getLevel() {
        return level;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
