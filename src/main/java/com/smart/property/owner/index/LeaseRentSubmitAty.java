/*
 * Lets an owner rent or renew a parking space for one vehicle and pay for it. The vehicle arrives
 * through the launch intent. Loading fetches its lease records and applies the first one, and that
 * selection queries the monthly charging standard; the amount is then recomputed whenever the
 * validity option or end month changes. Pressing pay checks the input and fetches the points rule,
 * which opens a payment-method dialog; its callback submits the lease, and the submit reply starts
 * WeChat Pay, starts Alipay or goes straight to the success screen. All server replies arrive in
 * one callback and are told apart by URL fragments.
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
import com.smart.property.owner.body.CarLeaseRentBody;
import com.smart.property.owner.body.SubmitRentBody;
import com.smart.property.owner.event.EventLeaseRent;
import com.smart.property.owner.listener.OnMethodOfPaymentListener;
import com.smart.property.owner.mine.body.CarBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.SPODialog;
import com.smart.property.owner.widget.ShowDefaultListItemDialog;
import com.smart.property.owner.wxapi.WXPayBody;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 车位租赁详情
 *
 */
public class LeaseRentSubmitAty extends BaseAty implements OnMethodOfPaymentListener {

    /**
     * Intent extra key shared by startActivity and onPrepare; the value is read back as a
     * Parcelable CarBody.
     */
    private static final String KEY_CAR_DATA = "carData";


    @ViewInject(R.id.tv_car_position)
    private TextView tv_car_position;
    @ViewInject(R.id.rb_month)
    private RadioButton rb_month;
    @ViewInject(R.id.rb_all)
    private RadioButton rb_all;
    @ViewInject(R.id.rg_validity)
    private RadioGroup rg_validity;
    @ViewInject(R.id.tv_stat_time)
    private TextView tv_stat_time;
    @ViewInject(R.id.tv_end_time)
    private TextView tv_end_time;

    @ViewInject(R.id.tv_price_standard)
    private TextView tv_price_standard;
    @ViewInject(R.id.tv_price_pay)
    private TextView tv_price_pay;


    @ViewInject(R.id.tv_pay)
    private TextView tv_pay;

    /**
     * Monthly charging standard as a decimal string from queryChargingStandard; while it is null
     * or empty, no amount is computed and payment is refused.
     */
    private String mChargingStandard;
    /**
     * Payment option last chosen in the dialog, passed back into it as the preselection; positions
     * 0, 1 and 2 become defray codes 3, 1 and 2.
     */
    private int payPosition = 1;

    /**
     * Amount to pay as a decimal string, set by showPayPrice, sent as totalPrice and used to
     * derive totalIntegral.
     */
    private String maxPriceValue;

    /**
     * Points figures handed to the payment dialog: maxIntegral is the server's integral value, and
     * totalIntegral is the amount divided by the server's proportion.
     */
    private int maxIntegral;
    private int totalIntegral;

    private ParkingApi parkingApi;
    private PublicApi publicApi;
    /**
     * Lease records for the vehicle from getLeaseInfo; the selection dialog indexes into this list
     * by click position.
     */
    private List<CarLeaseRentBody> carLeaseRentBodyList;
    /**
     * Record currently shown, which supplies the resource id, name and number for the submission.
     */
    private CarLeaseRentBody mSelectCarLeaseRentBody;

    /**
     * Request built in onMethodOfPayment; showPay reads its defrayMethod, and the success screen
     * receives the whole body.
     */
    private SubmitRentBody submitRentBody;


    private ShowDefaultListItemDialog defaultListItemDialog;
    private CarBody mSelectCarBody;

