/*
 * Lists the owner's cars in a swipe list and lets the user add, edit, delete or rent them, or pick
 * one for another screen. The list loads through MineApi.queryCarArray when the base class calls
 * onHttpRequest, and reloads on EventCar and EventLeaseRent. The startLocation extra decides
 * whether tapping a row posts EventSelectCar and closes the screen. A deletion is confirmed in a
 * dialog and sent to the server, and only on success is it posted and removed from the adapter;
 * the add button hides when five or more cars are listed.
 */
package com.smart.property.owner.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.Screen;
import com.android.view.SwipeMenuListView;
import com.android.view.SwipeMenuView;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventCar;
import com.smart.property.owner.event.EventLeaseRent;
import com.smart.property.owner.event.EventSelectCar;
import com.smart.property.owner.index.LeaseRentSubmitAty;
import com.smart.property.owner.mine.adapter.VehicleAdapter;
import com.smart.property.owner.mine.body.CarBody;
import com.smart.property.owner.widget.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车辆信息
 */
public class VehicleArrayActivity extends BaseAty {

    /**
     * Values for the startLocation extra; START_MINE is also the default when the extra is absent.
     */
    public static final int START_MINE = 10000;
    /**
     * 车位信息界面发生
     */
    public static final int START_CAR_POSITION_RENT_SUBMIT = 20000;
    private static final String KEY_START_LOCATION = "startLocation";

    @ViewInject(R.id.listView_vehicle)
    private SwipeMenuListView listView_vehicle;
    private VehicleAdapter vehicleAdapter;
    private MineApi mineApi;
    /**
     * Read from the intent in onPrepare; only START_CAR_POSITION_RENT_SUBMIT changes what a row
     * tap does.
     */
    private int mStartLocation = START_MINE;

    @ViewInject(R.id.tvVehicleAdd)
    private TextView tvVehicleAdd;

    private List<CarBody> carBodyList = new ArrayList<>();

    /**
     * Any value other than START_CAR_POSITION_RENT_SUBMIT behaves like START_MINE, because only
     * that one constant is checked.
     */
    public static void startActivity(Context context, int startLocation) {
        Intent intent = new Intent(context, VehicleArrayActivity.class);
        intent.putExtra(KEY_START_LOCATION, startLocation);
        context.startActivity(intent);
    }

    /**
     * Reloads the whole list from the server instead of patching the adapter in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCar(EventCar eventCar) {
        if (mineApi != null) {
            mineApi.queryCarArray(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLeaseRent(EventLeaseRent eventLeaseRent) {
        if (mineApi != null) {
            mineApi.queryCarArray(this);
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_vehicle_array;
    }


    @Override
    protected void onPrepare() {
        super.onPrepare();
        mineApi = new MineApi();
        EventBus.getDefault().register(this);
        // Must run before the list is built, since the row-click listener reads mStartLocation.
        mStartLocation = getIntent().getIntExtra(KEY_START_LOCATION, START_MINE);
        setNavigationTitle("车辆信息");
        setStatusBarColor(R.color.color_white);
        initAddressListView();
    }

    private void initAddressListView() {
        vehicleAdapter = new VehicleAdapter(this);
        listView_vehicle.setAdapter(vehicleAdapter);
        vehicleAdapter.setOnItemClickListener(new Adapter.OnItemClickListener<CarBody>() {
            @Override
            public void onItemClick(View view, List<CarBody> data, int position) {
                switch (view.getId()) {
                    case R.id.tv_rent:
                        // The rent button hands the row's CarBody to LeaseRentSubmitAty.
                        LeaseRentSubmitAty.startActivity(VehicleArrayActivity.this, vehicleAdapter.getItem(position));
                        break;
                    case R.id.group:
                        // In select mode a row tap posts the car with false (not a deletion) and
                        // closes; in START_MINE mode a row tap does nothing.
                        if (mStartLocation == START_CAR_POSITION_RENT_SUBMIT) {
                            // 设置选择车辆
                            EventBus.getDefault().post(new EventSelectCar(vehicleAdapter.getItem(position), false));
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        listView_vehicle.setMenuCreator(createSwipeMenu());
        listView_vehicle.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenuView.SwipeMenu menu, int index) {
                // Indexes follow the order in createSwipeMenu: the edit item, added first, is 0
                // and the delete item is 1.
                switch (index) {
                    case 0:
                        // 编辑车辆
                        VehicleDetailsActivity.startActivity(VehicleArrayActivity.this, vehicleAdapter.getItem(position), VehicleDetailsActivity.START_UPDATE_CAR);
                        break;
                    case 1:
                        // Saved so onHttpSucceed can find the row when the deleteCar reply
                        // arrives; the request itself uses the position captured by this closure.
                        mDeletePosition = position;
                        new PromptDialog().setContent("确定要删除该车辆吗?").setPromptListener(new PromptDialog.PromptListener() {
                            @Override
                            public void onButtonListener(int button) {
                                // Only the right button confirms; any other button leaves the car
                                // untouched.
                                if (button == PromptDialog.BTN_RIGHT) {
                                    mineApi.deleteCar(vehicleAdapter.getItem(position).getOwnerVehicleId(), VehicleArrayActivity.this);
                                }
                            }
                        }).show(getSupportFragmentManager(), PromptDialog.class.getName());
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Holds a single pending deletion and is overwritten each time the delete item is swiped.
     */
    private int mDeletePosition;


