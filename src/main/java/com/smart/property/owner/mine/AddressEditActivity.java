/*
 * Lets the user create a new shipping address or edit an existing one, depending on the mode code
 * passed to startActivity. startActivity puts the mode and an optional AddressBody into the
 * Intent. onPrepare reads them, registers this screen on EventBus and, in edit mode, fills the
 * fields and the saved coordinates. Tapping the location view opens LocationPickPointActivity,
 * whose pick comes back through eventPoiResult. Tapping the title view checks the inputs and sends
 * addressAdd or addressUpdate; onHttpSucceed posts refresh events and closes the screen on
 * success.
 */
package com.smart.property.owner.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventAddress;
import com.smart.property.owner.event.EventPoiResult;
import com.smart.property.owner.mall.event.EventSelectAddress;
import com.smart.property.owner.mine.body.AddressBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加收货地址
 */
public class AddressEditActivity extends BaseAty {

    /**
     * Mode code for creating a new address; it is passed as startLocation and read back into
     * mStartLocation.
     */
    public static final int START_ADD_ADDRESS = 1000;     // 开始添加收货地址

    /**
     * Mode code for editing; in this mode the Intent must also carry the AddressBody being edited.
     */
    public static final int START_UPDATE_ADDRESS = 2000;  // 开始修改收货地址

    // 标题
    @ViewInject(R.id.tvAddressAdd)
    private TextView tvAddressAdd;

    // 使用默认地址
    @ViewInject(R.id.tvDefaultCheck)
    private CheckedTextView tvDefaultCheck;

    // 地址位置
    @ViewInject(R.id.tvAddressLocation)
    private TextView tvAddressLocation;

    @ViewInject(R.id.evAddressUserName)
    private EditText evAddressUserName;

    @ViewInject(R.id.evAddressMobile)
    private EditText evAddressMobile;

    @ViewInject(R.id.evAddressInfo)
    private EditText evAddressInfo;

    private MineApi mineApi;

    /**
     * Empty strings mean no location has been picked yet; submitting is refused while either
     * coordinate is empty.
     */
    private String mSelectLatitude = "", mSelectLongitude = "";

    /**
     * Set only in edit mode; its receiving-address id tells addressUpdate which record to change.
     */
    private AddressBody addressBody;

    /**
     * Holds -1 when the Intent has no mode extra; then no title or fields are set, and submitting
     * calls neither API.
     */
    private int mStartLocation;

    private static final String KEY_ADDRESS_DATA = "addressData", KEY_START_LOCATION = "startLocation";

