/*
 * Shows the fee found by the parking query and takes the user through paying it. Tapping pay first
 * asks for the points rule; that response works out how many points the fee costs and opens the
 * payment method dialog, which calls back onMethodOfPayment. That callback creates the park order,
 * and the createParkOrder response goes to showPay, which runs Alipay or WeChat Pay or, for
 * points, goes straight on. On success PaymentSucceedAty receives the same fee body, which now
 * holds the chosen method.
 */
package com.smart.property.owner.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.pay.alipay.AliPay;
import com.android.pay.wechat.WeChatPay;
import com.smart.property.owner.R;
import com.smart.property.owner.api.ParkingApi;
import com.smart.property.owner.api.PublicApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ParkPaymentBody;
import com.smart.property.owner.listener.OnMethodOfPaymentListener;
import com.smart.property.owner.utils.SPODialog;
import com.smart.property.owner.wxapi.WXPayBody;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 停车缴费结果
 */
public class ParkPaymentResultAty extends BaseAty implements OnMethodOfPaymentListener {

    @ViewInject(R.id.tv_plate)
    private TextView tv_plate;

    @ViewInject(R.id.tv_price)
    private TextView tv_price;

    @ViewInject(R.id.tv_date)
    private TextView tv_date;

    @ViewInject(R.id.tv_duration)
    private TextView tv_duration;

    private ParkingApi parkingApi;
    private PublicApi publicApi;
    /**
     * Received from ParkPaymentAty under "body"; onPrepare reads it without a null check, so that
     * extra must be present.
     */
    private ParkPaymentBody parkPaymentBody;

    //支付方式 0:积分 1:微信 2:支付宝
    private int position = 1;
    /**
     * Code sent to the server for the chosen method: position 0 gives "3", 1 gives "1" and 2 gives
     * "2". It is never reset between calls.
     */
    private String payMethod = "";

    private String housResourcesId;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("停车缴费");

        parkingApi = new ParkingApi();
        publicApi = new PublicApi();
        this.setStatusBarColor(R.color.color_white);

        housResourcesId = getIntent().getStringExtra("housResourcesId");
        parkPaymentBody = (ParkPaymentBody) getIntent().getSerializableExtra("body");

        tv_plate.setText(parkPaymentBody.getPlateNumber());
        tv_price.setText(parkPaymentBody.getUpayFee() + "元");
        tv_date.setText(parkPaymentBody.getInTime());
        tv_duration.setText(parkPaymentBody.getDuration());
    }

    @OnClick(R.id.btn_pay)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                publicApi.integralRule( this);
                break;
        }
    }

    @Override
    public void onMethodOfPayment(int position) {
        // The stored position later picks the branch in showPay, so it has to be set before the
        // order is created.
        this.position = position;

        if (position == 0)
            payMethod = "3";

        if (position == 1)
            payMethod = "1";

        if (position == 2)
            payMethod = "2";

        // Reached only while no call has yet passed position 0, 1 or 2.
        if (TextUtils.isEmpty(payMethod)) {
            showToast("请选择支付方式");
            return;
        }

        // Written into the fee body so the success screen can name the method used.
        parkPaymentBody.setDefrayMethod(payMethod);

        showLoadingDialog(LoadingMode.DIALOG);
        parkingApi.createParkOrder(housResourcesId, parkPaymentBody.getInTime(), parkPaymentBody.getOrderNo(), parkPaymentBody.getUpayFee(), parkPaymentBody.getParkId(), payMethod, parkPaymentBody.getPlateNumber(), this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);

        Body body = JsonParser.parseJSONObject(Body.class, response.body());

        if (body.isSuccess()) {
            if (response.url().contains("createParkOrder")) {
                showPay(body);
            } else if (response.url().contains("integralRule")) {
                // Points needed = fee / proportion, truncated toward zero. For example 12.5 /
                // 0.5 = 25, and 10 / 4 = 2.5 becomes 2.
                int integral = Integer.parseInt(body.dataMap().get("integral"));
                BigDecimal proportion = new BigDecimal(body.dataMap().get("proportion"));

                BigDecimal price = new BigDecimal(parkPaymentBody.getUpayFee());
                int payIntegral = price.divide(proportion, 0, RoundingMode.DOWN).intValue();

                // Passes the current position as the preselected method, the user's points, the
                // points the fee needs and whether status equals "1", with this activity as the
                // callback.
                SPODialog.with(this).methodOfPayment(position, integral, payIntegral, body.dataMap().get("status").equals("1"), this);
            }
        } else {
            showToast(body.getMsg());
        }
    }

    private void showPay(Body body) {
        // Branches on the position saved in onMethodOfPayment, not on anything in the order
        // response.
        switch (position) {
            case 2:
                AliPay.Builder aliBuilder = new AliPay.Builder(this);
                aliBuilder.orderInfo(body.getData());
                aliBuilder.listener((resultStatus, memo, result) -> {
                    // Only resultStatus "9000" counts as paid; any other status shows a failure
                    // toast and stays on this screen.
                    if(resultStatus.equals("9000"))
                        startToSuccessActivity();
                    else {
                        showToast("支付失败");
                    }
                });
                aliBuilder.build();
                break;
            case 1:
                WeChatPay.Builder weChatBuilder = new WeChatPay.Builder(this);
                // The order response data is parsed as the WeChat prepay fields, and each one is
                // copied into the builder.
                WXPayBody wxPayBody = JsonParser.parseJSONObject(WXPayBody.class, body.getData());
                weChatBuilder.appId(wxPayBody.appId);
                weChatBuilder.partnerId(wxPayBody.partnerId);
                weChatBuilder.prepayId(wxPayBody.prepayId);
                weChatBuilder.nonceStr(wxPayBody.nonceStr);
                weChatBuilder.timeStamp(wxPayBody.timeStamp);
                weChatBuilder.packageValue(wxPayBody.packageValue);
                weChatBuilder.sign(wxPayBody.sign);
                weChatBuilder.listener((payStatue, requestType) -> {
                    // Only status 1 counts as paid; anything else shows the failure toast.
                    if(payStatue == 1)
                       startToSuccessActivity();
                    else {
                        showToast("支付失败");
                    }
                });
                weChatBuilder.extData(getString(R.string.app_name) + "车位租赁");
                weChatBuilder.build();
                break;
            case 0:
                // Points payment has no client-side step after the order is created, so success
                // follows at once.
                startToSuccessActivity();
                break;
        }
    }

    private void startToSuccessActivity() {
        Bundle paymentSucceedBundle = new Bundle();
        paymentSucceedBundle.putInt("type", PaymentSucceedAty.PARK_CAR_PAY);
        paymentSucceedBundle.putString("housResourcesId", housResourcesId);
        paymentSucceedBundle.putSerializable("body", parkPaymentBody);
        startActivity(PaymentSucceedAty.class,paymentSucceedBundle);
        // finish removes this screen, so pressing back on the success screen does not return to
        // the unpaid fee.
        finish();
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_park_payment_result;
    }
}
