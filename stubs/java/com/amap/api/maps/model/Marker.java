/*
 * Stand-in for the AMap 3D map SDK: a marker placed on the map.
 */
package com.amap.api.maps.model;

public class Marker {

    private MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void destroy() {
        options = null;
    }
}
