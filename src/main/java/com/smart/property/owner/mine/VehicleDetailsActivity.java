/*
 * Opens a form that either adds a car or edits one, depending on the start location passed to
 * startActivity. onPrepare fixes the mode and, for an edit, the vehicle id. onHttpRequest then
 * fetches the car, and onHttpSucceed fills the form through showCar. The type and colour pickers
 * write their codes into mCarType and mCarColour. The save button checks the plate, brand, type
 * and colour before calling addCar or updateCar. onHttpSucceed tells the responses apart by URL:
 * the details response fills the form, and any other successful one shows a toast, posts EventCar
 * and closes the screen.
 */
package com.smart.property.owner.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.dialog.ItemSelector;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.Constants;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventCar;
import com.smart.property.owner.mine.body.CarBody;
import com.smart.property.owner.mine.view.ShowCarTypeDialog;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * 车辆详情: adds a car, or shows and edits one. EventCar is posted after a successful save so the
 * car list reloads.
 */
public class VehicleDetailsActivity extends BaseAty {

    public static final int START_ADD_CAR = 1000;

    public static final int START_UPDATE_CAR = 2000;

    private static final String KEY_CAR_DATA = "carData", KEY_START_LOCATION = "startLocation";

    /**
     * Colour codes and their names, paired by index.
     */
    private static final String[] CAR_COLOUR_ID = {"1", "2", "3", "4", "5"};
    /**
     * CAR_COLOUR_NAME must stay the same length and order as CAR_COLOUR_ID, because a picker
     * position and an index lookup both cross between the two arrays.
     */
    private static final String[] CAR_COLOUR_NAME = {"红色", "白色", "黑色", "银色", "蓝色"};

    @ViewInject(R.id.ev_numberPlate)
    private EditText ev_numberPlate;

    @ViewInject(R.id.ev_carBrand)
    private EditText ev_carBrand;

    @ViewInject(R.id.tv_carType)
    private TextView tv_carType;

    @ViewInject(R.id.tv_carColour)
    private TextView tv_carColour;

    private MineApi mineApi;

    /**
     * After onPrepare this holds exactly START_ADD_CAR or START_UPDATE_CAR, and every later branch
     * compares it with START_UPDATE_CAR only.
     */
    private int mStartLocation;

    /**
     * This is set only in edit mode. It comes from the car passed in the intent and is sent with
     * both the details query and the update.
     */
    private String mOwnerVehicleId;

    /**
     * Empty until picked or loaded; save is refused while either is empty.
     */
    private String mCarType = "", mCarColour = "";

    public static void startActivity(Context context, CarBody carBody, int startLocation) {
        Intent intent = new Intent(context, VehicleDetailsActivity.class);
        intent.putExtra(KEY_CAR_DATA, carBody);
        intent.putExtra(KEY_START_LOCATION, startLocation);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_vehicle_details;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setStatusBarColor(R.color.color_white);
        mineApi = new MineApi();
        // With no extra, the screen opens in add mode.
        mStartLocation = getIntent().getIntExtra(KEY_START_LOCATION, START_ADD_CAR);
        CarBody carBody = getIntent().getParcelableExtra(KEY_CAR_DATA);
        // Edit mode needs both the update code and a car. An update request that arrives without a
        // car falls back to add mode, so edit mode always has a car to take the id from.
        if (mStartLocation == START_UPDATE_CAR && carBody != null) {
            setNavigationTitle("编辑车辆");
            mOwnerVehicleId = carBody.getOwnerVehicleId();
        } else {
            setNavigationTitle("添加车辆");
            // Any other code passed in is normalised here to START_ADD_CAR.
            mStartLocation = START_ADD_CAR;
        }
    }

