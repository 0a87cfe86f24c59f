/*
 * Shows one order fetched by its id and lets the user pay, cancel, rate or contact the merchant or
 * rider, depending on the order's status code. onPrepare sets up the two lists and the payment
 * radio group and reads the order id from the intent. onHttpRequest asks for the details, and
 * onHttpSucceed routes each response by its URL: details fill the screen, the points total enables
 * or disables the points option, and createOrder either opens the success screen or starts a
 * WeChat or Alipay payment. The two bottom buttons act on the label text that showOrderDetails
 * gave them. A finished payment or cancellation posts an EventOrderRefreshArray and closes the
 * screen.
 */
package com.smart.property.owner.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.pay.alipay.AliPay;
import com.android.pay.wechat.WeChatPay;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.api.OrderApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventOrderRefreshArray;
import com.smart.property.owner.mall.SuccessActivity;
import com.smart.property.owner.order.adapter.OrderInfoContentAdapter;
import com.smart.property.owner.order.adapter.OrderProductAdapter;
import com.smart.property.owner.order.body.GoodsSkuBody;
import com.smart.property.owner.order.body.OrderDetailsBody;
import com.smart.property.owner.order.body.OrderInfoContentBody;
import com.smart.property.owner.order.view.OrderCancelDialog;
import com.smart.property.owner.order.view.OrderContactDialog;
import com.smart.property.owner.wxapi.WXPayBody;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情界面
 */
public class OrderDetailsActivity extends BaseAty {

    /**
     * Button labels. onClick compares each button's current text against these same constants to
     * pick an action, so a label set elsewhere must match one of them exactly or the click does
     * nothing.
     */
    private static final String BUTTON_TYPE_TITLE_CANCEL = "取消订单";
    private static final String BUTTON_TYPE_TITLE_EVALUATION = "评价";
    private static final String BUTTON_TYPE_TITLE_CONTACT_MERCHANT = "联系卖家";
    private static final String BUTTON_TYPE_TITLE_CONTACT_RIDER = "联系骑手";
    private static final String BUTTON_TYPE_TITLE_SHARE = "分享";


    /**
     * Bound from R.id values by the ViewInject annotation; onPrepare already uses radio_group and
     * the radio buttons, so binding has to happen before it runs.
     */
    @ViewInject(R.id.tv_order_address)
    private TextView tv_order_address;
    @ViewInject(R.id.tv_order_userInfo)
    private TextView tv_order_userInfo;
    @ViewInject(R.id.tv_merchant_title)
    private TextView tv_merchant_title;
    @ViewInject(R.id.recycler_product)
    private RecyclerView recycler_product;
    @ViewInject(R.id.tv_product_groupNumber)
    private TextView tv_product_groupNumber;
    @ViewInject(R.id.tv_product_priceAll)
    private TextView tv_product_priceAll;
    @ViewInject(R.id.tv_delivery_method)
    private TextView tv_delivery_method;
    @ViewInject(R.id.tv_order_remarks)
    private TextView tv_order_remarks;
    @ViewInject(R.id.tv_order_priceAll)
    private TextView tv_order_priceAll;
    @ViewInject(R.id.recycler_order_info)
    private RecyclerView recycler_order_info;
    @ViewInject(R.id.fv_volumeGroup)
    private FrameLayout fv_volumeGroup;
    @ViewInject(R.id.tv_volume_code)
    private TextView tv_volume_code;
    @ViewInject(R.id.tv_order_status)
    private TextView tv_order_status;
    /**
     * Used for the payment countdown when the status is "1" and for the estimated arrival when the
     * status is "6".
     */
    @ViewInject(R.id.tv_order_tips)
    TextView tv_order_tips;
    /**
     * The hollow button is only ever given the cancel label, for statuses "2" and "3"; the solid
     * one gets contact merchant, contact rider or evaluation.
     */
    @ViewInject(R.id.tv_order_buttonHollow)
    private TextView tv_order_buttonHollow;
    @ViewInject(R.id.tv_order_buttonSolid)
    private TextView tv_order_buttonSolid;

