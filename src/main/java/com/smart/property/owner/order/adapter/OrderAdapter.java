/*
 * Renders the "my orders" list, one OrderArrayBody per row, showing order number, item count,
 * total price and a status label. A nested OrderProductAdapter lists the goods of each order. The
 * status code chooses the label and, through compileButtonView, the text and visibility of a
 * hollow and a solid action button plus the divider above them. The row, both buttons and any tap
 * released on the product list all go to the base adapter's item click for the same position. The
 * clicked view or the button text, which comes from the public title constants, tells which action
 * was taken.
 */
package com.smart.property.owner.order.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.order.body.OrderArrayBody;

/**
 * 我的订单-Fragment的适配器
 */
public class OrderAdapter extends RecyclerAdapter<OrderArrayBody, OrderAdapter.ViewHolder> {

    /**
     * 取消订单
     */
    public static final String BUTTON_TYPE_TITLE_CANCEL = "取消订单";

    /**
     * 去支付
     */
    public static final String BUTTON_TYPE_TITLE_PAY = "去支付";

    /**
     * 分享
     */
    public static final String BUTTON_TYPE_TITLE_SHARE = "分享";

    /**
     * 查看卷码
     */
    public static final String BUTTON_TYPE_TITLE_LOOK_CODE = "查看卷码";

    /**
     * 评价
     */
    public static final String BUTTON_TYPE_TITLE_EVALUATION = "评价";

