/*
 * Bottom-sheet dialog that cancels one order. The user picks a reason from a radio group, and
 * submit sends the order id and that reason's label to the cancel endpoint. On success the caller
 * is told which list position was cancelled. The reason is copied into a field whenever the
 * checked button changes and is read later by the request, so a selection must exist before
 * submit, which the submit handler enforces.
 */
package com.smart.property.owner.order.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.annotation.ViewInject;
import com.android.app.dialog.Dialog;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.smart.property.owner.R;
import com.smart.property.owner.api.OrderApi;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.widget.DefaultDialog;

public class OrderCancelDialog extends DefaultDialog {

    private OnOrderCancelListener listener;

    /**
     * Called only after the server reports success, with the position passed to the constructor,
     * so the host list can update that row.
     */
    public interface OnOrderCancelListener {
        void onCancelSuccess(int position);
    }

    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;

    @ViewInject(R.id.tv_submit)
    private TextView tv_submit;

    @ViewInject(R.id.radio_group)
    private RadioGroup radio_group;

    @ViewInject(R.id.radio_addressError)
    private RadioButton radio_addressError;

    @ViewInject(R.id.radio_doNotWant)
    private RadioButton radio_doNotWant;

    @ViewInject(R.id.radio_expensive)
    private RadioButton radio_expensive;

    @ViewInject(R.id.radio_other)
    private RadioButton radio_other;

    private String mOrderID;
    private String cancelReason;
    private OrderApi orderApi;
    /**
     * This class never reads or changes it; it is handed back as given through onCancelSuccess.
     */
    private int mPosition;

    public OrderCancelDialog(Context context,int position, String orderID, OnOrderCancelListener listener) {
        super(context);
        mOrderID = orderID;
        mPosition = position;
        this.listener = listener;
        // initView runs after the order id, position and listener are stored; its handlers read
        // those fields later, at click time and response time.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_order_cancle;
    }

    @Override
    public int getAnimations() {
        return Dialog.ANIM_BOTTOM;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioGroup reports -1 when no button is checked, so this stops a request from
                // going out with a null cancelReason.
                if (radio_group.getCheckedRadioButtonId() == -1)
                    Toast.makeText(mContext, "请选择取消原因", Toast.LENGTH_SHORT).show();
                else
                    cancelOrder();
            }
        });

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The reason sent is the visible text of the checked button, not its id; an id
                // that matches no case leaves the previous reason in place.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio_addressError:
                        cancelReason = radio_addressError.getText().toString();
                        break;
                    case R.id.radio_doNotWant:
                        cancelReason = radio_doNotWant.getText().toString();
                        break;
                    case R.id.radio_expensive:
                        cancelReason = radio_expensive.getText().toString();
                        break;
                    case R.id.radio_other:
                        cancelReason = radio_other.getText().toString();
                        break;
                }
            }
        });
    }

    /**
     * 调用取消订单接口
     */
    private void cancelOrder() {
        // Created on the first submit and reused, so a retry after a failure goes through the same
        // OrderApi instance.
        if (orderApi == null) {
            orderApi = new OrderApi();
        }
        orderApi.cancelOrder(mOrderID,cancelReason, new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                if (body.isSuccess()) {
                    if (listener!=null){
                        listener.onCancelSuccess(mPosition); // 取消成功回调
                    }
                    dismiss();
                    Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
                } else {
                    // The server's own message is shown and the dialog stays open, so the user can
                    // pick another reason or submit again.
                    Toast.makeText(mContext, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onHttpFailure(HttpResponse response) {
                // A transport failure also keeps the dialog open, and nothing is reported to the
                // listener.
                Toast.makeText(mContext, "取消失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