    private SwipeMenuListView.SwipeMenuCreator createSwipeMenu() {
        return new SwipeMenuListView.SwipeMenuCreator() {

            @Override
            public void create(SwipeMenuView.SwipeMenu menu) {
                SwipeMenuListView.SwipeMenuItem editItem = new SwipeMenuListView.SwipeMenuItem(getApplicationContext());
                editItem.setBackground(new ColorDrawable(Color.rgb(0xED, 0xED, 0xED)));
                // Both items are 51dp wide, and the line break in each title stacks its two
                // characters vertically.
                editItem.setWidth((int) Screen.dpToPx(51));
                editItem.setTitle("编\n辑");
                editItem.setTitleSize(14);
                editItem.setTitleColor(Color.BLACK);
                menu.addMenuItem(editItem);


                SwipeMenuListView.SwipeMenuItem deleteItem = new SwipeMenuListView.SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.drawable.shape_address_delete_bg);
                deleteItem.setWidth((int) Screen.dpToPx(51));
                deleteItem.setTitle("删\n除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(14);
                menu.addMenuItem(deleteItem);
            }
        };
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Loads the first list page; replies are handled in the carList branch below.
        mineApi.queryCarArray(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse httpResponse) {
        super.onHttpSucceed(httpResponse);
        Body body = JsonParser.parseJSONObject(Body.class, httpResponse.body());
        if (body.isSuccess()) {
            // Replies are routed by URL substring: "carList" for loads and "deleteCar" for
            // deletions.
            if (httpResponse.url().contains("carList")) {
                if (vehicleAdapter != null) {
                    carBodyList = JsonParser.parseJSONArray(CarBody.class, body.getData());
                    vehicleAdapter.setItems(carBodyList);
                    // Five or more cars hide the add button; with fewer, this branch leaves its
                    // visibility as it is.
                    if (vehicleAdapter.getItems().size() >= 5) {
                        tvVehicleAdd.setVisibility(View.GONE);
                    }
                }
            } else if (httpResponse.url().contains("deleteCar")) {
                // The event is posted before removeItem, so getItem(mDeletePosition) still returns
                // the deleted car and not the row that moves into its place.
                showToast("删除成功");
                // Posted with true, marking a deletion, once the server has confirmed it.
                EventBus.getDefault().post(new EventSelectCar(vehicleAdapter.getItem(mDeletePosition), true));
                // 删除链表
                vehicleAdapter.removeItem(mDeletePosition);
                // Visibility is recomputed both ways after a removal; for example, going from 5
                // cars to 4 shows the add button again.
                if (vehicleAdapter.getItems().size() >= 5) {
                    tvVehicleAdd.setVisibility(View.GONE);
                } else {
                    tvVehicleAdd.setVisibility(View.VISIBLE);
                }
            }
        } else if (httpResponse.url().contains("deleteCar")) {
            // Only failed deletions give feedback; a failed list load shows nothing here.
            showToast(body.getMsg());
        }
    }

    @OnClick({R.id.tvVehicleAdd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvVehicleAdd:
                //去添加车辆信息
                VehicleDetailsActivity.startActivity(VehicleArrayActivity.this, null, VehicleDetailsActivity.START_ADD_CAR);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
