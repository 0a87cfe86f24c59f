/*
 * Screen for renting a parking spot: it lists the user's own parks and the rentable spots of the
 * community stored in DataStorage, grouped so each group holds a subList of spots. onPrepare
 * registers with EventBus and sets up both adapters before onHttpRequest fires the myParkList and
 * bareParkList calls, whose replies onHttpSucceed routes by URL. A pick arrives as an
 * EventSelectParkingSpace event and is kept in mSelectBean until confirm opens
 * CarPositionRentSubmitAty with it; an EventRentSuccess clears it and reloads the spots. onDestroy
 * undoes the registration.
 */
package com.smart.property.owner.index;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.CarPositionRentAdapter;
import com.smart.property.owner.adapter.MyParkAdapter;
import com.smart.property.owner.api.ParkingApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.SPO;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.CarPositionRentBody;
import com.smart.property.owner.body.MyParkBody;
import com.smart.property.owner.event.EventRentSuccess;
import com.smart.property.owner.event.EventSelectParkingSpace;
import com.smart.property.owner.mine.body.CommunityBody;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:车位租赁
 */
public class CarPositionRentAty extends BaseAty {

    @ViewInject(R.id.lv_content)
    private ListView lv_content;
    @ViewInject(R.id.lv_myPark)
    private ListView lv_myPark;
    @ViewInject(R.id.tv_select_community)
    private TextView tv_select_community;

    private ParkingApi parkingApi;
    private CarPositionRentAdapter adapter;
    private MyParkAdapter myParkAdapter;
    private List<CarPositionRentBody> list;
    private CommunityBody communityBody;
    private CarPositionRentBody.SubListBean mSelectBean;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        EventBus.getDefault().register(this);
        setNavigationTitle("车位租赁");
        setStatusBarColor(R.color.color_white);
        list = new ArrayList<>();
        parkingApi = new ParkingApi();
        adapter = new CarPositionRentAdapter(this);
        lv_content.setAdapter(adapter);
        myParkAdapter = new MyParkAdapter(this);
        lv_myPark.setAdapter(myParkAdapter);
        // With no stored community the label keeps its layout text and no rentable spots are ever
        // queried.
        communityBody = DataStorage.with(SPO.app).getObject(CommunityBody.class);
        if (null != communityBody) {
            tv_select_community.setText(communityBody.getCommunityName());
        }
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Both requests share one loading dialog, and the first reply to come back dismisses it.
        showLoadingDialog(LoadingMode.DIALOG);
        parkingApi.myParkList(this);
        if (null != communityBody) {
            queryBareParkList(communityBody.getHousResourcesId());
        }
    }

    @OnClick({R.id.btn_confirm, R.id.tv_select_community})
    private void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            if (mSelectBean == null) {
                showToast("请选择要租赁的车位");
                return;
            }
            CarPositionRentSubmitAty.startActivity(this, mSelectBean);
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        dismissLoadingDialog();
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Matching is case-sensitive, so URLs containing bareParkList or myParkList do not hit
            // this first branch.
            if (response.url().contains("parkList")) {//车位列表不处理

            } else if (response.url().contains("bareParkList")) {
                adapter.setItems(JsonParser.parseJSONArray(CarPositionRentBody.class, body.getData()));
            } else if (response.url().contains("myParkList")) {
                List<MyParkBody> list1 = JsonParser.parseJSONArray(MyParkBody.class, body.getData());
                // A null or empty reply leaves the previous items in place rather than clearing
                // the list.
                if (null != list1 && list1.size() > 0) {
                    myParkAdapter.setItems(list1);
                }
            }
        } else {
            showToast(body.getMsg());
        }
    }

    /**
     * 查询可租赁的车位
     *
     * @param choiceBuild       房源id
     */
    private void queryBareParkList(String choiceBuild) {
        parkingApi.bareParkList(choiceBuild, this);
    }

    /**
     * Runs on the main thread so the adapter can be changed and redrawn directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventSelectParkingSpace(EventSelectParkingSpace space) {
        mSelectBean = space.selectBean;
        // Sets isSelect on every spot so at most one is on: for example firstPosition 1,
        // secondPosition 0 marks only group 1's first spot and clears any earlier pick.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            CarPositionRentBody cb = adapter.getItem(i);
            for (int j = 0; j < cb.subList.size(); j++) {
                cb.subList.get(j).isSelect = i == space.firstPosition && j == space.secondPosition;
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventRentSuccess(EventRentSuccess success) {
        // Clearing the pick makes confirm demand a fresh choice; the reload then sets newly parsed
        // items on the adapter.
        mSelectBean = null;
        if (communityBody != null) {
            queryBareParkList(communityBody.getHousResourcesId());
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_car_position_rent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onPrepare so the bus stops delivering events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
