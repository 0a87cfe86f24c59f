package com.smart.property.owner.app;

import android.Manifest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App-wide constants.
 */
public class Constants {

    /**
     * Serial of the door-phone device used when a call gives none.
     */
    public static final String DEVICE_SERIAL = "";

    /**
     * Car type codes and their names, paired by index.
     */
    public static final String[] CAR_TYPE_ID = {"1", "2", "3"};
    public static final String[] CAR_TYPE_NAME = {"小型车", "大型车", "新能源车"};

    public static String[] getLocationPermissionArray() {
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public static Map<String, String> getCarTypeMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < CAR_TYPE_ID.length; i++) {
            map.put(CAR_TYPE_ID[i], CAR_TYPE_NAME[i]);
        }
        return map;
    }
}
