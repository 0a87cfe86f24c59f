/*
 * Shows the open cities in a three-column grid with a trailing placeholder entry, and stores the
 * chosen one as the current city. onHttpRequest asks CityApi for the open city list; onHttpSucceed
 * parses it into SelectOpenCityBody items and appends the placeholder before handing the list to
 * the adapter. Tapping a real city copies its fields into a SelectCityBody and stores it through
 * DataStorage. It then asks ActivityManager to remove SelectProvinceAty and SelectCityAty and
 * finishes.
 */
package com.smart.property.owner.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.manager.ActivityManager;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.android.utils.StatusBar;
import com.android.widget.SpaceItemDecoration;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.SelectOpenCityAdapter;
import com.smart.property.owner.api.CityApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.SelectCityBody;
import com.smart.property.owner.body.SelectOpenCityBody;

import java.util.ArrayList;
import java.util.List;

public class SelectOpenCityAty extends BaseAty {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.rv_content)
    private RecyclerView rv_content;
    @ViewInject(R.id.ll_not_open)
    private LinearLayout ll_not_open;

    private CityApi cityApi;
    private SelectOpenCityAdapter adapter;
    private List<SelectOpenCityBody> list;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // The navigation bar is hidden and the status bar made translucent, so iv_back and onBack
        // take over the back action.
        getNavigationBar().setVisibility(View.GONE);
        StatusBar.setViewTranslucent(this, null);
        cityApi = new CityApi();
        adapter = new SelectOpenCityAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.addItemDecoration(new SpaceItemDecoration(1, 20));
        rv_content.addItemDecoration(new SpaceItemDecoration(0, 20));
        rv_content.setAdapter(adapter);
        list = new ArrayList<>();

        // The adapter starts with an empty list until the city list reply arrives.
        adapter.setItems(list);
        // The lambda's list parameter is the adapter's list and shadows the field.
        adapter.setOnItemClickListener((view, list, position) -> {
            // The trailing "more cities" entry is only a placeholder
            if (list.get(position).getName().equals("更多城市")) {
                return;
            } else {
                // Copies the fields one by one into the SelectCityBody type that SelectCityAty
                // reads in onResume; pinyin is not copied.
                SelectCityBody selectCityBody = new SelectCityBody();
                selectCityBody.setAgentId(list.get(position).getAgentId());
                selectCityBody.setCityName(list.get(position).getCityName());
                selectCityBody.setName(list.get(position).getName());
                selectCityBody.setCityId(list.get(position).getCityId());
                selectCityBody.setProvinceName(list.get(position).getProvinceName());
                selectCityBody.setDistrictName(list.get(position).getDistrictName());
                selectCityBody.setLevel(list.get(position).getLevel());
                selectCityBody.setLat(list.get(position).getLat());
                selectCityBody.setLon(list.get(position).getLon());
                // Stored through the application context, so the stored city outlives this
                // activity.
                DataStorage.with(getApplication()).put(selectCityBody);
                // Removes the earlier screens of the picking flow before this one finishes.
                ActivityManager.getInstance().removeActivity(SelectProvinceAty.class);
                ActivityManager.getInstance().removeActivity(SelectCityAty.class);
                finish();
            }
        });
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        cityApi.openCityList(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {
            if (response.url().contains("openCityList")) {
                list = JsonParser.parseJSONArray(SelectOpenCityBody.class, body.getData());
                // The placeholder is appended last, and its name is the same literal the click
                // handler checks, so the two must change together; fields not set here stay at
                // their defaults.
                SelectOpenCityBody selectOpenCityBody = new SelectOpenCityBody();
                selectOpenCityBody.setName("更多城市");
                selectOpenCityBody.setPinyin("入驻中...");
                selectOpenCityBody.setAgentId("");
                selectOpenCityBody.setCityId("");
                selectOpenCityBody.setCityName("");
                selectOpenCityBody.setDistrictName("");
                list.add(selectOpenCityBody);
                adapter.setItems(list);
            }
        } else {
            // A code other than "0" only shows the server message, and the grid keeps its current
            // items.
            showToast(body.getMsg());
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_select_open_city;
    }
}
