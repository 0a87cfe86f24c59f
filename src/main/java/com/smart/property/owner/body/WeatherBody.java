package com.smart.property.owner.body;

/**
 * Weather of a city: wea_img names the icon, tem1 is the temperature in degrees Celsius.
 */
public class WeatherBody {

    private String wea_img;

    private String tem1;

    public String getWea_img() {
        return wea_img;
    }

    public String getTem1() {
        return tem1;
    }
}
