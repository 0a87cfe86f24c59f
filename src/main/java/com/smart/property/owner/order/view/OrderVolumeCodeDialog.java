package com.smart.property.owner.order.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.smart.property.owner.R;
import com.smart.property.owner.api.OrderApi;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.widget.DefaultDialog;

/**
 * Dialog that fetches and shows an order's coupon code. Building it immediately requests the code
 * for the given order id, and the text view is filled when the response arrives. The close icon
 * just dismisses it.
 */
public class OrderVolumeCodeDialog extends DefaultDialog {

    @ViewInject(R.id.iv_close)
    private ImageView iv_close;

    @ViewInject(R.id.tv_volume_code)
    private TextView tv_volume_code;

    private String mOrderID;
    private OrderApi orderApi;

    public OrderVolumeCodeDialog(Context context, String orderID) {
        super(context);
        mOrderID = orderID;
        // The api is created before initView because initView sends the request straight away,
        // during construction.
        orderApi = new OrderApi();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_order_volume_code;
    }

    @Override
    public float getWidth() {
        return 0.85f;
    }

    @Override
    protected void initView() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        orderApi.getCouponCode(mOrderID, new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                if (body.isSuccess()) {
                    // The view is checked for null before writing; the code comes from the
                    // couponCode entry of the response's data map.
                    if (tv_volume_code != null)
                        tv_volume_code.setText(body.dataMap().get("couponCode"));
                }
            }

            // A failed request, like an unsuccessful body, leaves the code text as the layout sets
            // it and shows no message.
            @Override
            public void onHttpFailure(HttpResponse response) {

            }
        });
    }

}
