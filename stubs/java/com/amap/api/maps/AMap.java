/*
 * Stand-in for the AMap 3D map SDK: the map's settings and listeners, held plainly. With
 * my-location enabled it locates once through AMapLocationClient and reports the fix to its
 * OnMyLocationChangeListener.
 */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private boolean located;
    private float minZoomLevel = 3;
    private float zoom = 10;
    private LatLng target;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private OnMapClickListener onMapClickListener;
    private AMapLocationClient locationClient;
    private final AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location.getErrorCode() == 0 && myLocationEnabled && onMyLocationChangeListener != null) {
                onMyLocationChangeListener.onMyLocationChange(location);
            }
        }
    };

    AMap(Context context) {
        this.context = context;
    }

    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        this.myLocationStyle = myLocationStyle;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.zoom != null) {
            // The zoom is taken as given and is not clamped to minZoomLevel or the map's zoom
            // range, as the AMap SDK clamps it.
            zoom = update.zoom;
        }
        if (update.target != null) {
            target = update.target;
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.onMyLocationChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        // The listener is stored but never called, since this map takes no taps; the AMap SDK
        // calls it with the tapped point.
        this.onMapClickListener = listener;
    }

    public void setMinZoomLevel(float minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    void locate() {
        if (myLocationEnabled && !located) {
            located = true;
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(locationListener);
            locationClient.startLocation();
        }
    }

    void release() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