    /**
     * In edit mode the car is loaded again from the server.
     */
    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Only the id comes from the passed car. The form is filled from the server's copy when it
        // arrives in onHttpSucceed.
        if (mStartLocation == START_UPDATE_CAR) {
            mineApi.queryCarDetails(mOwnerVehicleId, this);
        }
    }

    private void showCar(CarBody carBody) {
        if (carBody == null) {
            return;
        }
        ev_numberPlate.setText(carBody.getNumberPlate());
        ev_carBrand.setText(carBody.getCarBrand());
        // A null code becomes empty, so the save checks treat it as not chosen. The label shown is
        // whatever Constants' car type map returns for the code.
        mCarType = carBody.getCarType() == null ? "" : carBody.getCarType();
        tv_carType.setText(Constants.getCarTypeMap().get(mCarType));
        mCarColour = carBody.getCarColour() == null ? "" : carBody.getCarColour();
        // The colour code is mapped to its name by its index in CAR_COLOUR_ID. For example, "3"
        // sits at index 2, which gives 黑色. An unknown code shows an empty label, but mCarColour
        // keeps it, so save still passes the colour check.
        int colour = Arrays.asList(CAR_COLOUR_ID).indexOf(mCarColour);
        tv_carColour.setText(colour < 0 ? "" : CAR_COLOUR_NAME[colour]);
    }

    @OnClick({R.id.tv_carType, R.id.tv_carColour, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_carType:
                new ShowCarTypeDialog(this, this, typeBody -> {
                    mCarType = typeBody.carTypeID;
                    tv_carType.setText(typeBody.carTypeName);
                }).show();
                break;
            case R.id.tv_carColour:
                new ItemSelector.Builder(this).list(Arrays.asList(CAR_COLOUR_NAME)).listener((item, position) -> {
                    // The picker lists CAR_COLOUR_NAME in order, so the clicked position also
                    // indexes the matching code in CAR_COLOUR_ID.
                    mCarColour = CAR_COLOUR_ID[position];
                    tv_carColour.setText(item);
                }).build();
                break;
            case R.id.tv_save:
                // The plate is trimmed and upper-cased before its length is checked. For example,
                // " 京a12345 " becomes "京A12345", which has 7 characters and passes.
                String numberPlate = ev_numberPlate.getText().toString().trim().toUpperCase();
                String carBrand = ev_carBrand.getText().toString().trim();
                // Plates have 7 characters, new-energy plates 8.
                if (numberPlate.length() != 7 && numberPlate.length() != 8) {
                    // Only the first failing check shows a toast, and nothing is sent until every
                    // check passes.
                    showToast("请输入正确的车牌号");
                } else if (carBrand.isEmpty()) {
                    showToast("请输入车辆品牌");
                } else if (mCarType.isEmpty()) {
                    showToast("请选择车型");
                } else if (mCarColour.isEmpty()) {
                    showToast("请选择车辆颜色");
                } else {
                    // The loading dialog is closed again in onHttpSucceed or onHttpFailure.
                    showLoadingDialog(LoadingMode.DIALOG);
                    if (mStartLocation == START_UPDATE_CAR) {
                        mineApi.updateCar(mOwnerVehicleId, carBrand, mCarColour, mCarType, numberPlate, this);
                    } else {
                        mineApi.addCar(carBrand, mCarColour, mCarType, numberPlate, this);
                    }
                }
                break;
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        dismissLoadingDialog();
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // A URL containing carDetails is the edit-mode load. Any other URL is the add or
            // update request.
            if (response.url().contains("carDetails")) {
                showCar(JsonParser.parseJSONObject(CarBody.class, body.getData()));
            } else {
                showToast(response.url().contains("addCar") ? "添加成功" : "编辑成功");
                // EventCar is posted before finish, so the car list hears of the change before
                // this screen closes.
                EventBus.getDefault().post(new EventCar());
                finish();
            }
        } else {
            // When the server reports failure, its message is shown and the form stays open for
            // another try.
            showToast(body.getMsg());
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // A transport failure only closes the dialog. No message is shown and the screen stays
        // open.
        dismissLoadingDialog();
    }
}
