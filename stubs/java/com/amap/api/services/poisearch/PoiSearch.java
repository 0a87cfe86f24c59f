/*
 * Stand-in for the AMap search SDK (its answers come from AMap's cloud, which doesn't run here):
 * searches with Android's Geocoder, by keyword (place name) or, with no keyword, around the bound's
 * centre, and reports on the main thread. Where the Geocoder doesn't answer the result is empty.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int CODE_FAILED = 1900;

    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.geocoder = new Geocoder(context.getApplicationContext());
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query query = this.query;
        final SearchBound bound = this.bound;
        handler.post(() -> {
            try {
                if (!query.keyword.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    geocoder.getFromLocationName(query.keyword, query.pageSize, new Geocoder.GeocodeListener() {
                        @Override
                        public void onGeocode(List<Address> addresses) {
                            handler.post(() -> answer(addresses, null, AMapException.CODE_AMAP_SUCCESS));
                        }

                        @Override
                        public void onError(String message) {
                            handler.post(() -> answer(null, null, CODE_FAILED));
                        }
                    });
                } else if (!query.keyword.isEmpty()) {
                    answer(geocoder.getFromLocationName(query.keyword, query.pageSize), null, AMapException.CODE_AMAP_SUCCESS);
                } else if (bound != null) {
                    LatLonPoint center = bound.center;
                    answer(geocoder.getFromLocation(center.getLatitude(), center.getLongitude(), query.pageSize), center, AMapException.CODE_AMAP_SUCCESS);
                } else {
                    answer(null, null, AMapException.CODE_AMAP_SUCCESS);
                }
            } catch (IOException | IllegalArgumentException e) {
                answer(null, null, CODE_FAILED);
            }
        });
    }

    /**
     * Reports the addresses as places; one without coordinates takes those of center.
     */
    private void answer(List<Address> addresses, LatLonPoint center, int code) {
        ArrayList<PoiItem> pois = new ArrayList<>();
        if (addresses != null) {
            for (Address a : addresses) {
                LatLonPoint point = a.hasLatitude() && a.hasLongitude() || center == null
                        ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : center;
                pois.add(new PoiItem(text(a.getFeatureName()), text(a.getAddressLine(0)), text(a.getAdminArea()),
                        text(a.getLocality()), text(a.getSubLocality()), point));
            }
        }
        if (listener != null) {
            listener.onPoiSearched(new PoiResult(pois), code);
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public static class Query {

        private final String keyword;
        /**
         * Category and city are stored but never read, so the search goes by keyword alone, while
         * the AMap SDK narrows it to the given POI type and city.
         */
        private final String category;
        private final String city;
        private int pageSize = 20;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        /**
         * The radius is never read, so the reverse geocode around the centre is not limited to
         * this circle as the SDK's bound search is.
         */
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
