/*
 * Lets the user pick an address on an AMap map and returns it to the caller over EventBus. Each
 * location fix or map tap moves a single marker there and runs a 3000 m nearby POI search around
 * it. Typing a keyword and pressing search runs an unbounded keyword search instead. Results fill
 * LocationAdapter, and tapping a row posts an EventPoiResult with that PoiItem and the start
 * location from the intent, then closes the screen. The activity forwards its onCreate, onResume,
 * onPause, onSaveInstanceState and onDestroy calls to the MapView.
 */
package com.smart.property.owner.mine;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.annotation.ViewInject;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.event.EventPoiResult;
import com.smart.property.owner.mine.adapter.LocationAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationPickPointActivity extends BaseAty {
    /**
     * Values a caller passes as startLocation; the value comes back in the result event so the
     * subscriber knows which screen asked.
     */
    public final static  int    START_ADDRESS           = 10000;
    public final static  int    START_MERCHANT_SETTLED  = 20000;
    public static final  String KEY_START_LOCATION      = "startLocation";
    @ViewInject(R.id.mapView)
    private              MapView      mMapView;
    private              AMap         aMap;
    private              MyLocationStyle myLocationStyle;
    //当前可见的marker
    private              Marker       showMarker;
    /**
     * One search object is reused; searchPOIAsyn replaces its query and bound before each search.
     */
    private              PoiSearch       poiSearch;
    @ViewInject(R.id.recycler_location)
    private              RecyclerView    recycler_location;
    private              LocationAdapter locationAdapter;
    @ViewInject(R.id.ev_search_content)
    private              EditText        ev_search_content;
    /**
     * Centre of the last search, written by searchPOIAsyn. A keyword search passes these values
     * back in, so the stored centre stays the same.
     */
    private              double          mLatitude;
    private              double          mLongitude;
    private              int             mStartLocation;

    public static void startActivity(Context context, int startLocation) {
        Intent intent = new Intent(context, LocationPickPointActivity.class);
        intent.putExtra(KEY_START_LOCATION, startLocation);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs its own onCreate with the saved state, forwarded here after the
        // activity's.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        mStartLocation = getIntent().getIntExtra(KEY_START_LOCATION, -1);
        setNavigationTitle("选择地址");
        setStatusBarColor(R.color.color_white);
        initLocationRecyclerView();
        initLocationStyle();
        initPoiSearch();
        ev_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers a hardware Enter key. The keyboard is hidden for either action,
                // but a search runs only for the search action or an Enter key event, and only
                // when the trimmed text is not empty. Returning true consumes every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    //隐藏软键盘
                    ((InputMethodManager) ev_search_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                        if (!ev_search_content.getText().toString().trim().isEmpty()) {
                            if (!ev_search_content.getText().toString().trim().isEmpty()) {
                                //搜索
                                searchPOIAsyn(mLatitude, mLongitude, ev_search_content.getText().toString().trim());
                            }
                        }
                    }
                }
                return true;
            }
        });


    }

    private void initLocationStyle() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        //隐藏实时定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Turning location on starts the onMyLocationChange callbacks registered below.
        aMap.setMyLocationEnabled(true);

        // Starts at zoom 15; setMinZoomLevel(12) below stops the user zooming out past 12.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Passes the user's current fix to the adapter on every location update.
                if (locationAdapter != null) {
                    locationAdapter.setLatLng(location.getLatitude(), location.getLongitude());
                }
                // Each fix re-centres the map and searches again, just as a map tap does.
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                addMarker(latLng);
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                addMarker(latLng);
            }
        });
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMinZoomLevel(12);
    }

    /**
     * Keeps only one marker on the map: the old one is destroyed first, then the camera moves to
     * the point and a nearby search with an empty keyword runs around it.
     */
    private void addMarker(LatLng latLng) {
        if (showMarker != null) {
            showMarker.destroy();
            showMarker = null;
        }
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        MarkerOptions markerOption = new MarkerOptions().position(latLng);
        showMarker = aMap.addMarker(markerOption);
        searchPOIAsyn(latLng.latitude, latLng.longitude, "");
    }

    private void initPoiSearch() {
        // A placeholder query with empty strings; searchPOIAsyn sets the real query before every
        // search.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(40);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Any result clears the search box, so keyword text disappears once its search
                // returns.
                if (!ev_search_content.getText().toString().trim().isEmpty()) {
                    ev_search_content.setText("");
                }
                // Errors or a null result return early, leaving the current list in place.
                if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
                    return;
                }
                // Replaces the list with the POIs from this result page.
                locationAdapter.setItems(poiResult.getPois());

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
    }

    /**
     * Records the centre first. An empty keyword searches a 3000 m circle around the point; a
     * non-empty keyword clears the bound so the search uses the keyword alone.
     */
    private void searchPOIAsyn(double latitude, double longitude, String keyword) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        if (poiSearch != null) {
            poiSearch.setQuery(new PoiSearch.Query(keyword, "", ""));
            //设置周边搜索的中心点以及半径
            if (keyword.isEmpty()) {
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 3000));
            } else {
                poiSearch.setBound(null);
            }
            poiSearch.searchPOIAsyn();
        }
    }

    private void initLocationRecyclerView() {
        recycler_location.setLayoutManager(new LinearLayoutManager(this));
        locationAdapter = new LocationAdapter(this);
        recycler_location.setAdapter(locationAdapter);
        locationAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<PoiItem>() {
            @Override
            public void onItemClick(View itemView, List<PoiItem> items, int position) {
                // Posts the item at the tapped position along with mStartLocation, then closes the
                // picker.
                EventBus.getDefault().post(new EventPoiResult(locationAdapter.getItem(position), mStartLocation));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after the activity's own onDestroy, in line with the other
        // forwarded lifecycle calls.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_location_pick_point;
    }
}