    /**
     * @param fragment 上下文，一般用Fragment即可
     */
    public OrderAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder viewHolder, int position) {
        // A new vertical LinearLayoutManager is set on every bind.
        viewHolder.recycler_product.setLayoutManager(new LinearLayoutManager(getContext()));
        // The nested list would otherwise take taps meant for the order row. This listener returns
        // false, so the inner list still gets every touch event, including scrolling.
        viewHolder.recycler_product.setOnTouchListener(new View.OnTouchListener() {//在商品列表上抬起时触发条目点击
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // This calls the click listener that addItemClick attaches to itemView
                        // below.
                        viewHolder.itemView.performClick();
                        break;
                }
                return false;
            }
        });

        OrderArrayBody orderArrayBody = getItem(position);
        viewHolder.tv_order_number.setText("订单编号：" + orderArrayBody.tradeNo);
        viewHolder.tv_order_productNumber.setText("共计" + orderArrayBody.goodsTotal + "件");
        viewHolder.tv_order_price.setText(orderArrayBody.totalPrice);

        // A switch on a String throws NullPointerException when orderStatus is null. A code that
        // matches no case leaves the label and buttons as the holder last showed them.
        switch (orderArrayBody.orderStatus) {
            case "1":
                viewHolder.tv_order_status.setText("待支付");
                // For example, status "1" shows "取消订单" on the hollow button, "去支付" on the solid
                // button, and the divider.
                compileButtonView(viewHolder, BUTTON_TYPE_TITLE_CANCEL, BUTTON_TYPE_TITLE_PAY);
                break;
            case "2":
                viewHolder.tv_order_status.setText("待成团");
                compileButtonView(viewHolder, BUTTON_TYPE_TITLE_CANCEL, BUTTON_TYPE_TITLE_SHARE);
                break;
            case "3":
                viewHolder.tv_order_status.setText("待接单");
                // Only the hollow cancel button shows; the solid button is hidden.
                compileButtonView(viewHolder, BUTTON_TYPE_TITLE_CANCEL, null);
                break;
            case "4":
                viewHolder.tv_order_status.setText("待接单");
                compileButtonView(viewHolder, null, null);
                break;
            case "5":
                viewHolder.tv_order_status.setText("骑手待取货");
                compileButtonView(viewHolder, null, null);
                break;
            case "6":
                viewHolder.tv_order_status.setText("配送中");
                compileButtonView(viewHolder, null, null);
                break;
            case "7":
                viewHolder.tv_order_status.setText("待自提");
                // Only the solid button shows, titled "查看卷码".
                compileButtonView(viewHolder, null, BUTTON_TYPE_TITLE_LOOK_CODE);
                break;
            case "8":
                viewHolder.tv_order_status.setText("待评价");
                compileButtonView(viewHolder, null, BUTTON_TYPE_TITLE_EVALUATION);
                break;
            case "9":
                viewHolder.tv_order_status.setText("已完成");
                compileButtonView(viewHolder, null, null);
                break;
            case "a":
                viewHolder.tv_order_status.setText("已取消");
                compileButtonView(viewHolder, null, null);
                break;
            case "b":
                viewHolder.tv_order_status.setText("已退款");
                compileButtonView(viewHolder, null, null);
                break;
            case "c":
                viewHolder.tv_order_status.setText("拒绝接单");
                compileButtonView(viewHolder, null, null);
                break;
        }

        // Each bind creates a fresh product adapter tied to the same fragment.
        OrderProductAdapter adapter = new OrderProductAdapter(getFragment());
        viewHolder.recycler_product.setAdapter(adapter);
        // The goods are set after the adapter is attached.
        adapter.setItems(orderArrayBody.goodsSkuList);

        // All three views report the same position, so the click handler has to check which view
        // was tapped.
        addItemClick(viewHolder.itemView, position);
        addItemClick(viewHolder.tv_order_buttonSolid, position);
        addItemClick(viewHolder.tv_order_buttonHollow, position);
    }

    /**
     * 判断按钮是否需要隐藏并给出相对应的值
     * @param viewHolder，ViewHolder，页面控件
     * @param hollowText，String，空心按钮要显示的文字
     * @param solidText， String，实心按钮要显示的文字
     */
    private void compileButtonView(ViewHolder viewHolder, String hollowText, String solidText) {
        // If the holder or either button is null, nothing changes, the divider included.
        if (viewHolder == null || viewHolder.tv_order_buttonHollow == null || viewHolder.tv_order_buttonSolid == null)
            return;

//判断当前空心按钮的文字是不是null，如果为null就隐藏，反之输入文字
        if (hollowText == null || hollowText.isEmpty()) {
            viewHolder.tv_order_buttonHollow.setVisibility(View.GONE);
        } else {
            viewHolder.tv_order_buttonHollow.setText(hollowText);
            viewHolder.tv_order_buttonHollow.setVisibility(View.VISIBLE);
        }

//判断当前实心按钮的文字是不是null，如果为null就隐藏，反之输入文字
        if (solidText == null || solidText.isEmpty()) {
            viewHolder.tv_order_buttonSolid.setVisibility(View.GONE);
        } else {
            viewHolder.tv_order_buttonSolid.setText(solidText);
            viewHolder.tv_order_buttonSolid.setVisibility(View.VISIBLE);
        }

//判断当前两个按钮是不是都为null，如果都为null就隐藏，反之显示。
        if (hollowText == null && solidText == null) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int type) {
        // Every row inflates item_order, whatever the view type.
        return new ViewHolder(createView(R.layout.item_order, parent));
    }


    /**
     * 提供给源码中使用的View，当前页面想要使用{#viewInject}的话就要继承Adapter.ViewHolder。并且View传入super
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.tv_order_number)
        private TextView tv_order_number;
        @ViewInject(R.id.tv_order_status)
        private TextView tv_order_status;
        @ViewInject(R.id.recycler_product)
        private RecyclerView recycler_product;
        @ViewInject(R.id.tv_order_productNumber)
        private TextView tv_order_productNumber;
        @ViewInject(R.id.tv_order_price)
        private TextView tv_order_price;
        @ViewInject(R.id.tv_order_buttonHollow)
        private TextView tv_order_buttonHollow;
        @ViewInject(R.id.tv_order_buttonSolid)
        private TextView tv_order_buttonSolid;
        @ViewInject(R.id.line)
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