    /**
     * Shows either a points figure or a money amount, depending on mPaymentType; see showPayPrice.
     */
    @ViewInject(R.id.tv_order_price)
    private TextView tv_order_price;
    @ViewInject(R.id.tv_order_productNumber)
    private TextView tv_order_productNumber;
    @ViewInject(R.id.radio_group)
    private RadioGroup radio_group;
    @ViewInject(R.id.radio_payment_alipay)
    private RadioButton radio_payment_alipay;
    @ViewInject(R.id.radio_payment_weChat)
    private RadioButton radio_payment_weChat;
    @ViewInject(R.id.radio_payment_integral)
    private RadioButton radio_payment_integral;
    /**
     * Both payment panels are made visible only for unpaid orders, with status "1".
     */
    @ViewInject(R.id.constraintLayout_payment)
    private ConstraintLayout constraintLayout_payment;
    @ViewInject(R.id.remarks)
    private TextView remarks;
    @ViewInject(R.id.constraintLayout_paymentBottom)
    private ConstraintLayout constraintLayout_paymentBottom;

    private MallApi mallApi;
    private OrderApi orderApi;
    private MineApi mineApi;
    /**
     * Intent extra keys written by startActivity; onPrepare reads the order id back with
     * KEY_ORDER_ID.
     */
    private static final String KEY_DELIVERY_METHOD = "deliveryMethod";
    private static final String KEY_ORDER_STATUS = "orderStatus";
    private static final String KEY_POSITION = "position";
    private static final String KEY_ORDER_ID = "orderId";
    private OrderInfoContentAdapter orderInfoContentAdapter;
    private OrderProductAdapter productAdapter;
    /**
     * Rows for the bottom info list; showOrderDetails appends the base rows and the rows for the
     * status, then passes the list to the adapter.
     */
    private List<OrderInfoContentBody> infoContentBodyArray = new ArrayList<>();

    private String mOrderID;
    private OrderDetailsBody orderDetailsBody;
    /**
     * Decimal string of the summed unitPrice × purchaseQuantity, set by maxGoodsPriceOrIntegral.
     */
    private String maxGoodsPrice;
    /**
     * Holds one of the PAYMENT_TYPE_* codes. It is sent as-is to createOrder and later picks the
     * branch in showPay.
     */
    private String mPaymentType;
    /**
     * Sum of each SKU's integralPrice; the points balance is compared against it to enable the
     * points option.
     */
    private int maxGoodsIntegral;
    /**
     * Starts true and turns false once any SKU has an integralPrice of 0; while true it allows the
     * points option to be shown.
     */
    private boolean isGoodsIntegralPay = true;
    /**
     * Payment type codes; they double as the values sent to the server in createOrder.
     */
    private static final String PAYMENT_TYPE_WECHAT = "1";
    private static final String PAYMENT_TYPE_ALI = "2";
    private static final String PAYMENT_TYPE_INTEGRAL = "3";


    /**
     * Static launcher. The orderId must be set, because onHttpRequest uses it as the only key for
     * the details request.
     */
    public static void startActivity(Context context, String deliveryMethod, String orderStatus, int position, String orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra(KEY_DELIVERY_METHOD, deliveryMethod);//配送方式
        intent.putExtra(KEY_ORDER_STATUS, orderStatus);//订单的状态
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        //设置标题
        setNavigationTitle("我的订单");
        setStatusBarColor(R.color.color_white);
        initOrderInfoContentRecyclerView();
        initOrderProductRecyclerView();
        showPayment();

        // Null if the caller did not pass an id; the details request is then made with null.
        mOrderID = getIntent().getStringExtra(KEY_ORDER_ID);
        orderApi = new OrderApi();
        mineApi = new MineApi();
        mallApi = new MallApi();
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // The dialog is dismissed at the start of onHttpSucceed, whatever the response holds.
        showLoadingDialog(LoadingMode.DIALOG);
        orderApi.orderDetails(mOrderID, this);
    }

