/*
 * Confirmation screen after an order is placed. startActivity passes the order number and id as
 * extras, onPrepare shows the number, and the two buttons either close the screen or open the
 * order's details and then close it.
 */
package com.smart.property.owner.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.order.OrderDetailsActivity;

/**
 * 下单成功
 */
public class SuccessActivity extends BaseAty {
    /**
     * Extra keys shared by startActivity and the reads in onPrepare and onClick.
     */
    private static final String KEY_ORDER_NUMBER = "orderNumber";
    private static final String KEY_ORDER_ID = "orderId";

    @ViewInject(R.id.tv_order_number)
    TextView tv_order_number;
    private String mOrderNumber;

    /**
     * Entry point for callers; both values travel as intent extras and are read back here.
     */
    public static void startActivity(Context context, String orderNumber, String orderId) {
        Intent intent = new Intent(context, SuccessActivity.class);
        intent.putExtra(KEY_ORDER_NUMBER, orderNumber);
        intent.putExtra(KEY_ORDER_ID, orderId);
        context.startActivity(intent);
    }


    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("下单成功");
        setStatusBarColor(R.color.colorWhite);
        mOrderNumber = getIntent().getStringExtra(KEY_ORDER_NUMBER);
        tv_order_number.setText("订单编号：" + mOrderNumber);
    }

    @OnClick({R.id.tv_continue, R.id.tv_details})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_continue:
                finish();
                break;
            case R.id.tv_details:
                // Opens the details page by the order id from the launching intent, then finishes
                // so going back skips this screen.
                OrderDetailsActivity.startActivity(this,null,null,-1,getIntent().getStringExtra(KEY_ORDER_ID));
                finish();
                break;
        }
    }


    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_success;
    }
}