    public static void startActivity(Context context, AddressBody addressBody, int startLocation) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        intent.putExtra(KEY_ADDRESS_DATA, addressBody);
        intent.putExtra(KEY_START_LOCATION, startLocation);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPoiResult(EventPoiResult message) {
        // Only picks started by this screen's location click are taken.
        if (message.type == LocationPickPointActivity.START_ADDRESS) {
            // Coordinates are kept as strings because the emptiness check and both API calls take
            // strings.
            mSelectLatitude = String.valueOf(message.poiItem.getLatLonPoint().getLatitude());
            mSelectLongitude = String.valueOf(message.poiItem.getLatLonPoint().getLongitude());
            // Parts are joined with no separator, so a pick shows as province, city, district and
            // place title run together.
            String address = message.poiItem.getProvinceName() +
                    message.poiItem.getCityName() +
                    message.poiItem.getAdName() +
                    message.poiItem.getTitle();
            tvAddressLocation.setText(address);
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("收货地址");
        mStartLocation = getIntent().getIntExtra(KEY_START_LOCATION, -1);
        // Registration must happen before a location pick can return, and it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        setStatusBarColor(R.color.color_white);
        mineApi = new MineApi();

        if (mStartLocation == START_ADD_ADDRESS) {
            tvAddressAdd.setText("新建收货地址");
        } else if (mStartLocation == START_UPDATE_ADDRESS) {
            tvAddressAdd.setText("编辑收货地址");
            // The address arrives as a Parcelable extra under the same key startActivity used.
            addressBody = getIntent().getParcelableExtra(KEY_ADDRESS_DATA);
            showAddressDetails(addressBody);
        }
    }

    // 回显地址详情
    private void showAddressDetails(AddressBody addressBody) {
        if (addressBody != null) {
            evAddressUserName.setText(addressBody.getConsignee());
            evAddressInfo.setText(addressBody.getAddress());
            evAddressMobile.setText(addressBody.getPhone());
            tvAddressLocation.setText(addressBody.getArea());

            // Only the exact value "Y" checks the box, which matches the "Y"/"N" value sent on
            // submit.
            tvDefaultCheck.setChecked(addressBody.getIsDefault().equals("Y"));

            // Keeping the saved coordinates lets an edit pass the location check without picking a
            // location again.
            mSelectLatitude = addressBody.getLatitude();
            mSelectLongitude = addressBody.getLongitude();
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_address_edit;
    }

    @OnClick({R.id.tvAddressAdd, R.id.tvDefaultCheck, R.id.tvAddressLocation})
    public void onClick(View view) {
        switch (view.getId()) {
            // The first failed check shows its toast and stops, so the user sees one problem at a
            // time.
            case R.id.tvAddressAdd: { // 添加收货地址
                String name = evAddressUserName.getText().toString().trim();
                String detail = evAddressInfo.getText().toString().trim();
                String area = tvAddressLocation.getText().toString().trim();
                String mobile = evAddressMobile.getText().toString().trim();

                if (name.isEmpty()) {
                    showToast("请输入收货人");
                } else if (mobile.isEmpty()) {
                    showToast("请输入手机号码");
                } else if (mobile.length() != 11) {
                    showToast("请输入正确的手机号码");
                } else if (area.isEmpty() ||
                        mSelectLongitude.isEmpty() ||
                        mSelectLatitude.isEmpty()) {
                    showToast("请选择所在地区");
                } else if (detail.isEmpty()) {
                    showToast("请输入详细地址");
                } else if (detail.length() < 5) {
                    // A detail of 4 characters is rejected here, while 5 characters passes to the
                    // request.
                    showToast("请输入5-100个字的详细地址");
                } else {
                    showLoadingDialog(LoadingMode.DIALOG);
                    String isDefault = tvDefaultCheck.isChecked() ? "Y" : "N";

                    if (mStartLocation == START_ADD_ADDRESS) {
                        mineApi.addressAdd(detail, area, name, isDefault, mSelectLatitude, mSelectLongitude, mobile, this);
                    } else if (mStartLocation == START_UPDATE_ADDRESS && addressBody != null) {
                        mineApi.addressUpdate(addressBody.getReceivingAddressId(), detail, area, name, isDefault, mSelectLatitude, mSelectLongitude, mobile, this);
                    }
                }
                break;
            }
            case R.id.tvDefaultCheck: { // 使用默认地址
                // CheckedTextView does not toggle itself on click, so the checked state is flipped
                // by hand.
                tvDefaultCheck.setChecked(!tvDefaultCheck.isChecked());
                break;
            }
            case R.id.tvAddressLocation: { // 定位地址
                // The picked point comes back as an EventPoiResult tagged START_ADDRESS and is
                // handled in eventPoiResult.
                LocationPickPointActivity.startActivity(this, LocationPickPointActivity.START_ADDRESS);
                break;
            }
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // The loading dialog is closed for every response, whether it reports success or not.
        dismissLoadingDialog();
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // The response is matched to its request by a substring of the URL.
            if (response.url().contains("addressAdd")) {
                showToast("添加成功");
            } else if (response.url().contains("addressUpdate")) {
                showToast("编辑成功");
            }

            // 设置默认地址
            if (tvDefaultCheck.isChecked()) {
                // This event is posted only when the saved address is marked as default.
                EventBus.getDefault().post(new EventSelectAddress(null, false, true));
            }
            // Posted after every successful save so that listeners can reload their address data.
            EventBus.getDefault().post(new EventAddress());
            finish();
        } else {
            // On failure the screen stays open with the server message, so the user can correct
            // the input and submit again.
            showToast(body.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
