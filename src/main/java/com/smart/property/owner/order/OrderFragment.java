/*
 * Hosts the order list screen, switching between a self-pickup page and a delivery page inside the
 * orderGroup container. The starting page comes from the "deliveryMethod" argument, and the two
 * tabs switch pages on tap. Each switch restyles both tabs as a pill whose selected half is green,
 * then adds a new child fragment for that page.
 */
package com.smart.property.owner.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.utils.StatusBar;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseFgt;

public class OrderFragment extends BaseFgt {

    @ViewInject(R.id.orderGroup)
    private  FrameLayout orderGroup;

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;

    @ViewInject(R.id.tvOrderDelivery)
    private TextView tvOrderDelivery;

    @ViewInject(R.id.tvOrderSelfMention)
    private TextView tvOrderSelfMention;

    private OrderDeliveryFragment orderDeliveryFragment;

    private OrderSelfMentionFragment orderSelfMentionFragment;

    /**
     * Values of the "deliveryMethod" argument: "1" opens the self-pickup page, anything else opens
     * the delivery page.
     */
    public static final String DELIVERY_METHOD_SELF = "1";

    public static final String DELIVERY_METHOD_MERCHANT = "2";

    private static final String KEY_DELIVERY_METHOD = "deliveryMethod";

    /**
     * Launches OrderActivity rather than this fragment, passing the method under the key
     * setArguments reads.
     */
    public static void startActivity(Context context, String deliveryMethod){
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(KEY_DELIVERY_METHOD, deliveryMethod);
        context.startActivity(intent);
    }

    /**
     * Defaults to self-pickup when no arguments are ever set.
     */
    private String mDeliveryMethod = DELIVERY_METHOD_SELF;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mDeliveryMethod = args.getString(KEY_DELIVERY_METHOD);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // The navigation bar is hidden, so the back icon's top margin is set to the status bar
        // height to keep it below the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_back.getLayoutParams();
        layoutParams.topMargin = StatusBar.statusBarHeight(getContext());
        iv_back.setLayoutParams(layoutParams);
        getNavigationBar().setVisibility(View.GONE);

        // The delivery page is shown for any value other than "1".
        if(mDeliveryMethod.equals(DELIVERY_METHOD_SELF)){
            orderSelfMentionClick();
        }else{
            orderDeliveryClick();
        }
    }

    @OnClick({R.id.tvOrderSelfMention,R.id.tvOrderDelivery,R.id.iv_back})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tvOrderSelfMention://自提
                orderSelfMentionClick();
                break;
            case R.id.tvOrderDelivery://配送
                orderDeliveryClick();
                break;
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    //自提点击
    private void orderSelfMentionClick(){
        // A new page fragment is created on every tap rather than reused.
        orderSelfMentionFragment = new OrderSelfMentionFragment();
        tvOrderSelfMention.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#CAE1B0"), 100,0 ,100,0));
        tvOrderDelivery.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#EEEEEE"), 0,100 ,0,100));
        tvOrderSelfMention.setTextColor(Color.parseColor("#425F30"));
        tvOrderDelivery.setTextColor(Color.parseColor("#999999"));
        addFragment(orderSelfMentionFragment);
    }

    //配送点击
    private void orderDeliveryClick(){
        orderDeliveryFragment = new OrderDeliveryFragment();
        tvOrderSelfMention.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#EEEEEE"), 100,0 ,100,0));
        tvOrderDelivery.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#CAE1B0"), 0,100 ,0,100));
        tvOrderSelfMention.setTextColor(Color.parseColor("#999999"));
        tvOrderDelivery.setTextColor(Color.parseColor("#425F30"));
        addFragment(orderDeliveryFragment);
    }

    /**
     * Radii go to setCornerRadii as x/y pairs from the top-left corner clockwise; with (100, 0,
     * 100, 0) the top-left and bottom-left corners get radius 100 and the right corners stay
     * square, so the two tabs form the left and right halves of one pill. The radii are in pixels.
     */
    private GradientDrawable getGradientDrawable(int color, float topRadius,float topRadius2,float bottomRadius,float bottomRadius2){
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadii(new float[]{
                topRadius,topRadius,topRadius2,topRadius2,
                bottomRadius2,bottomRadius2,bottomRadius,bottomRadius,bottomRadius
        });
        return gd;
    }


    @Override
    protected int setFragmentContainerViewById() {
        // Container into which addFragment places the page fragments.
        return R.id.orderGroup;
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_order;
    }
}
