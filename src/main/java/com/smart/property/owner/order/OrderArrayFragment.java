/*
 * Shows one list of orders for one delivery method and one status filter, both read back from the
 * arguments set by getInstance. The list is fetched through OrderApi in onHttpRequest. It is
 * fetched again whenever an EventOrderRefreshArray for a matching method and status arrives, and
 * onHttpSucceed fills the adapter from the response. Item button taps open details, evaluation or
 * code screens or a cancel dialog. A successful cancel posts a refresh event so matching lists
 * reload, and the fragment is subscribed to EventBus from onPrepare until onDestroyView.
 */
package com.smart.property.owner.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.api.OrderApi;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventMainSelect;
import com.smart.property.owner.event.EventOrderRefreshArray;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.order.adapter.OrderAdapter;
import com.smart.property.owner.order.body.OrderArrayBody;
import com.smart.property.owner.order.view.OrderCancelDialog;
import com.smart.property.owner.order.view.OrderVolumeCodeDialog;
import com.smart.property.owner.widget.RecyclerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderArrayFragment extends BaseFgt {

    private static final String KEY_DELIVERY_METHOD = "deliveryMethod";
    private static final String KEY_ORDER_STATUS = "orderStatus";

    @ViewInject(R.id.recyclerOrder)
    private RecyclerView recyclerOrder;

    @ViewInject(R.id.lv_empty_content)
    private LinearLayout lv_empty_content;

    /**
     * Keeping both values in the argument Bundle lets them survive fragment re-creation; onPrepare
     * reads them back.
     */
    public static OrderArrayFragment getInstance(String deliveryMethod, String orderStatus) {
        OrderArrayFragment fragment = new OrderArrayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DELIVERY_METHOD, deliveryMethod);
        bundle.putString(KEY_ORDER_STATUS, orderStatus);

        fragment.setArguments(bundle);
        return fragment;
    }

    private OrderApi orderApi;
    private OrderAdapter orderAdapter;

    private String mDeliveryMethod;
    private String mOrderStatus;

    /**
     * Runs on the main thread, so the reload and the later adapter update stay on the UI thread. A
     * list reloads only when the event's delivery method equals its own and its status string is
     * either "[]", which matches every refresh status, or exactly the event's status. For example,
     * a cancel event for merchant delivery reloads the merchant list whose status is "[]" and any
     * merchant list whose status equals CANCEL_STATUS.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOrderRefreshArray(EventOrderRefreshArray array) {
        if (array.deliveryMethod.equals(mDeliveryMethod) &&
                (mOrderStatus.equals("[]") || mOrderStatus.equals(array.refreshStatus))) {
            orderApi.orderList(mDeliveryMethod, mOrderStatus, this);
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        initOrderRecyclerView();
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        orderApi = new OrderApi();
        mDeliveryMethod = getArguments().getString(KEY_DELIVERY_METHOD);
        mOrderStatus = getArguments().getString(KEY_ORDER_STATUS);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Issues the same request as the event handler, and the response comes back through
        // onHttpSucceed.
        orderApi.orderList(mDeliveryMethod, mOrderStatus, this);
    }

    @OnClick({R.id.tv_wanderAround})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_wanderAround) {
            // Empty-state button that opens the main screen with the mall tab selected.
            MainAty.startActivity(getActivity(), new EventMainSelect(EventMainSelect.TYPE_MALL));
        }
    }

    private void initOrderRecyclerView() {
        recyclerOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerOrder.addItemDecoration(new RecyclerItemDecoration.VerticalItemDecoration(10, true));
        orderAdapter = new OrderAdapter(this);
        orderAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<OrderArrayBody>() {
            @Override
            public void onItemClick(View view, List<OrderArrayBody> list, int position) {
                // Both buttons are told apart by their shown text, which OrderAdapter sets from
                // these same constants.
                switch (view.getId()) {
                    case R.id.tv_order_buttonHollow:
                        // Only the cancel text acts here; any other text on the hollow button is
                        // ignored.
                        if (((TextView) view).getText().equals(OrderAdapter.BUTTON_TYPE_TITLE_CANCEL)) {
                            showOrderCancelDialog(position, list.get(position).orderId);
                        }
                        break;
                    case R.id.tv_order_buttonSolid:
                        TextView textView = (TextView) view;
                        if (textView.getText().equals(OrderAdapter.BUTTON_TYPE_TITLE_PAY)) {
                            // Payment goes through the details screen, which receives the method,
                            // status and position as well as the order id.
                            OrderDetailsActivity.startActivity(getActivity(),
                                    mDeliveryMethod, mOrderStatus, position, list.get(position).orderId);
                        } else if (textView.getText().equals(OrderAdapter.BUTTON_TYPE_TITLE_SHARE)) {

                        } else if (textView.getText().equals(OrderAdapter.BUTTON_TYPE_TITLE_LOOK_CODE)) {
                            new OrderVolumeCodeDialog(getActivity(), list.get(position).orderId).show();
                        } else if (textView.getText().equals(OrderAdapter.BUTTON_TYPE_TITLE_EVALUATION)) {
                            OrderEvaluationActivity.startActivity(getActivity(), list.get(position).orderId);
                        }
                        break;
                    // Any other clicked view id inside the item opens the details screen for that
                    // position.
                    default:
                        OrderDetailsActivity.startActivity(getActivity(),
                                mDeliveryMethod, mOrderStatus, position, list.get(position).orderId);
                        break;
                }
            }
        });
        orderAdapter.setEmptyView(lv_empty_content);
        recyclerOrder.setAdapter(orderAdapter);
    }

    private void showOrderCancelDialog(int position, String orderId) {
        new OrderCancelDialog(getActivity(), position, orderId, new OrderCancelDialog.OnOrderCancelListener() {
            @Override
            public void onCancelSuccess(int position) {
                // The row is not removed locally; instead every registered list for this delivery
                // method whose status is "[]" or CANCEL_STATUS reloads, and that includes this
                // list only if its own status matches.
                EventBus.getDefault().post(new EventOrderRefreshArray(mDeliveryMethod, EventOrderRefreshArray.CANCEL_STATUS));
            }
        }).show();
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.fragment_order_array;
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Every response is first parsed as a Body envelope. A failed one shows its message as a
        // toast, whatever the request was.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Requests are told apart by URL; only the order list response replaces the adapter's
            // items.
            if (response.url().contains("orderList")) {
                List<OrderArrayBody> list = JsonParser.parseJSONArray(
                        OrderArrayBody.class, body.getData());
                orderAdapter.setItems(list);
            }
        } else {
            showToast(body.getMsg());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, EventBus would keep delivering refresh events to a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }
}
