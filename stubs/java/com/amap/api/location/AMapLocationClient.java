/*
 * Stand-in for the AMap location SDK (its positions and addresses come from AMap's cloud, which
 * doesn't run here): after startLocation() each listener gets, on the main thread, the last known
 * location of Android's GPS, network or passive provider, with the address fields of Android's
 * Geocoder where it answers. With no fix the AMapLocation has a non-zero error code.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // The option is stored but never read: each startLocation() gives exactly one fix, whereas
        // the AMap SDK keeps locating at its interval unless once-location is set.
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        handler.post(() -> {
            AMapLocation location = locate();
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
        });
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                // This takes a cached fix of any age and does no fresh positioning, unlike the
                // AMap SDK, which locates anew.
                last = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                last = null;
            }
            if (last != null) {
                break;
            }
        }
        if (last == null) {
            AMapLocation location = new AMapLocation(new Location(""));
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION;
            location.errorInfo = "no location fix";
            return location;
        }
        AMapLocation location = new AMapLocation(last);
        try {
            List<Address> addresses = geocoder.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                location.province = text(address.getAdminArea());
                location.city = text(address.getLocality());
                location.district = text(address.getSubLocality());
                location.street = text(address.getThoroughfare());
                location.streetNum = text(address.getSubThoroughfare());
                location.address = text(address.getAddressLine(0));
                location.poiName = text(address.getFeatureName());
            }
        } catch (IOException | IllegalArgumentException e) {
            location.errorInfo = "no address: " + e.getMessage();
        }
        return location;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
