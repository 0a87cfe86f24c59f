/*
 * Lets the user pick a city from the open-city list or adopt the city matching the current
 * location. onPrepare builds a three-column grid and registers a location listener; each location
 * fix shows the address and requests the city list again. onHttpSucceed either fills the grid or,
 * after a relocation, stores the city whose name equals the located district without refreshing
 * the grid. A tapped grid item is stored in DataStorage and the screen closes, while onResume
 * shows the name of whatever SelectCityBody is stored. onDestroy clears the location listener.
 */
package com.smart.property.owner.index;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.android.utils.ListUtils;
import com.android.utils.Log;
import com.android.widget.RecyclerAdapter;
import com.android.widget.SpaceItemDecoration;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.SelectCityAdapter;
import com.smart.property.owner.api.CityApi;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.SelectCityBody;
import com.smart.property.owner.utils.LocationAddress;
import com.smart.property.owner.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectCityAty extends BaseAty implements RecyclerAdapter.OnItemClickListener<SelectCityBody> {

    @ViewInject(R.id.tv_relocation)
    private TextView tv_relocation;
    @ViewInject(R.id.rv_content)
    private RecyclerView rv_content;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_city_name)
    private TextView tv_city_name;

    private CityApi cityApi;
    private MineApi mineApi;
    private SelectCityAdapter adapter;
    private List<SelectCityBody> list;
    /**
     * Holds the district from the last location fix, not a province; after a relocation it is
     * compared with each city name.
     */
    private String locationProvince;
    /**
     * Set only by a fix that follows a relocation tap and cleared by every city list reply, so
     * only the next reply is matched against the location.
     */
    private boolean isRelocation;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("选择城市");
        setStatusBarColor(R.color.colorWhite);

        cityApi = new CityApi();
        mineApi = new MineApi();

        adapter = new SelectCityAdapter(this);
        adapter.setOnItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_content.addItemDecoration(new SpaceItemDecoration(0, 20));
        rv_content.addItemDecoration(new SpaceItemDecoration(1, 20));
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(adapter);

        list = new ArrayList<>();

        // Registers the listener with isLoading false, so fixes from this listener only refresh
        // the address and the grid.
        showLocation(false);
    }

    @Override
    public void onItemClick(View view, List<SelectCityBody> list, int position) {
        // The tapped SelectCityBody is stored and later read back by type in onResume.
        DataStorage.with(this).put(list.get(position));
        finish();
    }

    @OnClick({
            R.id.ll_select,
            R.id.tv_relocation,
            2131231541,
    })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                startActivity(SelectProvinceAty.class);
                break;
            case R.id.tv_relocation:
                // Registers a listener that marks isRelocation, so the reply to its list request
                // picks a city instead of refilling the grid.
                showLocation(true);
                break;
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SelectCityBody selectCityBody = DataStorage.with(this).getObject(SelectCityBody.class);
        if (selectCityBody != null) {
            tv_city_name.setText(selectCityBody.getName());
        }
    }

    private void showLocation(boolean isLoading) {
        // Shows the last known address at once, before any new fix arrives.
        tv_address.setText(LocationAddress.getAddress());
        // The lambda captures isLoading, so only the listener registered from a relocation tap
        // sets isRelocation and shows the toast.
        LocationHelper.getInstance().setLocationListener(aMapLocation -> {
            Log.i("RRL", "->onLocationChanged address = " + aMapLocation.getAddress());
            locationProvince = aMapLocation.getDistrict();
            // Example: city C, district D, street S and number N give "CDSN", with no separators.
            String address = aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum();
            tv_address.setText(address);
            if (isLoading) {
                isRelocation = true;
                showToast("定位成功");
            }
            // Each fix triggers a fresh city list request, so the relocation match runs against
            // current data.
            cityApi.openCityList(SelectCityAty.this);
        });
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Initial list request, independent of location; with isRelocation still false, its reply
        // fills the grid.
        cityApi.openCityList(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // Success here is judged by code "0", not by isSuccess as in the work order screens.
        if (body.getCode().equals("0")) {
            if (response.url().contains("openCityList")) {
                list = JsonParser.parseJSONArray(SelectCityBody.class, body.getData());
                // On relocation, each city whose name equals the located district is stored in
                // turn, and the grid is not refreshed. If nothing matches, nothing is stored.
                if (isRelocation) {
                    for (int i = 0; i < ListUtils.getSize(list); i++) {
                        if (list.get(i).getName().equals(locationProvince)) {
                            DataStorage.with(this).put(list.get(i));
                            tv_city_name.setText(list.get(i).getName());
                        }
                    }
                } else {
                    adapter.setItems(list);
                }
                // Cleared after every city list reply, so a later fix from the startup listener
                // fills the grid again.
                isRelocation = false;
            }
        } else {
            showToast(body.getMsg());
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener before super.onDestroy stops later fixes from calling back into
        // this finished activity.
        LocationHelper.getInstance().clearLocationListener();
        super.onDestroy();
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_select_city;
    }
}
