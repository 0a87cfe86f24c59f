/*
 * Collects a parking-space rental order and pays for it. startActivity hands over the chosen
 * space, onPrepare reads it and registers for EventBus, and onHttpRequest loads its monthly
 * charging standard. The user then picks a vehicle (returned through EventSelectCar), a car model
 * and a car type (each fetched once, then cached), the term and the end month, while showPayPrice
 * keeps the total current. The pay button validates the form and fetches the points rule, the
 * payment dialog calls back onMethodOfPayment to submit the lease, and showPay launches WeChat,
 * Alipay or the success page from the subLease reply. Every HTTP reply arrives in onHttpSucceed,
 * which tells them apart by URL.
 */
package com.smart.property.owner.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.date.DateSelector;
import com.android.date.OnDateSelectListener;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.pay.alipay.AliPay;
import com.android.pay.wechat.WeChatPay;
import com.android.utils.DateUtils;
import com.smart.property.owner.R;
import com.smart.property.owner.api.ParkingApi;
import com.smart.property.owner.api.PublicApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.CarPositionRentBody;
import com.smart.property.owner.body.CartTypeBody;
import com.smart.property.owner.body.SubmitRentBody;
import com.smart.property.owner.event.EventRentSuccess;
import com.smart.property.owner.event.EventSelectCar;
import com.smart.property.owner.listener.OnMethodOfPaymentListener;
import com.smart.property.owner.mine.VehicleArrayActivity;
import com.smart.property.owner.mine.body.CarBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.SPODialog;
import com.smart.property.owner.widget.ShowDefaultListItemDialog;
import com.smart.property.owner.wxapi.WXPayBody;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarPositionRentSubmitAty extends BaseAty implements OnMethodOfPaymentListener {

    private PublicApi publicApi;

    /**
     * Last payment index picked in the dialog; it is handed back to the dialog on each later
     * opening.
     */
    private int payPosition = 1;

    @ViewInject(R.id.rg_validity)
    private RadioGroup rg_validity;

    @ViewInject(R.id.rb_all)
    private RadioButton rb_all;

    @ViewInject(R.id.rb_month)
    private RadioButton rb_month;

    @ViewInject(R.id.tv_car_info)
    private TextView tv_car_info;

    @ViewInject(R.id.tv_car_model)
    private TextView tv_car_model;

    @ViewInject(R.id.tv_car_type)
    private TextView tv_car_type;

    @ViewInject(R.id.ev_userName)
    private TextView ev_userName;

    @ViewInject(R.id.ev_mobile)
    private TextView ev_mobile;

    @ViewInject(R.id.tv_stat_time)
    private TextView tv_stat_time;

    @ViewInject(R.id.tv_end_time)
    private TextView tv_end_time;

    @ViewInject(R.id.tv_car_position)
    private TextView tv_car_position;

    @ViewInject(R.id.tv_price_standard)
    private TextView tv_price_standard;

    @ViewInject(R.id.tv_price_pay)
    private TextView tv_price_pay;

    @ViewInject(R.id.tv_pay)
    private TextView tv_pay;

    private static final String KEY_SELECT_DATA = "selectData";

    private CarPositionRentBody.SubListBean mSelectParkBean;//选择的车位

    private ParkingApi parkingApi;//车位相关接口

    private ShowDefaultListItemDialog defaultListItemDialog;

    /**
     * Car models from getParkCarModel; null until the first reply, then reused so the list is
     * fetched only once.
     */
    private List<CartTypeBody> cartModelList;

    /**
     * Car types from getParkCarType, cached the same way as the model list.
     */
    private List<CartTypeBody> cartTypeList;

    private CartTypeBody mSelectCartModelBody;

    private CartTypeBody mSelectCarTypeBody;

    private String mChargingStandard;//收费标准

    /**
     * Set only by showPayPrice; it stays null until the standard has loaded and either the monthly
     * term is checked or an end month is chosen.
     */
    private String maxPriceValue;//总的金额

    private SubmitRentBody submitRentBody;

    private CarBody mSelectCarBody;//选择的车辆

    private int maxIntegral;//本次最大可使用的积分

    /**
     * Example: an amount of 150 with a proportion of 10 gives 15 points, because the division
     * rounds down to a whole number.
     */
    private int totalIntegral;//总金额折算的积分

    /**
     * @param context
     * @param data    车位信息
     */
    public static void startActivity(Context context, CarPositionRentBody.SubListBean data) {
        // The space must be Parcelable, because onPrepare reads it back with getParcelableExtra
        // under the same key.
        Intent intent = new Intent(context, CarPositionRentSubmitAty.class);
        intent.putExtra(KEY_SELECT_DATA, data);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread. A delete event clears the selection only when its ownerVehicleId
     * matches the selected car; any other event replaces the selection, and a null car clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventSelectCar eventSelectCar) {
        if (eventSelectCar.isDelete) {
            if (mSelectCarBody != null && mSelectCarBody.getOwnerVehicleId().equals(eventSelectCar.carBody.getOwnerVehicleId())) {
                mSelectCarBody = null;
                tv_car_info.setText("");
            }
        } else {
            mSelectCarBody = eventSelectCar.carBody;
            if (mSelectCarBody != null) {
                tv_car_info.setText(mSelectCarBody.getNumberPlate());
            } else {
                tv_car_info.setText("");
            }
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("车位租赁");
        parkingApi = new ParkingApi();
        publicApi = new PublicApi();
        setStatusBarColor(R.color.color_white);//设置状态栏的背景色
        // Registration is paired with the unregister in onDestroy, so vehicle choices made on the
        // list screen reach this page.
        EventBus.getDefault().register(this);
        // The extra is used on the next line without a check, so every caller must go through
        // startActivity.
        mSelectParkBean = getIntent().getParcelableExtra(KEY_SELECT_DATA);
        tv_car_position.setText(mSelectParkBean.resourceNumber);

        // Switching between the whole-term and monthly options changes the total, so the price is
        // recomputed.
        rg_validity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showPayPrice();
            }
        });
        // The start month is always the current month, shown with dots; the end month is stored in
        // the same pattern so both can be parsed with yyyy.MM.
        tv_stat_time.setText(DateUtils.now("yyyy.MM"));
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();

        // Only the charging standard is requested on load; models, types, points and the lease are
        // requested by clicks.
        parkingApi.queryChargingStandard(mSelectParkBean.housResourcesId, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Every reply closes the loading dialog, whichever request opened it.
        dismissLoadingDialog();
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {//成功
            // All requests share this callback, so the branch is chosen by a substring of the
            // request URL.
            if (response.url().contains("queryChargingStandard")) {//获取收费标准
                mChargingStandard = body.dataMap().get("chargingStandard");
                tv_price_standard.setText(getString(R.string.unit) + mChargingStandard + "/月");
                // showPayPrice returns early until the standard is known, so the total is first
                // shown here.
                showPayPrice();
            } else if (response.url().contains("getParkCarModel")) {//显示车型
                cartModelList = JsonParser.parseJSONArray(CartTypeBody.class, body.getData());
                // 1000 tells the shared list dialog it is showing models; 2000 below means types.
                showDefaultListItemDialog(1000, cartModelList);
            } else if (response.url().contains("getParkCarType")) {//显示车类
                cartTypeList = JsonParser.parseJSONArray(CartTypeBody.class, body.getData());
                showDefaultListItemDialog(2000, cartTypeList);
            } else if (response.url().contains("subLease")) {//支付
                // showPay reads submitRentBody, which onMethodOfPayment fills in before it sends
                // subLease.
                showPay(body);
            } else if (response.url().contains("integralRule")) {
                //更新数据，显示支付的窗口
                maxIntegral = Integer.parseInt(body.dataMap().get("integral"));
                BigDecimal proportion = new BigDecimal(body.dataMap().get("proportion"));
                BigDecimal amount = new BigDecimal(maxPriceValue);
                // Converts the payable amount into points at the server's proportion, rounding
                // down.
                totalIntegral = amount.divide(proportion, 0, RoundingMode.DOWN).intValue();
                // The status string "1" becomes the boolean flag, and this activity receives the
                // chosen method through onMethodOfPayment.
                SPODialog.with(this).methodOfPayment(payPosition, maxIntegral, totalIntegral, body.dataMap().get("status").equals("1"), this);
            }
        } else {
            // A failed reply to any request only shows the server message.
            showToast(body.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_car_info, R.id.tv_car_model, R.id.tv_car_type, R.id.tv_end_time, R.id.tv_pay})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_car_info://车辆信息
                // The chosen vehicle comes back through the EventSelectCar subscriber, not through
                // a result.
                VehicleArrayActivity.startActivity(this, VehicleArrayActivity.START_CAR_POSITION_RENT_SUBMIT);
                break;
            case R.id.tv_car_model://车型
                // The first click fetches the list and the reply opens the dialog; later clicks
                // use the cached list.
                if (cartModelList == null || cartModelList.size() == 0) {
                    showLoadingDialog(LoadingMode.DIALOG);
                    parkingApi.getParkCarModel(mSelectParkBean.housResourcesId, this);
                } else {
                    showDefaultListItemDialog(1000, cartModelList);
                }
                break;
            case R.id.tv_car_type://车类
                if (cartTypeList == null || cartTypeList.size() == 0) {
                    showLoadingDialog(LoadingMode.DIALOG);
                    parkingApi.getParkCarType(mSelectParkBean.housResourcesId, this);
                } else {
                    showDefaultListItemDialog(2000, cartTypeList);
                }
                break;
            case R.id.tv_end_time://结束时间
                new DateSelector.Builder(this).type(4).listener(new OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String s) {
                        //不能早于开始时间
                        if (DateUtils.parseToTimestamp(s, "yyyy-MM") < DateUtils.parseToTimestamp(tv_stat_time.getText().toString().trim(), "yyyy.MM")) {
                            showToast("租赁结束时间不能小于租赁开始时间");
                            return;
                        } else {
                            // Stored with dots to match the start label and the pattern
                            // showPayPrice parses.
                            tv_end_time.setText(s.replace("-", "."));
                            showPayPrice();

                        }
                    }
                }).build();
                break;
            case R.id.tv_pay://支付提交
                // Checks run in order; the first failure shows its toast and stops the submit.
                if (mChargingStandard == null || mChargingStandard.isEmpty()) {
                    showToast("收费标准获取失败,请重进再试");
                    return;
                }
                if (mSelectCarBody == null) {
                    showToast("请选择车辆");
                    return;
                }
                if (mSelectCartModelBody == null) {
                    showToast("请选择车型");
                    return;
                }
                if (mSelectCarTypeBody == null) {
                    showToast("请选择车类");
                    return;
                }
                if (ev_userName.getText().toString().trim().isEmpty()) {
                    showToast("请输入车主姓名");
                    return;
                }
                if (ev_mobile.getText().toString().trim().isEmpty()) {
                    showToast("请输入车主手机号");
                    return;
                }
                // Any input of exactly 11 characters passes this check.
                if (ev_mobile.getText().toString().trim().length() != 11) {
                    showToast("车主手机号输入错误");
                    return;
                }
                if (tv_end_time.getText().toString().trim().isEmpty()) {
                    showToast("请选择租赁结束时间");
                    return;
                }
                //先获取积分规则，再显示支付方式选择窗口
                publicApi.integralRule(this);
                break;
            default:
                break;
        }
    }

    /**
     * One dialog serves both lists. Its click listener reads cartModelList or cartTypeList by
     * type, so the list passed in must be the one stored in that field.
     */
    private void showDefaultListItemDialog(final int showType, final List<CartTypeBody> list) {
        List<String> modelNames = new ArrayList<>();
        for (CartTypeBody body : list) {
            modelNames.add(body.cartypeName);
        }

        // The dialog is built on the first call; later calls only swap in the new names.
        if (defaultListItemDialog == null) {
            defaultListItemDialog = new ShowDefaultListItemDialog(this, this, modelNames);
            defaultListItemDialog.setOnDefaultListItemClickListener(new ShowDefaultListItemDialog.OnDefaultListItemClickListener() {
                @Override
                public void onCommunityAttrs(String attrStr, int position, int clickedShowType) {
                    // The type set before show decides which selection field the clicked position
                    // updates.
                    if (clickedShowType == 1000) {
                        mSelectCartModelBody = cartModelList.get(position);
                        tv_car_model.setText(mSelectCartModelBody.cartypeName);
                    } else {
                        mSelectCarTypeBody = cartTypeList.get(position);
                        tv_car_type.setText(mSelectCarTypeBody.cartypeName);
                    }
                }
            });
        } else {
            defaultListItemDialog.setAttrsData(modelNames);
        }

        try {
            // A dialog that is already open is left as it is, including its current type;
            // exceptions from showing are only printed.
            if (!defaultListItemDialog.isShowing()) {
                defaultListItemDialog.setShowType(showType);
                defaultListItemDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算需要支付的金额
     */
    private void showPayPrice() {
        // Until the standard loads, the price label and maxPriceValue are left unchanged.
        if (mChargingStandard == null || mChargingStandard.isEmpty()) {
            return;
        }
        if (rb_all.isChecked()) {//包起
            if (tv_end_time.getText().toString().trim().isEmpty()) {
                // Without an end month the label shows zero and maxPriceValue keeps its previous
                // value.
                tv_price_pay.setText(getString(R.string.unit) + "0.00");
            } else {
                // One is added so the end month is paid for. Example: if getDifMonth returns 2,
                // three months are charged, and a standard of 300 gives 900.
                int monthCount = DefaultUtils.getDifMonth(tv_stat_time.getText().toString().trim(), tv_end_time.getText().toString().trim(), "yyyy.MM").intValue() + 1;
                BigDecimal bigDecimal = new BigDecimal(mChargingStandard).multiply(new BigDecimal(monthCount));
                maxPriceValue = bigDecimal.toString();
                tv_price_pay.setText(getString(R.string.unit) + bigDecimal.toString());
            }
        } else if (rb_month.isChecked()) {//包月
            // The monthly term charges exactly one standard, whatever end month is set.
            maxPriceValue = mChargingStandard;
            tv_price_pay.setText(getString(R.string.unit) + mChargingStandard);
        }
    }

    /**
     * 支付
     *
     * @param body
     */
    private void showPay(final Body body) {
        // Maps the server's method code back to a branch: "1" is WeChat, "2" is Alipay and "3" is
        // the wallet. Any other code leaves -1, and nothing happens.
        int methodOfPaymentId = -1;
        switch (submitRentBody.defrayMethod) {
            case "1":
                methodOfPaymentId = 0;
                break;
            case "2":
                methodOfPaymentId = 1;
                break;
            case "3"://钱包支付成功
                methodOfPaymentId = 2;
                break;
        }
        switch (methodOfPaymentId) {
            case 0:
                WeChatPay.Builder builder = new WeChatPay.Builder(this);
                // The WeChat order parameters come from the subLease reply data.
                WXPayBody payBody = JsonParser.parseJSONObject(WXPayBody.class, body.getData());
                builder.appId(payBody.appId);
                builder.partnerId(payBody.partnerId);
                builder.prepayId(payBody.prepayId);
                builder.nonceStr(payBody.nonceStr);
                builder.timeStamp(payBody.timeStamp);
                builder.packageValue(payBody.packageValue);
                builder.sign(payBody.sign);
                // Code 1 is treated as success; any other code only shows a toast, and the page
                // stays open.
                builder.listener((int code, String message) -> {
                    //微信支付回调
                    if (code == 1) {//成功
                        startToSuccessActivity();
                    } else {
                        showToast("支付失败");
                    }
                });
                builder.extData(getString(R.string.app_name) + "车位租赁");
                builder.build();
                break;
            case 1:
                AliPay.Builder aliBuilder = new AliPay.Builder(this);
                // For Alipay the reply data is passed on unchanged as the order string.
                aliBuilder.orderInfo(body.getData());
                aliBuilder.listener((String resultStatus, String memo, String result) -> {
                    //支付宝支付回调
                    //9000支付成功
                    if (resultStatus.equals("9000")) {//成功
                        startToSuccessActivity();
                    } else {
                        showToast("支付失败");
                    }
                });
                aliBuilder.build();
                break;
            case 2:
                // Wallet payment needs no SDK step; the successful subLease reply already counts
                // as paid.
                startToSuccessActivity();
                break;
        }
    }

    /**
     * 显示支付成功页面
     */
    private void startToSuccessActivity() {
        Bundle bundle = new Bundle();
        // CAR_POSITION_RENT plus the submitted rent data are handed to PaymentSucceedAty. The
        // event is posted before finish so listeners can refresh.
        bundle.putInt("type", PaymentSucceedAty.CAR_POSITION_RENT);
        //车位租赁信息
        bundle.putParcelable("data", submitRentBody);
        startActivity(PaymentSucceedAty.class, bundle);
        EventBus.getDefault().post(new EventRentSuccess());
        // Closing this page after posting the event keeps the user from resubmitting the same
        // order.
        finish();
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_car_position_rent_submit;
    }

    @Override
    public void onMethodOfPayment(int methodOfPaymentId) {
        // The dialog's indices differ from showPay's: dialog 0 is the wallet ("3"), 1 is "1" and 2
        // is "2".
        payPosition = methodOfPaymentId;
        //提交接口
        submitRentBody = new SubmitRentBody();
        // The pay-button checks guarantee that the model, type and car are set before the dialog
        // can call this.
        submitRentBody.carmodelid = mSelectCartModelBody.cartypeId;
        submitRentBody.cartypeid = mSelectCarTypeBody.cartypeId;
        submitRentBody.chargingStandard = mChargingStandard;
        switch (methodOfPaymentId) {
            case 0:
                submitRentBody.defrayMethod = "3";//钱包支付
                break;
            case 1:
                submitRentBody.defrayMethod = "1";
                break;
            case 2:
                submitRentBody.defrayMethod = "2";
                break;
        }
        submitRentBody.empMoblie = ev_mobile.getText().toString().trim();
        submitRentBody.empName = ev_userName.getText().toString().trim();
        // Dates go back to dashed form for the server, the reverse of the dot conversion made when
        // displaying them.
        submitRentBody.endDate = tv_end_time.getText().toString().trim().replace(".", "-");
        submitRentBody.startDate = tv_stat_time.getText().toString().trim().replace(".", "-");
        // Uses the total from the last showPayPrice run.
        submitRentBody.totalPrice = maxPriceValue;
        submitRentBody.housResourcesId = mSelectParkBean.housResourcesId;
        submitRentBody.resourceName = mSelectParkBean.resourceName;
        submitRentBody.resourceNumber = mSelectParkBean.resourceNumber;
        //租赁车辆
        submitRentBody.ownerVehicleId = mSelectCarBody.getOwnerVehicleId();
        submitRentBody.plateNumber = mSelectCarBody.getNumberPlate();
        //包起或者包月
        if (rb_all.isChecked()) {//包起
            submitRentBody.payMethod = "2";
        } else {//包月
            submitRentBody.payMethod = "1";
        }
        showLoadingDialog(LoadingMode.DIALOG);
        // The reply is handled in the subLease branch of onHttpSucceed, which calls showPay.
        parkingApi.subLease(DefaultUtils.fromString(submitRentBody), this);
    }
}
