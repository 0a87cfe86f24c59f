/*
 * Confirms a finished payment in one of two layouts chosen by the "type" extra: a parking-space
 * rent summary built from a SubmitRentBody, or a parking fee summary built from a ParkPaymentBody.
 * Only the fee path starts a countdown timer, and onDestroy cancels it. The back button just
 * finishes the screen.
 */
package com.smart.property.owner.index;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.ParkPaymentBody;
import com.smart.property.owner.body.SubmitRentBody;
import com.smart.property.owner.utils.DefaultUtils;

/**
 * 车位租赁续费成功或支付成功核对
 */
public class PaymentSucceedAty extends BaseAty {

    @ViewInject(R.id.ll_car_position)
    private LinearLayout ll_car_position;

    @ViewInject(R.id.ll_park_car)
    private LinearLayout ll_park_car;

    @ViewInject(R.id.tv_car_position)
    private TextView tv_car_position;

    @ViewInject(R.id.tv_price_standard)
    private TextView tv_price_standard;

    @ViewInject(R.id.tv_start_time)
    private TextView tv_start_time;

    @ViewInject(R.id.tv_end_time)
    private TextView tv_end_time;

    @ViewInject(R.id.tv_payment_way)
    private TextView tv_payment_way;

    @ViewInject(R.id.tv_pay_price)
    private TextView tv_pay_price;

    @ViewInject(R.id.tv_payment)
    private TextView tv_payment;

    @ViewInject(R.id.tv_payment_rent)
    private TextView tv_payment_rent;

    @ViewInject(R.id.tv_integral_get)
    private TextView tv_integral_get;

    @ViewInject(R.id.tv_integral_get_rent)
    private TextView tv_integral_get_rent;

    @ViewInject(R.id.tv_plate)
    private TextView tv_plate;

    @ViewInject(R.id.tv_price)
    private TextView tv_price;

    @ViewInject(R.id.tv_date)
    private TextView tv_date;

    @ViewInject(R.id.tv_duration)
    private TextView tv_duration;

    @ViewInject(R.id.tv_time_down)
    private TextView tv_time_down;

    /**
     * 停车缴费倒计时
     */
    private CountDownTimer countDownTimer;
    /**
     * Values of the "type" extra; ParkPaymentResultAty sends PARK_CAR_PAY.
     */
    public static final int CAR_POSITION_RENT = 1;
    public static final int PARK_CAR_PAY = 0;
    private int type;
    private ParkPaymentBody parkPaymentBody;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("缴费成功");
        this.setStatusBarColor(R.color.color_white);

        // A missing extra falls back to the rent layout.
        type = getIntent().getIntExtra("type", CAR_POSITION_RENT);
        if (type == CAR_POSITION_RENT) {
            ll_car_position.setVisibility(View.VISIBLE);
            ll_park_car.setVisibility(View.GONE);

            showCarRentSuccess();
        } else if (type == PARK_CAR_PAY) {
            showParkPaymentSuccess();
            ll_park_car.setVisibility(View.VISIBLE);
            ll_car_position.setVisibility(View.GONE);
        }
    }

    private void showParkPaymentSuccess() {

        parkPaymentBody = (ParkPaymentBody) getIntent().getSerializableExtra("body");

        // When the body is missing, the fields keep their layout defaults, but the countdown below
        // still starts.
        if (parkPaymentBody != null) {
            //车牌信息
            tv_plate.setText(parkPaymentBody.getPlateNumber());

            //缴费价格
            tv_price.setText(parkPaymentBody.getUpayFee() + "元");

            //车辆进入时间
            tv_date.setText(parkPaymentBody.getInTime());

            //停车时长
            tv_duration.setText(parkPaymentBody.getDuration());

            //获取积分
            tv_integral_get.setText("0积分");

            //支付方式
            switch (parkPaymentBody.getDefrayMethod()) {
                // Codes match those set in ParkPaymentResultAty: "1" WeChat, "2" Alipay, "3"
                // points; any other value leaves the text unchanged.
                case "1":
                    tv_payment.setText("微信支付");
                    break;
                case "2":
                    tv_payment.setText("支付宝支付");
                    break;
                case "3":
                    tv_payment.setText("积分支付");
                    break;
            }
        }

        // Counts down 900000 ms, which is 15 minutes, ticking every 1000 ms. For example, a tick
        // with 61000 ms left passes that value to DefaultUtils.getShowDownTime and joins the three
        // parts it returns with colons.
        countDownTimer = new CountDownTimer(900000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String[] times = DefaultUtils.getShowDownTime(millisUntilFinished);
                tv_time_down.setText(times[0] + ":" + times[1] + ":" + times[2]);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    private void showCarRentSuccess() {
        // Rent data arrives as a Parcelable under "data", unlike the Serializable "body" used by
        // the fee path.
        SubmitRentBody submitRentBody = getIntent().getParcelableExtra("data");

        // A payMethod of "1" shows monthly payment and any other value shows full payment; the
        // defrayMethod codes are the same as on the fee path.
        if (submitRentBody != null) {
            // 车位信息
            tv_car_position.setText(submitRentBody.resourceName + ":" + submitRentBody.resourceNumber);

            //收费标准
            tv_price_standard.setText(getString(R.string.unit) + submitRentBody.chargingStandard + "/月");

            //计费开始时间
            tv_start_time.setText(submitRentBody.startDate);

            //计费到期时间
            tv_end_time.setText(submitRentBody.endDate);

            //租赁类型
            tv_payment_way.setText(submitRentBody.payMethod.equals("1") ? "按月支付" : "全额支付");

            //支付金额
            tv_pay_price.setText(getString(R.string.unit) + submitRentBody.totalPrice);

            //支付方式
            switch (submitRentBody.defrayMethod) {
                case "1":
                    tv_payment_rent.setText("微信支付");
                    break;
                case "2":
                    tv_payment_rent.setText("支付宝支付");
                    break;
                case "3":
                    tv_payment_rent.setText("积分支付");
                    break;
            }

            //获取积分
            tv_integral_get_rent.setText("0积分");
        }
    }

    @OnClick(R.id.btn_back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer exists only on the fee path, so it is null for rent; cancelling it stops ticks
        // from writing to a destroyed view.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_payment_succeed;
    }
}
