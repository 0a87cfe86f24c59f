/*
 * Lists the history bills of the house resource passed in as "housResourcesId". A swipe refresh
 * sends historyBill, and the response replaces the adapter's items; the refresh indicator is
 * cleared after every success or failure response.
 */
package com.smart.property.owner.index;

import android.widget.ListView;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.PropertyBillAdapter;
import com.smart.property.owner.api.PropertyPayApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.PropertyBillBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业费账单
 */
public class PropertyBillAty extends BaseAty implements SwipeRequestLayout.OnSwipeRefreshListener {

    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;

    @ViewInject(R.id.lv_content)
    private ListView lv_content;

    private PropertyPayApi api;

    private PropertyBillAdapter adapter;
    /**
     * Starts empty so the adapter has a list before the first response; each response replaces it
     * instead of appending.
     */
    private List<PropertyBillBody> list;
    private String housResourcesId;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("历史账单");
        setNavigationColor(R.color.color_white);
        this.setStatusBarColor(R.color.color_white);

        api = new PropertyPayApi();

        housResourcesId = getIntent().getStringExtra("housResourcesId");
        list = new ArrayList<>();

        adapter = new PropertyBillAdapter(this);
        lv_content.setAdapter(adapter);

        adapter.setItems(list);

        srl.setOnSwipeRefreshListener(this);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Only shows the refresh indicator; the request itself is sent from onSwipeRefresh.
        srl.setRefreshing(true);
    }

    @Override
    public void onSwipeRefresh() {
        api.historyBill(housResourcesId, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);

        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // Success here is judged by the code being "0", not by isSuccess as on the parking
        // screens.
        if (body.getCode().equals("0")) {
            if (response.url().contains("historyBill")) {
                list = JsonParser.parseJSONArray(PropertyBillBody.class, body.getData());
                adapter.setItems(list);
            }
        } else {
            showToast(body.getMsg());
        }
        // Cleared on both branches, so an error response also stops the indicator.
        srl.setRefreshing(false);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        srl.setRefreshing(false);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_property_bill;
    }
}