    /**
     * Launches this screen for a vehicle; the CarBody is needed because onHttpRequest reads its
     * owner vehicle id directly.
     */
    public static void startActivity(Context mContext, CarBody carBody) {
        Intent intent = new Intent(mContext, LeaseRentSubmitAty.class);
        intent.putExtra(KEY_CAR_DATA, carBody);
        mContext.startActivity(intent);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("车位租赁");
        parkingApi = new ParkingApi();
        publicApi = new PublicApi();

        setStatusBarColor(R.color.color_white);

        mSelectCarBody = getIntent().getParcelableExtra(KEY_CAR_DATA);

        // Switching between the monthly and full-term options recomputes the amount.
        rg_validity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showPayPrice();
            }
        });

        // The start month defaults to the current one, with dots; showLeaseRentInfo later replaces
        // it with the month after the existing lease ends.
        String s = DateUtils.now("yyyy.MM");
        tv_stat_time.setText(s);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Only the lease info is requested here; the charging standard follows once a record is
        // applied in showLeaseRentInfo.
        parkingApi.getLeaseInfo(mSelectCarBody.getOwnerVehicleId(), this);
    }

    @OnClick({R.id.tv_car_position, R.id.tv_end_time, R.id.tv_pay})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_position:
                showDefaultListItemDialog();
                break;
            case R.id.tv_end_time:
                new DateSelector.Builder(this)
                        .type(4)
                        .listener(new OnDateSelectListener() {
                            @Override
                            public void onDateSelected(String date) {
                                // The picker returns a dash-separated year-month while the start
                                // label uses dots, so each is parsed with its own pattern; an end
                                // month equal to the start month is accepted.
                                if (DateUtils.parseToTimestamp(date, "yyyy-MM") < DateUtils.parseToTimestamp(tv_stat_time.getText().toString().trim(), "yyyy.MM")) {
                                    showToast("租赁结束时间不能小于租赁开始时间");
                                } else {
                                    // Stored with dots to match the start label, the format
                                    // showPayPrice passes to getDifMonth.
                                    tv_end_time.setText(date.replace("-", "."));
                                    showPayPrice();
                                }
                            }
                        })
                        .build();
                break;
            case R.id.tv_pay:
                // Payment needs the charging standard and an end month; the points rule request
                // that follows opens the payment dialog from onHttpSucceed.
                if (mChargingStandard == null || mChargingStandard.isEmpty()) {
                    showToast("收费标准获取失败,请重进再试");
                    return;
                }

                if (tv_end_time.getText().toString().trim().isEmpty()) {
                    showToast("请选择租赁结束时间");
                    return;
                }
                publicApi.integralRule(this);
                break;
        }
    }

    @Override
    public void onMethodOfPayment(int payPosition) {
        this.payPosition = payPosition;

        // A new body is built on each choice, so dates, amount and space reflect the screen at
        // that moment.
        submitRentBody = new SubmitRentBody();

        submitRentBody.chargingStandard = mChargingStandard;

        // Dialog position to server defray code; showPay reverses this mapping to pick the payment
        // channel.
        switch (payPosition) {
            case 0:
                submitRentBody.defrayMethod = "3";
                break;
            case 1:
                submitRentBody.defrayMethod = "1";
                break;
            case 2:
                submitRentBody.defrayMethod = "2";
                break;
        }

        // Dates go back to dash-separated form for the server.
        submitRentBody.endDate = tv_end_time.getText().toString().trim().replace(".", "-");
        submitRentBody.startDate = tv_stat_time.getText().toString().trim().replace(".", "-");
        submitRentBody.totalPrice = maxPriceValue;
        submitRentBody.housResourcesId = mSelectCarLeaseRentBody.housResourcesId;
        submitRentBody.ownerVehicleId = mSelectCarBody.getOwnerVehicleId();
        submitRentBody.plateNumber = mSelectCarBody.getNumberPlate();
        submitRentBody.resourceName = mSelectCarLeaseRentBody.resourceName;
        submitRentBody.resourceNumber = mSelectCarLeaseRentBody.resourceNumber;
        // payMethod 2 marks the full-term option and 1 the monthly one, matching how showPayPrice
        // derived totalPrice.
        if (rb_all.isChecked()) {
            submitRentBody.payMethod = "2";
        } else {
            submitRentBody.payMethod = "1";
        }

        showLoadingDialog(LoadingMode.DIALOG);
        parkingApi.leaseRenewal(DefaultUtils.fromString(submitRentBody), this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        dismissLoadingDialog();

        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Replies are routed by URL substring, so each endpoint name must not contain any of
            // the others.
            if (response.url().contains("queryChargingStandard")) {
                // The amount is recomputed on arrival, since any earlier call to showPayPrice
                // skipped the calculation without a standard.
                mChargingStandard = body.dataMap().get("chargingStandard");
                tv_price_standard.setText(getString(R.string.unit) + mChargingStandard + "/月");
                showPayPrice();
            } else if (response.url().contains("getLeaseInfo")) {
                carLeaseRentBodyList = JsonParser.parseJSONArray(CarLeaseRentBody.class, body.getData());
                // Only the first record is applied automatically; the others are reachable through
                // the selection dialog.
                if (carLeaseRentBodyList != null && carLeaseRentBodyList.size() > 0) {
                    showLeaseRentInfo(carLeaseRentBodyList.get(0));
                }
            } else if (response.url().contains("leaseRenewal")) {
                showPay(body);
            } else if (response.url().contains("integralRule")) {
                maxIntegral = Integer.parseInt(body.dataMap().get("integral"));
                BigDecimal proportion = new BigDecimal(body.dataMap().get("proportion"));
                // The amount divided by proportion with the fraction dropped, e.g. 450 with a
                // proportion of 100 gives 4; the status flag equal to "1" goes to the dialog as a
                // boolean.
                totalIntegral = new BigDecimal(maxPriceValue).divide(proportion, 0, RoundingMode.DOWN).intValue();
                SPODialog.with(this)
                        .methodOfPayment(
                                payPosition,
                                maxIntegral,
                                totalIntegral,
                                body.dataMap().get("status").equals("1"),
                                this);
            }
        } else {
            showToast(body.getMsg());
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_lease_rent_submit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示选择租车位
     */
    private void showDefaultListItemDialog() {
        // Nothing to choose until getLeaseInfo has returned records.
        if (carLeaseRentBodyList == null || carLeaseRentBodyList.size() == 0) {
            return;
        }
        // The dialog and its labels are built once, from the list as it stood then, and reused on
        // later clicks.
        if (defaultListItemDialog == null) {
            List<String> list = new ArrayList<>();
            for (CarLeaseRentBody carLeaseRentBody : carLeaseRentBodyList) {
                String s = carLeaseRentBody.resourceName + "(" + carLeaseRentBody.resourceNumber + ")";
                list.add(s);
            }
            defaultListItemDialog = new ShowDefaultListItemDialog(this, this, list);
            defaultListItemDialog.setOnDefaultListItemClickListener(new ShowDefaultListItemDialog.OnDefaultListItemClickListener() {
                @Override
                public void onCommunityAttrs(String attrsName, int position, int attrsId) {
                    // The clicked position indexes the same list the labels were built from.
                    showLeaseRentInfo(carLeaseRentBodyList.get(position));
                }
            });
        }
        // Any exception while showing only prints a stack trace instead of ending the screen.
        try {
            if (!defaultListItemDialog.isShowing()) {
                defaultListItemDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showLeaseRentInfo(CarLeaseRentBody carLeaseRentBody) {
        if (carLeaseRentBody != null) {
            // Each applied record triggers a new charging standard query for its resource.
            mSelectCarLeaseRentBody = carLeaseRentBody;
            parkingApi.queryChargingStandard(mSelectCarLeaseRentBody.housResourcesId, this);
            tv_car_position.setText(mSelectCarLeaseRentBody.resourceName + "\n" + mSelectCarLeaseRentBody.resourceNumber);

            // The start month becomes the month after the current lease's end date: an end date in
            // March, reformatted to year.month, is moved one month on by monthAdd to April.
            Date date = DateUtils.parse(mSelectCarLeaseRentBody.endDate, "yyyy-MM-dd");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM");
            String timeDis = simpleDateFormat.format(date);
            tv_stat_time.setText(DefaultUtils.monthAdd(timeDis, 1, "yyyy.MM"));
        }
    }

    private void showPayPrice() {
        if (mChargingStandard != null && !mChargingStandard.isEmpty()) {
            // Full-term amount is the standard times the months from start to end; without an end
            // month only 0.00 is shown and maxPriceValue is left as it was.
            if (rb_all.isChecked()) {
                if (tv_end_time.getText().toString().trim().isEmpty()) {
                    tv_price_pay.setText(getString(R.string.unit) + "0.00");
                } else {
                    int month = DefaultUtils.getDifMonth(tv_stat_time.getText().toString().trim(), tv_end_time.getText().toString().trim(), "yyyy.MM").intValue();
                    // Counts both the start and end months: if getDifMonth returns 2, month
                    // becomes 3, and a standard of 150 gives 450.
                    month++;

                    BigDecimal bigDecimal = new BigDecimal(mChargingStandard).multiply(new BigDecimal(month));
                    maxPriceValue = bigDecimal.toString();
                    tv_price_pay.setText(getString(R.string.unit) + bigDecimal.toString());
                }
            } else if (rb_month.isChecked()) {
                // Monthly option charges exactly one month's standard.
                maxPriceValue = mChargingStandard;
                tv_price_pay.setText(getString(R.string.unit) + mChargingStandard);
            }
        }
    }

    private void showPay(Body body) {
        int payType;
        // Maps the defray code back to a channel: 1 is WeChat Pay, 2 is Alipay, and 3 needs no
        // external payment.
        switch (submitRentBody.defrayMethod) {
            case "1":
                payType = 0;
                break;
            case "2":
                payType = 1;
                break;
            case "3":
                payType = 2;
                break;
            default:
                payType = -1;
                break;
        }
        switch (payType) {
            case 0:
                WeChatPay.Builder builder = new WeChatPay.Builder(this);
                // The submit reply's data carries the WeChat prepay fields.
                WXPayBody wxPayBody = JsonParser.parseJSONObject(WXPayBody.class, body.getData());
                builder.appId(wxPayBody.appId);
                builder.partnerId(wxPayBody.partnerId);
                builder.prepayId(wxPayBody.prepayId);
                builder.nonceStr(wxPayBody.nonceStr);
                builder.timeStamp(wxPayBody.timeStamp);
                builder.packageValue(wxPayBody.packageValue);
                builder.sign(wxPayBody.sign);
                builder.listener((resultCode, errorDesc) -> {
                    // Only result code 1 counts as paid; every other code shows a failure toast
                    // and the screen stays open.
                    if (resultCode == 1) {
                        startToSuccessActivity();
                    } else {
                        showToast("支付失败");
                    }
                });
                builder.extData(getString(R.string.app_name) + "车位租赁");
                builder.build();
                break;
            case 1:
                final AliPay.Builder aliPay = new AliPay.Builder(this);
                aliPay.orderInfo(body.getData());
                aliPay.listener((resultStatus, result, memo) -> {
                    if (resultStatus.equals("9000")) {
                        //支付成功
                        startToSuccessActivity();
                    } else {
                        showToast("支付失败");
                    }
                });
                aliPay.build();
                break;
            case 2:
                // Defray code 3 completes without launching a payment SDK.
                startToSuccessActivity();
                break;
        }
    }

    /**
     * Hands the submitted body to the success screen, posts an EventLeaseRent on the default
     * EventBus, then closes this screen.
     */
    private void startToSuccessActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", PaymentSucceedAty.CAR_POSITION_RENT);
        bundle.putParcelable("data", submitRentBody);
        startActivity(PaymentSucceedAty.class, bundle);
        EventBus.getDefault().post(new EventLeaseRent());
        finish();
    }
}
