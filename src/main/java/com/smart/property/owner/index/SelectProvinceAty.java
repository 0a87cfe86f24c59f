/*
 * Lets the user pick a city or district and stores the choice before opening MainAty. The choice
 * comes either from a full list grouped under the letters a to z or from a list of opened cities.
 * Both lists share one RecyclerView, and each server response swaps in the adapter it fills. The
 * full list's raw response body is cached under the "cityDistrictList" key, so later loads decode
 * the cache instead of the network. A search, a switch to the opened tab after a search, and
 * onDestroy reset that cache to "{}", so the next load goes back to the server.
 */
package com.smart.property.owner.index;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.android.utils.ListUtils;
import com.android.utils.Log;
import com.android.utils.Null;
import com.android.view.LetterView;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.SelectProvinceAdapter;
import com.smart.property.owner.adapter.SelectProvinceOpenCityAdapter;
import com.smart.property.owner.api.CityApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.SelectCityBody;
import com.smart.property.owner.body.SelectOpenCityBody;
import com.smart.property.owner.body.SelectProvinceBody;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.utils.LocationAddress;
import com.smart.property.owner.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the letter-bar callbacks so touches on the LetterView jump the list to a letter
 * group.
 */
public class SelectProvinceAty extends BaseAty implements LetterView.OnLetterTouchListener {

    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.tv_all)
    private TextView tv_all;
    @ViewInject(R.id.tv_opened)
    private TextView tv_opened;
    @ViewInject(R.id.letter)
    private LetterView letter;
    @ViewInject(R.id.tv_letter)
    private TextView tv_letter;
    @ViewInject(R.id.rv_content)
    private RecyclerView rv_content;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_relocation)
    private TextView tv_relocation;
    /**
     * The flattened full list: every letter group in alphabetical order, rebuilt on each decode by
     * decodeCityDistrictListJson.
     */
    private List<SelectProvinceBody> list;
    private SelectProvinceAdapter adapter;
    private SelectProvinceOpenCityAdapter openCityAdapter;
    private List<SelectOpenCityBody> openCityBodies;
    private CityApi cityApi;
    /**
     * Search text sent with the last network fetch of the full list; when it is non-empty, the
     * opened tab knows the cache holds filtered results.
     */
    private String keywords;
    private int page = 1;
    private int limit = 50;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_select_province;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        tv_letter.setVisibility(View.GONE);
        setNavigationBarVisibility(View.GONE);
        setStatusBarColor(R.color.colorWhite);
        cityApi = new CityApi();
        list = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        adapter = new SelectProvinceAdapter(this);
        rv_content.setAdapter(adapter);
        letter.setOnLetterTouchListener(this);
        // Copies the tapped entry's fields into a SelectCityBody, stores it through DataStorage,
        // then closes this screen and opens MainAty.
        adapter.setOnItemClickListener((View view, List<SelectProvinceBody> items, int position) -> {
            SelectCityBody selectCityBody = new SelectCityBody();
            selectCityBody.setAgentId(items.get(position).getAgentId());
            selectCityBody.setCityName(items.get(position).getCityName());
            selectCityBody.setName(items.get(position).getName());
            selectCityBody.setCityId(items.get(position).getCityId());
            selectCityBody.setProvinceName(items.get(position).getProvinceName());
            selectCityBody.setDistrictName(items.get(position).getDistrictName());
            selectCityBody.setLevel(items.get(position).getLevel());
            selectCityBody.setLat(items.get(position).getLat());
            selectCityBody.setLon(items.get(position).getLon());
            DataStorage.with(getApplication()).put(selectCityBody);
            finish();
            startActivity(MainAty.class);
        });
        openCityAdapter = new SelectProvinceOpenCityAdapter(this);
        // The second setAdapter replaces the first, so the screen starts on the empty opened-city
        // adapter until a response swaps one in.
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(openCityAdapter);
        openCityAdapter.setOnItemClickListener((View view, List<SelectOpenCityBody> items, int position) -> {
            // An entry without an agent id is not stored as a choice; it leads to
            // SelectOpenCityAty instead.
            if (Null.isNull(items.get(position).getAgentId())) {
                startActivity(SelectOpenCityAty.class);
            } else {
                SelectCityBody selectCityBody = new SelectCityBody();
                selectCityBody.setAgentId(items.get(position).getAgentId());
                selectCityBody.setCityName(items.get(position).getCityName());
                selectCityBody.setName(items.get(position).getName());
                selectCityBody.setCityId(items.get(position).getCityId());
                selectCityBody.setProvinceName(items.get(position).getProvinceName());
                selectCityBody.setDistrictName(items.get(position).getDistrictName());
                selectCityBody.setLevel(items.get(position).getLevel());
                selectCityBody.setLat(items.get(position).getLat());
                selectCityBody.setLon(items.get(position).getLon());
                DataStorage.with(getApplication()).put(selectCityBody);
                finish();
                startActivity(MainAty.class);
            }
        });
        openCityBodies = new ArrayList<>();
        openCityAdapter.setItems(openCityBodies);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search clears the cache first so the typed keywords reach the server;
                // returning false keeps the editor's default action handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    clearCacheJson();
                    requestAll();
                }
                return false;
            }
        });

        // Shows the last known address until a relocation tap replaces it.
        tv_address.setText(LocationAddress.getAddress());
    }

    @OnClick({R.id.tv_all, R.id.tv_opened, R.id.iv_back, R.id.tv_relocation})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_all:
                setMenuPosition(0);
                requestAll();
                break;
            case R.id.tv_opened:
                // After a filtered search the cache holds filtered results, so keywords are
                // emptied and the cache reset, and the next All tap refetches the unfiltered list.
                if (!Null.isNull(keywords)) {
                    keywords = "";
                    clearCacheJson();
                }
                setMenuPosition(1);
                showLoadingDialog(LoadingMode.DIALOG);
                cityApi.openCityList(this);
                break;
            case R.id.tv_relocation:
                showLocation(true);
                break;
        }
    }

    /**
     * Position 0 highlights the All tab and 1 the Opened tab; any other value leaves both colors
     * unchanged.
     */
    private void setMenuPosition(int position) {
        switch (position) {
            case 0:
                tv_all.setTextColor(Color.parseColor("#ff72c16f"));
                tv_opened.setTextColor(Color.parseColor("#ff333333"));
                break;
            case 1:
                tv_all.setTextColor(Color.parseColor("#ff333333"));
                tv_opened.setTextColor(Color.parseColor("#ff72c16f"));
                break;
        }
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Whenever the base class asks this page for data, the full list is loaded.
        requestAll();
    }

    private void showLocation(boolean tip) {
        // The listener is registered only from the relocation tap, and it is removed again in
        // onDestroy.
        LocationHelper.getInstance().setLocationListener((amapLocation) -> {
            Log.i("RRL", "->onLocationChanged address = " + amapLocation.getAddress());
            // The parts are joined with no separators: city, district, street and number run
            // together as one string.
            String address = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum();
            tv_address.setText(address);
            if (tip) {
                showToast("定位成功");
            }
        });
    }

    private void requestAll() {
        setMenuPosition(0);
        showLoadingDialog(LoadingMode.DIALOG);
        // A stored value of exactly "{}" means no cache; it is also the default when the key is
        // missing.
        String data = DataStorage.with(this).getString("cityDistrictList", "{}");
        if (data.equals("{}")) {
            // Keywords come from the search box, which is then emptied, so a later fetch without
            // new input asks for the unfiltered list.
            keywords = et_search.getText().toString();
            cityApi.cityDistrictList(keywords, this);
            et_search.setText("");
        } else {
            // The cache holds the whole response body, so its data field is extracted first,
            // matching what the network path passes to the decoder.
            String resultData = JsonParser.parseJSONObject(Body.class, data).getData();
            decodeCityDistrictListJson(resultData);
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // Only code "0" counts as success; any other code shows the server message.
        if (body.getCode().equals("0")) {
            if (response.url().contains("cityDistrictList")) {
                // The raw body is cached before decoding, so requestAll can reuse it without a
                // request.
                DataStorage.with(this).put("cityDistrictList", response.body());
                decodeCityDistrictListJson(body.getData());
            }
            if (response.url().contains("openCityList")) {
                openCityBodies = JsonParser.parseJSONArray(SelectOpenCityBody.class, body.getData());
                // The adapter is swapped here because the full list may be the one on screen.
                rv_content.setAdapter(openCityAdapter);
                openCityAdapter.setItems(openCityBodies);
            }
        } else {
            showToast(body.getMsg());
        }
    }

    private void decodeCityDistrictListJson(String json) {
        Map<String, String> map = JsonParser.parseJSONObject(json);
        // Data that does not parse as an object empties the list instead of leaving stale entries
        // shown.
        if (map == null) {
            rv_content.setAdapter(adapter);
            adapter.setItems(null);
            dismissLoadingDialog();
            return;
        }
        // Groups are read in this fixed order, so the flattened list runs a to z by group, and
        // letters absent from the map are skipped.
        String[] keys = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
        list = new ArrayList<>();
        for (int i = 0; i < 26; i++) {
            if (map.get(keys[i]) != null) {
                // This local list shadows the field; its entries reach the field through
                // this.list.addAll.
                List<SelectProvinceBody> list = JsonParser.parseJSONArray(SelectProvinceBody.class, map.get(keys[i]));
                // only the first entry of each letter group carries the initial
                for (int j = 0; j < ListUtils.getSize(list); j++) {
                    if (j != 0) {
                        list.get(j).setInitial("");
                    } else {
                        list.get(j).setInitial(keys[i].toUpperCase());
                    }
                }
                this.list.addAll(list);
            }
        }
        rv_content.setAdapter(adapter);
        adapter.setItems(list);
        dismissLoadingDialog();
    }

    @Override
    public void onLetterTouch(String[] letters, int select, String selectStr) {
        tv_letter.setText(selectStr);
        tv_letter.setVisibility(View.VISIBLE);
        // Shows the touched letter as an overlay and scrolls to the position the adapter reports
        // for that letter.
        rv_content.scrollToPosition(adapter.getLetterPosition(selectStr));
    }

    @Override
    public void onLetterTouchRelease(String[] letters, int select, String selectStr) {
        // On release the overlay hides, but the list still jumps to the final letter.
        tv_letter.setText(selectStr);
        tv_letter.setVisibility(View.GONE);
        rv_content.scrollToPosition(adapter.getLetterPosition(selectStr));
    }

    @Override
    protected void onDestroy() {
        // The singleton's listener is cleared, so it keeps no callback into this screen's views
        // after teardown.
        LocationHelper.getInstance().clearLocationListener();
        super.onDestroy();
        // Resetting the cache here makes the next visit fetch a fresh list.
        clearCacheJson();
    }

    private void clearCacheJson() {
        DataStorage.with(this).put("cityDistrictList", "{}");
    }
}
