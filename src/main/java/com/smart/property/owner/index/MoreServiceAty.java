/*
 * Shows a four-column grid of life-service types plus fixed shortcuts to property features, with
 * every shortcut gated on owner authentication. Loading issues both the device list and the
 * service type list requests; the device count from the first decides whether the open-door dialog
 * may appear. Pull-to-refresh reloads only the service types, and both success and failure stop
 * the refresh indicator.
 */
package com.smart.property.owner.index;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.ListUtils;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.PropertyLifeServiceAdapter;
import com.smart.property.owner.api.DeviceApi;
import com.smart.property.owner.api.LifeServiceApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.DeviceBody;
import com.smart.property.owner.body.LifeServiceTypeBody;
import com.smart.property.owner.property.CommunityVoteActivity;
import com.smart.property.owner.property.QuestionnaireActivity;
import com.smart.property.owner.utils.UserHelper;
import com.smart.property.owner.widget.OpenDoorDialog;

import java.util.List;

/**
 * 更多服务
 *
 */
public class MoreServiceAty extends BaseAty implements SwipeRequestLayout.OnSwipeRefreshListener {

    @ViewInject(R.id.recycler_lifeType)
    private RecyclerView recycler_lifeType;

    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;

    private PropertyLifeServiceAdapter lifeServiceAdapter;


    private DeviceApi deviceApi;
    private LifeServiceApi lifeServiceApi;

    /**
     * Number of devices from the last deviceList reply; it stays 0 until that reply arrives, which
     * blocks door opening.
     */
    private int deviceCount = 0;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("更多服务");
        setStatusBarColor(R.color.colorWhite);

        swipeLayout.setOnSwipeRefreshListener(this);

        lifeServiceApi = new LifeServiceApi();
        deviceApi = new DeviceApi();

        initLifeTypeRecyclerView();
    }

    private void initLifeTypeRecyclerView() {
        recycler_lifeType.setLayoutManager(new GridLayoutManager(this, 4));
        lifeServiceAdapter = new PropertyLifeServiceAdapter(this);
        recycler_lifeType.setAdapter(lifeServiceAdapter);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Both requests go out together and their replies may arrive in either order, which
        // onHttpSucceed handles by URL.
        deviceApi.deviceList(this);
        lifeServiceApi.typeList(this);
    }

    @OnClick({R.id.tv_open_door, R.id.tv_visitor_auth, R.id.tv_property_fee, R.id.tv_report_repair, R.id.tv_complain_advice,
            R.id.tv_questionnaire, R.id.tv_vote, R.id.tv_park_pay, R.id.tv_park_rent})
    private void onClick(View v) {
        // Every shortcut, door opening included, requires owner authentication first.
        if (!UserHelper.isAuthState()) {
            showToast("请先业主认证");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_open_door:
                // Door opening is refused when deviceList returned no devices or has not answered
                // yet.
                if (deviceCount == 0) {
                    showToast("您没有可开门的信息");
                    return;
                }
                new OpenDoorDialog(this, this).show();
                break;
            case R.id.tv_visitor_auth:
                startActivity(VisitorAuthAty.class);
                break;
            case R.id.tv_property_fee:
                startActivity(PropertyPayAty.class);
                break;
            case R.id.tv_report_repair:
                startActivity(ReportRepairAty.class);
                break;
            case R.id.tv_complain_advice:
                startActivity(ComplaintAdviceAty.class);
                break;
            case R.id.tv_questionnaire:
                startActivity(QuestionnaireActivity.class);
                break;
            case R.id.tv_vote:
                startActivity(CommunityVoteActivity.class);
                break;
            case R.id.tv_park_pay:
                startActivity(ParkPaymentAty.class);
                break;
            case R.id.tv_park_rent:
                startActivity(CarPositionRentAty.class);
                break;
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Any reply ends the refresh indicator, whichever request it belongs to.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Separate checks rather than else-if, so each reply is matched against both endpoint
            // names.
            if (response.url().contains("typeList")) {
                lifeServiceAdapter.setItems(JsonParser.parseJSONArray(LifeServiceTypeBody.class, body.getData()));
            }
            if (response.url().contains("deviceList")) {
                List<DeviceBody> deviceBodyList = JsonParser.parseJSONArray(DeviceBody.class, body.getData());
                // Updates the count that gates the open-door shortcut.
                deviceCount = ListUtils.getSize(deviceBodyList);
            }
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // Failures also stop the refresh indicator so it does not keep spinning.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.fgt_property_service;
    }

    @Override
    public void onSwipeRefresh() {
        // Refresh reloads only the service types; the device count keeps its value from the
        // initial load.
        lifeServiceApi.typeList(this);
    }
}
