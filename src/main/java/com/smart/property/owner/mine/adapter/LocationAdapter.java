/*
 * Lists map search results (PoiItem) in item_location rows. Each row shows the full place name and
 * its straight-line distance from a reference point. setLatLng stores that point in lat and lng,
 * which start at 0, so it must be called before rows are bound for the distance to be meaningful.
 */
package com.smart.property.owner.mine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;

public class LocationAdapter extends RecyclerAdapter<PoiItem, LocationAdapter.ViewHolder> {

    double lat,lng;

    public void setLatLng(double lat, double lng) { this.lat = lat;this.lng = lng; }
        public LocationAdapter(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void onBindView(ViewHolder holder, int position) {
            holder.tv_location.setText(getItem(position).getProvinceName()+getItem(position).getCityName()+getItem(position).getAdName()+getItem(position).getTitle());
            // calculateLineDistance returns the straight-line distance in meters between the
            // item's point and the stored point.
            double distance = AMapUtils.calculateLineDistance(new LatLng(getItem(position).getLatLonPoint().getLatitude(), getItem(position).getLatLonPoint().getLongitude()), new LatLng(lat, lng));

            // The int cast truncates, so 152.8 meters shows as "152米|" followed by the snippet.
            holder.tv_location_info.setText((int)distance + "米|"+getItem(position).getSnippet());
            addItemClick(holder.itemView, position);
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(createView(R.layout.item_location, parent));
        }

        public class ViewHolder extends RecyclerAdapter.ViewHolder {
            @ViewInject(R.id.tv_location)
            TextView tv_location;
            @ViewInject(R.id.tv_location_info)
            TextView tv_location_info;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
