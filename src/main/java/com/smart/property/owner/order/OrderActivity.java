/*
 * Shows the order screen with two toggle labels at the top and one fragment below them. The
 * delivery method passed in the launch intent decides which label is highlighted first. Each tap
 * on a label repaints both labels and swaps in the matching fragment: self-pickup gets
 * OrderSelfMentionFragment and merchant delivery gets OrderDeliveryFragment. The back view
 * finishes the activity.
 */
package com.smart.property.owner.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;

public class OrderActivity extends BaseAty {

    /**
     * Delivery method codes sent as the intent extra; OrderDeliveryFragment reuses
     * DELIVERY_METHOD_MERCHANT as the list filter passed on to order lists.
     */
    public static final String DELIVERY_METHOD_SELF = "1";
    public static final String DELIVERY_METHOD_MERCHANT = "2";
    private static final String KEY_DELIVERY_METHOD = "deliveryMethod";

    /**
     * Any value other than DELIVERY_METHOD_SELF opens the delivery tab, so callers should pass one
     * of the two codes.
     */
    public static void startActivity(Context context, String deliveryMethod) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(KEY_DELIVERY_METHOD, deliveryMethod);
        context.startActivity(intent);
    }

    @ViewInject(R.id.tvOrderSelfMention)
    private TextView tvOrderSelfMention;

    @ViewInject(R.id.tvOrderDelivery)
    private TextView tvOrderDelivery;

    @ViewInject(R.id.orderGroup)
    private FrameLayout orderGroup;

    /**
     * The default is replaced in onPrepare by whatever the intent carries.
     */
    private String mDeliveryMethod = DELIVERY_METHOD_SELF;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setStatusBarColor(R.color.color_white);
        getNavigationBar().setVisibility(View.GONE);
        mDeliveryMethod = getIntent().getStringExtra(KEY_DELIVERY_METHOD);
        if (mDeliveryMethod.equals(DELIVERY_METHOD_SELF)) {
            orderSelfMentionClick();
        } else {
            orderDeliveryClick();
        }
    }

    @OnClick({R.id.iv_back, R.id.tvOrderSelfMention, R.id.tvOrderDelivery})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvOrderSelfMention:
                orderSelfMentionClick();
                break;
            case R.id.tvOrderDelivery:
                orderDeliveryClick();
                break;
        }
    }

    private void orderSelfMentionClick() {
        // The selected label gets a light green fill with dark green text and the other a grey
        // fill with grey text. The corner arguments (100,0,100,0) round only the left label's
        // outer side and (0,100,0,100) only the right label's, so the pair reads as one pill.
        tvOrderSelfMention.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#CAE1B0"), 100, 0, 100, 0));
        tvOrderDelivery.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#EEEEEE"), 0, 100, 0, 100));
        tvOrderSelfMention.setTextColor(Color.parseColor("#425F30"));
        tvOrderDelivery.setTextColor(Color.parseColor("#999999"));
        addFragment(OrderSelfMentionFragment.class);
    }

    private void orderDeliveryClick() {
        tvOrderSelfMention.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#EEEEEE"), 100, 0, 100, 0));
        tvOrderDelivery.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#CAE1B0"), 0, 100, 0, 100));
        tvOrderSelfMention.setTextColor(Color.parseColor("#999999"));
        tvOrderDelivery.setTextColor(Color.parseColor("#425F30"));
        addFragment(OrderDeliveryFragment.class);
    }

    /**
     * The first argument is used as a fill color, not a resource id. Radii are laid out as x/y
     * pairs in the order top-left, top-right, bottom-right, bottom-left that setCornerRadii reads.
     * For example left=100, right=0, bLeft=100, bRight=0 gives 100,100,0,0,0,0,100,100, which
     * rounds only the left side.
     */
    private GradientDrawable getGradientDrawable(int resId, float left, float right, float bLeft, float bRight) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(resId);
        float[] radius = new float[]{left, left, right, right, bRight, bRight, bLeft, bLeft, bLeft};
        drawable.setCornerRadii(radius);
        return drawable;
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_order;
    }

    /**
     * Gives the base class orderGroup as the view that holds the fragment swapped by the label
     * clicks.
     */
    @Override
    protected int setFragmentContainerViewById() {
        return R.id.orderGroup;
    }
}