    private void showPayment() {
        // setChecked runs before the listener is attached, so it does not fire it; that is why
        // mPaymentType is set by hand on the next line.
        radio_payment_weChat.setChecked(true);
        mPaymentType = PAYMENT_TYPE_WECHAT;
        //支付方式
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id rather than the checkedId argument. An id outside
                // these three cases leaves mPaymentType as it was.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio_payment_weChat://微信支付
                        mPaymentType = PAYMENT_TYPE_WECHAT;
                        break;
                    case R.id.radio_payment_alipay://支付宝支付
                        mPaymentType = PAYMENT_TYPE_ALI;
                        break;
                    case R.id.radio_payment_integral://积分
                        mPaymentType = PAYMENT_TYPE_INTEGRAL;
                        break;
                }
                // Refreshes the displayed price on every change. Before the details arrive,
                // orderDetailsBody is null: the money branch then leaves the text alone, while the
                // points branch shows the current total, which is 0 until the details are parsed.
                OrderDetailsActivity.this.showPayPrice(orderDetailsBody);
            }
        });
    }

    /**
     * Example: with SKU point prices of 100 and 50 and points selected, the text reads 150
     * followed by the points unit. Otherwise it shows the unit string followed by actualPrice.
     */
    private void showPayPrice(OrderDetailsBody orderDetails) {
        if (mPaymentType.equals(PAYMENT_TYPE_INTEGRAL)) {//积分支付
            tv_order_price.setText(maxGoodsIntegral + "积分");
        } else {
            if (orderDetails != null) {//显示真实价格
                tv_order_price.setText(getString(R.string.unit) + orderDetails.actualPrice);
            }
        }
    }

    //初始化recycler，商品列表
    public void initOrderProductRecyclerView() {
        productAdapter = new OrderProductAdapter(this);
        recycler_product.setLayoutManager(new LinearLayoutManager(this));
        recycler_product.setAdapter(productAdapter);
    }

    //初始化recycler，订单详情
    private void initOrderInfoContentRecyclerView() {
        recycler_order_info.setLayoutManager(new LinearLayoutManager(this));
        orderInfoContentAdapter = new OrderInfoContentAdapter(this);
        recycler_order_info.setAdapter(orderInfoContentAdapter);
    }

    /**
     * Responses are told apart by a substring of the request URL. A response whose body is not a
     * success only closes the loading dialog.
     */
    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // 关闭进度弹框
        dismissLoadingDialog();
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("orderDetails")) {//订单详情
                // Kept in a field because the payment listener, the payment callbacks and the
                // button handlers all read it later.
                orderDetailsBody = JsonParser.parseJSONObject(OrderDetailsBody.class, body.getData());
                showOrderDetails(orderDetailsBody);
            } else if (response.url().contains("integralTotal")) {//用户可用积分
                // The parsed value is compared with maxGoodsIntegral, which was already summed
                // while the details were being shown.
                int integral = Integer.parseInt(body.dataMap().get("integral"));
                // The points option is enabled only when the user's points are at least the
                // order's total point price. parseInt throws
                // if "integral" is missing or not a number.
                radio_payment_integral.setEnabled(integral >= maxGoodsIntegral);
            } else if (response.url().contains("createOrder")) {
                // parseBoolean gives true only for a case-insensitive "true". Any other value,
                // including a missing flag, falls through to showPay.
                boolean success = Boolean.parseBoolean(body.dataMap().get("flag"));
                if (success) {//支付成功，跳到下单成功Activity
                    // The trade number from this response and the screen's order id are passed on
                    // to the success screen.
                    SuccessActivity.startActivity(this, body.dataMap().get("tradeNo"), mOrderID);
                    finish();
                } else {//继续支付
                    showPay(body);
                }
            }
        }
    }

    /**
     * The null check is made on the field, while the reads use the parameter; the only shown
     * caller passes that same field.
     */
    private void showOrderDetails(OrderDetailsBody data) {
        if (orderDetailsBody != null) {
            //地址：收货人信息
            tv_order_address.setText(data.shippingAddress);
            //用户信息：联系人和联系电话
            tv_order_userInfo.setText(data.contacts + "\t\t" + data.contactNumber);
            //商家名称
            tv_merchant_title.setText(data.merchantName);
            //商品列表
            productAdapter.setItems(data.goodsSkuList);
            //计算商品总价、所需积分和件数
            maxGoodsPriceOrIntegral(data.goodsSkuList);
            // Relies on maxGoodsPriceOrIntegral, just above, having set maxGoodsPrice.
            tv_product_priceAll.setText(getString(R.string.unit) + maxGoodsPrice);//订单商品的总价
            //配送方式
            tv_delivery_method.setText(data.deliveryMethod.equals("1") ? "自提" : "商家配送");
            //实付款
            tv_order_priceAll.setText(getString(R.string.unit) + data.actualPrice);
            //备注
            tv_order_remarks.setText(data.remarks);
            //设置底部详情
            infoContentBodyArray.add(new OrderInfoContentBody("订单编号", data.tradeNo));
            // The order number, voucher and creation time rows are added for every status; each
            // case below appends its timestamps after them.
            infoContentBodyArray.add(new OrderInfoContentBody("交易凭证号", data.transactionVoucher));
            infoContentBodyArray.add(new OrderInfoContentBody("创建时间", data.createTime));
            //底部按钮显示：1：待支付2：待成团3：待商家接单4：待骑手接待5：待骑手取货6：配送中7：待自提8：待评价9：已完成
            switch (data.orderStatus) {
                // Unpaid: shows the countdown and the payment panels. The points option appears
                // only when useCoupon, orderType and deliveryMethod are all "1" and every SKU has
                // a non-zero points price.
                case "1"://支付倒计时
                    tv_order_status.setText("待支付");
                    //倒计时
                    tv_order_tips.setText(data.countDown + "后交易自动关闭");
                    tv_order_tips.setVisibility(View.VISIBLE);
                    //使用优惠券
                    if (data.useCoupon.equals("1")) {
                        //订单类型
                        if (data.orderType.equals("1")) {
                            //配送方式
                            if (data.deliveryMethod.equals("1")) {
                                //是否支持商品积分支付
                                if (isGoodsIntegralPay) {
                                    //判断用户是否有可使用的积分
                                    radio_payment_integral.setVisibility(View.VISIBLE);
                                    // Only makes the option visible. Whether it can be picked is
                                    // decided when the integralTotal response compares the balance
                                    // with maxGoodsIntegral.
                                    mineApi.integralTotal(this);
                                }
                            }
                        }
                    }
                    // The pay button in these panels is the only source of the createOrder call,
                    // so payment can only start for status "1".
                    constraintLayout_payment.setVisibility(View.VISIBLE);
                    constraintLayout_paymentBottom.setVisibility(View.VISIBLE);
                    // Shows the amount for the default WeChat choice until the user switches
                    // payment type.
                    showPayPrice(data);
                    break;
                // Group buy waiting for members. For example, a difference of 2 gives a text
                // reading "2 more people needed". Only the cancel button is shown.
                case "2"://成团
                    tv_order_status.setText("待成团");
                    infoContentBodyArray.add(new OrderInfoContentBody("支付时间", data.payTime));
                    tv_product_groupNumber.setText("还差" + data.difference + "人");
                    tv_product_groupNumber.setVisibility(View.VISIBLE);
                    tv_order_buttonHollow.setText(BUTTON_TYPE_TITLE_CANCEL);
                    tv_order_buttonHollow.setVisibility(View.VISIBLE);
                    tv_order_buttonSolid.setVisibility(View.GONE);
                    break;
                // Waiting for the merchant: cancel sits on the hollow button and contact merchant
                // on the solid one.
                case "3":
                    tv_order_status.setText("待商家接单");
                    infoContentBodyArray.add(new OrderInfoContentBody("支付时间", data.payTime));
                    tv_order_buttonHollow.setText(BUTTON_TYPE_TITLE_CANCEL);
                    tv_order_buttonHollow.setVisibility(View.VISIBLE);
                    tv_order_buttonSolid.setText(BUTTON_TYPE_TITLE_CONTACT_MERCHANT);
                    tv_order_buttonSolid.setVisibility(View.VISIBLE);
                    break;
                // Waiting for a rider: only the solid button is set, to contact the merchant; the
                // hollow button keeps its layout default.
                case "4":
                    tv_order_status.setText("待骑手接待");
                    infoContentBodyArray.add(new OrderInfoContentBody("支付时间", data.payTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("商家接单时间", data.receiveTime));
                    tv_order_buttonSolid.setText(BUTTON_TYPE_TITLE_CONTACT_MERCHANT);
                    tv_order_buttonSolid.setVisibility(View.VISIBLE);
                    break;
                // Waiting for pickup: adds the rider acceptance time and switches the solid button
                // to contacting the rider.
                case "5":
                    tv_order_status.setText("待骑手取货");
                    infoContentBodyArray.add(new OrderInfoContentBody("支付时间", data.payTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("商家接单时间", data.receiveTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("骑手接单时间", data.riderReceiveTime));
                    tv_order_buttonSolid.setText(BUTTON_TYPE_TITLE_CONTACT_RIDER);
                    tv_order_buttonSolid.setVisibility(View.VISIBLE);
                    break;
                // In delivery: adds the pickup time and shows the estimated arrival in the tips
                // line.
                case "6":
                    tv_order_status.setText("配送中");
                    infoContentBodyArray.add(new OrderInfoContentBody("支付时间", data.payTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("商家接单时间", data.receiveTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("骑手接单时间", data.riderReceiveTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("骑手取货时间", data.pickupTime));
                    tv_order_tips.setText("预计" + data.estimatedTime + "送达");
                    tv_order_tips.setVisibility(View.VISIBLE);
                    tv_order_buttonSolid.setText(BUTTON_TYPE_TITLE_CONTACT_RIDER);
                    tv_order_buttonSolid.setVisibility(View.VISIBLE);
                    break;
                // Self-pickup: reveals the coupon code block and sets no buttons.
                case "7":
                    tv_order_status.setText("待自提");
                    infoContentBodyArray.add(new OrderInfoContentBody("支付时间", data.payTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("商家接单时间", data.receiveTime));
                    //显示券码
                    fv_volumeGroup.setVisibility(View.VISIBLE);
                    tv_volume_code.setText(data.couponCode);
                    break;
                // Awaiting review: lists every timestamp up to completion, and the solid button
                // opens the evaluation screen.
                case "8"://评价
                    tv_order_status.setText("待评价");
                    infoContentBodyArray.add(new OrderInfoContentBody("支付时间", data.payTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("商家接单时间", data.receiveTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("骑手接单时间", data.riderReceiveTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("骑手取货时间", data.pickupTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("完成时间", data.endTime));
                    tv_order_buttonSolid.setText(BUTTON_TYPE_TITLE_EVALUATION);
                    tv_order_buttonSolid.setVisibility(View.VISIBLE);
                    break;
                // Completed: same rows as status "8" but no button is set. Any unlisted status
                // shows only the three base rows.
                case "9":
                    tv_order_status.setText("已完成");
                    infoContentBodyArray.add(new OrderInfoContentBody("支付时间", data.payTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("商家接单时间", data.receiveTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("骑手接单时间", data.riderReceiveTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("骑手取货时间", data.pickupTime));
                    infoContentBodyArray.add(new OrderInfoContentBody("完成时间", data.endTime));
                    break;
            }
            // Handed over after the switch so that the rows for the status are included.
            orderInfoContentAdapter.setItems(infoContentBodyArray);
        }
    }


    /**
     * Example: SKUs with prices 12.50 and 3.00, quantities 2 and 1, and point prices 100 and 0
     * give a total of 28.00, 3 items and 100 points, and leave isGoodsIntegralPay false.
     */
    private void maxGoodsPriceOrIntegral(List<GoodsSkuBody> goodsSkuList) {
        // Starting at scale 2 means an empty SKU list still produces "0.00".
        BigDecimal totalPrice = new BigDecimal("0.00");
        int alphabeticTotal = 0;
        for (int i = 0; i < goodsSkuList.size(); i++) {
            // BigDecimal keeps the sum exact; there is no double rounding in the multiply and add.
            BigDecimal price = new BigDecimal(goodsSkuList.get(i).unitPrice);
            BigDecimal number = new BigDecimal(goodsSkuList.get(i).purchaseQuantity);
            totalPrice = totalPrice.add(price.multiply(number));
            // Point prices are summed once per SKU line and are not multiplied by
            // purchaseQuantity.
            maxGoodsIntegral += goodsSkuList.get(i).integralPrice;
            if (isGoodsIntegralPay) {
                // Once false it stays false, so points payment needs a non-zero points price on
                // every SKU.
                isGoodsIntegralPay = goodsSkuList.get(i).integralPrice != 0;
            }
            alphabeticTotal += goodsSkuList.get(i).purchaseQuantity;
        }
        // The item count is the sum of the quantities, not the number of SKU lines.
        tv_order_productNumber.setText("合计" + alphabeticTotal + "件");
        //合计价格
        maxGoodsPrice = totalPrice.toString();
    }

    /**
     * The hollow and solid buttons are dispatched by their current label, so their action follows
     * whatever showOrderDetails set for the status.
     */
    @OnClick({R.id.tv_order_buttonHollow, R.id.tv_order_buttonSolid, R.id.tv_order_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_buttonHollow://取消订单
                if (tv_order_buttonHollow.getText().equals(BUTTON_TYPE_TITLE_CANCEL)) {
                    // Position 0 is passed and the callback ignores it. On success the event
                    // carries the delivery method, so the matching order list can refresh.
                    new OrderCancelDialog(this, 0, mOrderID, new OrderCancelDialog.OnOrderCancelListener() {
                        @Override
                        public void onCancelSuccess(int position) {
                            EventBus.getDefault().post(new EventOrderRefreshArray(orderDetailsBody.deliveryMethod, EventOrderRefreshArray.CANCEL_STATUS));
                            finish();
                        }
                    }).show();
                }
                break;
            case R.id.tv_order_buttonSolid://评价、联系骑手、联系卖家
                if (tv_order_buttonSolid.getText().equals(BUTTON_TYPE_TITLE_EVALUATION)) {
                    // Opens the evaluation screen without finishing this one.
                    OrderEvaluationActivity.startActivity(this,mOrderID);
                } else if (tv_order_buttonSolid.getText().equals(BUTTON_TYPE_TITLE_CONTACT_RIDER)) {
                    //联系骑手
                    OrderContactDialog contactDialog = new OrderContactDialog(this, orderDetailsBody.riderPhone, OrderContactDialog.TYPE_RIDER);
                    // Both contact dialogs take their phone numbers from the parsed details, so
                    // they rely on the details response having arrived.
                    contactDialog.show();
                } else if (tv_order_buttonSolid.getText().equals(BUTTON_TYPE_TITLE_CONTACT_MERCHANT)) {
                    //联系卖家
                    OrderContactDialog contactDialog = new OrderContactDialog(this, orderDetailsBody.sellerPhone, OrderContactDialog.TYPE_SELLER);
                    contactDialog.show();
                } else if (tv_order_buttonSolid.getText().equals(BUTTON_TYPE_TITLE_SHARE)) {//分享

                }
                break;
            case R.id.tv_order_pay://付款
                if (orderDetailsBody != null) {
                    // Sends the server's orderId with the current payment type; the result comes
                    // back in onHttpSucceed under the createOrder branch.
                    mallApi.createOrder(orderDetailsBody.orderId, mPaymentType, this);
                }
                break;

        }
    }

    private void showPay(Body body) {
        // Read before branching so that every success path can pass the same trade number to
        // SuccessActivity.
        String tradeNo = body.dataMap().get("tradeNo");
        switch (mPaymentType) {
            case PAYMENT_TYPE_WECHAT://微信
                WeChatPay.Builder wxPay = new WeChatPay.Builder(this);
                //传过来的数据
                WXPayBody wxPayBody = JsonParser.parseJSONObject(WXPayBody.class, body.dataMap().get("body"));
                wxPay.appId(wxPayBody.appId);
                wxPay.partnerId(wxPayBody.partnerId);
                wxPay.prepayId(wxPayBody.prepayId);
                wxPay.nonceStr(wxPayBody.nonceStr);
                wxPay.timeStamp(wxPayBody.timeStamp);
                wxPay.packageValue(wxPayBody.packageValue);
                wxPay.sign(wxPayBody.sign);
                wxPay.listener((errCode, errMsg) -> {
                    // A code of 1 takes the success path, -2 shows the cancel toast and -1 shows
                    // the failure toast; any other code shows nothing.
                    if (errCode == 1) {
                        EventBus.getDefault().post(new EventOrderRefreshArray(orderDetailsBody.deliveryMethod, EventOrderRefreshArray.PAY_STATUS));
                        SuccessActivity.startActivity(this, tradeNo, mOrderID);
                        finish();
                    } else if (errCode == -2) {
                        showToast("取消支付");
                    } else if (errCode == -1) {
                        showToast("支付失败");
                    }
                });
                //扩展数据
                wxPay.extData(this.getString(R.string.app_name) + "购买商品");
                wxPay.build();
                break;
            case PAYMENT_TYPE_INTEGRAL://积分
                // Points payment has no SDK step: once createOrder has answered, it is treated as
                // paid straight away.
                EventBus.getDefault().post(new EventOrderRefreshArray(orderDetailsBody.deliveryMethod, EventOrderRefreshArray.PAY_STATUS));
                SuccessActivity.startActivity(this, tradeNo, mOrderID);
                finish();
                break;
            case PAYMENT_TYPE_ALI://支付宝
                AliPay.Builder ali = new AliPay.Builder(this);
                ali.orderInfo(body.dataMap().get("body"));
                ali.listener((resultStatus, result, memo) -> {
                    // "9000" takes the success path, "6001" shows the cancel toast, and every
                    // other status shows the failure toast.
                    if (resultStatus.equals("9000")) {
                        EventBus.getDefault().post(new EventOrderRefreshArray(orderDetailsBody.deliveryMethod, EventOrderRefreshArray.PAY_STATUS));
                        SuccessActivity.startActivity(this, tradeNo, mOrderID);
                        finish();
                    } else if (resultStatus.equals("6001")) {
                        showToast("取消支付");
                    } else {
                        showToast("支付失败");
                    }
                });
                ali.build();
                break;
        }
    }


}
