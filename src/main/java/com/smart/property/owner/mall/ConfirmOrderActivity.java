/*
 * Runs the order confirmation screen. It reads a parcelled ConfirmOrderBody, lets the user pick
 * delivery method, address, coupon and payment type, and keeps the payable total current. Requests
 * run in a chain: integralTotal on start, then addressList (only when the merchant delivers) and
 * orderCoupon, then deliveryFee once an address is known, with each reply routed in onHttpSucceed
 * by a substring of its URL. Submitting writes the choices into confirmOrderBody and calls
 * subOrder, then createOrder with the returned id, then either opens SuccessActivity or hands the
 * payload to WeChat Pay or Alipay. Address changes arrive over EventBus between registration in
 * onPrepare and removal in onDestroy.
 */
package com.smart.property.owner.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.adapter.ConfirmOrderProductAdapter;
import com.smart.property.owner.mall.body.ConfirmOrderBody;
import com.smart.property.owner.mall.body.ConfirmOrderCouponBody;
import com.smart.property.owner.mall.body.DeliveryFeeBody;
import com.smart.property.owner.mall.event.EventConfirmOrderChangeShoppingCart;
import com.smart.property.owner.mall.event.EventSelectAddress;
import com.smart.property.owner.mall.view.SelectCouponDialog;
import com.smart.property.owner.mine.AddressArrayActivity;
import com.smart.property.owner.mine.body.AddressBody;
import com.smart.property.owner.order.OrderActivity;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.widget.PromptDialog;
import com.smart.property.owner.wxapi.WXPayBody;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * confirmOrderBody is the single shared state: it is read for display and also written in place as
 * the request body sent by subOrder.
 */
public class ConfirmOrderActivity extends BaseAty {

    /**
     * onPrepare reads the body back with getParcelableExtra under the same key, so callers must
     * always go through this method or use KEY_CONFIRM_ORDER_DATA.
     */
    public static void startActivity(Context context, ConfirmOrderBody data) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(KEY_CONFIRM_ORDER_DATA, data);
        context.startActivity(intent);
    }

    //配送方式，1：自提， 2：配送
    private static final String DELIVERY_METHOD_SELF = "1";
    private static final String DELIVERY_METHOD_MERCHANT = "2";
    private static final String KEY_CONFIRM_ORDER_DATA = "confirmOrder";
    //支付方式，1：微信, 2：支付宝, 3：积分
    private static final String PAYMENT_TYPE_WECHAT = "1";
    private static final String PAYMENT_TYPE_ALI = "2";
    /**
     * Choosing points forces self pickup and drops the delivery fee and coupon from the total (see
     * changePaymentView and computeMaxPriceOrIntegral).
     */
    private static final String PAYMENT_TYPE_INTEGRAL = "3";


    @ViewInject(R.id.tv_order_addressNull)
    private TextView tv_order_addressNull;//无地址提示
    @ViewInject(R.id.tv_deliver_type)
    private TextView tv_deliver_type;//配送方式文字

    @ViewInject(R.id.tv_deliver_price)
    private TextView tv_deliver_price;//配送费用
    @ViewInject(R.id.tv_order_price)
    private TextView tv_order_price;//支付金额

    @ViewInject(R.id.recycler_product)
    private RecyclerView recycler_product;
    @ViewInject(R.id.tv_merchant_name)
    private TextView tv_merchant_name;
    @ViewInject(R.id.tv_order_productNumber)
    private TextView tv_order_productNumber;

    @ViewInject(R.id.tv_order_address)
    private TextView tv_order_address;
    @ViewInject(R.id.tv_order_consignee)
    private TextView tv_order_consignee;
    @ViewInject(R.id.tv_order_selfDate)
    private TextView tv_order_selfDate;

    @ViewInject(R.id.tv_order_deliveryProperty)
    private CheckedTextView tv_order_deliveryProperty;
    @ViewInject(R.id.tv_order_deliverySelf)
    private CheckedTextView tv_order_deliverySelf;


    @ViewInject(R.id.tv_order_coupon)
    private TextView tv_order_coupon;//优惠券

    @ViewInject(R.id.ev_order_remarks)
    private EditText ev_order_remarks;//备注


    /**
     * Disabled while subOrder is in flight so the order cannot be sent twice, and re-enabled when
     * subOrder fails.
     */
    @ViewInject(R.id.tv_order_submit)
    private TextView tv_order_submit;

    /**
     * Both Api objects are created in onPrepare and must exist before any request, reply or
     * address event uses them.
     */
    private MallApi mallApi;
    private MineApi mineApi;

    private ConfirmOrderProductAdapter productAdapter;
    private ConfirmOrderBody confirmOrderBody;
    /**
     * Last deliveryFee reply. It is null before the reply and while no address is selected, and
     * the fee then counts as 0 both on screen and in the request.
     */
    private DeliveryFeeBody deliveryFeeBody;



    //支付方式，1：微信, 2：支付宝,3:积分
    private String mPaymentType = "";
    /**
     * Filled by the orderCoupon reply and replaced by the list the coupon dialog hands back after
     * a selection.
     */
    private List<ConfirmOrderCouponBody> confirmOrderCouponBodyList = new ArrayList<ConfirmOrderCouponBody>();
    // 订单优惠券可用数量
    private int mCouponIsAvailableNumber;

    /**
     * Address used for delivery. It stays null until a default is loaded or the user picks one,
     * and the delivery fee is only requested while it is set.
     */
    private AddressBody mSelectAddressBody;
    // 选中优惠券
    private ConfirmOrderCouponBody mSelectCouponBody = null;

    /**
     * Goods total plus delivery fee minus coupon, as a BigDecimal string clamped at "0.00". It is
     * also sent as the amount when coupons are requested.
     */
    private String maxOrderPrice = "0.00";
    /**
     * Sum of each SKU's integralPrice, recomputed from zero on every computeMaxPriceOrIntegral
     * call.
     */
    private int maxOrderIntegral = 0;
    /**
     * Goods subtotal only, taken before the fee is added and the coupon taken off.
     */
    private String maxGoodsPrice = "0.00";

    @ViewInject(R.id.radio_group)
    private RadioGroup radio_group;
    @ViewInject(R.id.rv_deliver_group)
    private RelativeLayout rv_deliver_group;
    @ViewInject(R.id.radio_payment_integral)
    private RadioButton radio_payment_integral;
    @ViewInject(R.id.radio_payment_weChat)
    private RadioButton radio_payment_weChat;
    @ViewInject(R.id.radio_payment_alipay)
    private RadioButton radio_payment_alipay;

    /**
     * -1 means the points balance has not arrived yet. Until then computeMaxPriceOrIntegral leaves
     * the points radio button's enabled state alone.
     */
    private int mUserIntegralTotal = -1;

    //创建的订单编号
    private String mCreateOrderID;

    /**
     * isDefault reloads the address list, and the reply then picks the default. A delete clears
     * the selection only when the deleted id matches the selected one, and any other event adopts
     * the sent address. With an address left, the fee is requested and its reply redraws the
     * screen. Without one, the fee is cleared and the screen is redrawn at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectAddress(EventSelectAddress eventSelectAddress) {
        if (eventSelectAddress.isDefault) {
            mineApi.addressList(this);
        } else {
            if (eventSelectAddress.isDelete) {
                //选择地址删除指定地址,就把它置空
                if (mSelectAddressBody != null && mSelectAddressBody.getReceivingAddressId().equals(eventSelectAddress.addressBody.getReceivingAddressId())) {
                    mSelectAddressBody = null;
                }
            } else {
                mSelectAddressBody = eventSelectAddress.addressBody;
            }
            if (mSelectAddressBody != null) {
                mallApi.deliveryFee(mSelectAddressBody.getLatitude(), mSelectAddressBody.getLongitude(), confirmOrderBody.merchantId, this);
            } else {
                // Dropping the old fee keeps computeMaxPriceOrIntegral from still adding it once
                // no address is selected.
                deliveryFeeBody = null;

                tv_order_addressNull.setText("请添加收货地址");

                changeDeliveryMethod();
            }
            // Runs before the fee reply arrives, so the address text shows at once and the fee and
            // time follow when changeDeliveryMethod runs on the reply.
            showAddressInfo(mSelectAddressBody);
        }
    }


    /**
     * Order matters. The body must be read before initDeliverButtonView and the totals use it, and
     * showPayment must set mPaymentType before computeMaxPriceOrIntegral compares against it. The
     * Api objects can be created afterwards because none of the earlier steps sends a request.
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();
        EventBus.getDefault().register(this);

        confirmOrderBody = getIntent().getParcelableExtra(KEY_CONFIRM_ORDER_DATA);

        initDeliverButtonView();

        tv_order_productNumber.setText("共计" + confirmOrderBody.productNumber + "件");
        // 初始默认微信支付
        showPayment();

        //计算最大订单金额
        computeMaxPriceOrIntegral();

        mineApi = new MineApi();
        mallApi = new MallApi();

        setNavigationColor(R.color.confirmOrder);
        setNavigationTitle("确认订单");
        getNavigationTitle().setTextColor(Color.WHITE);
        setStatusBarColor(R.color.confirmOrder);

        initProductRecyclerView();
    }


    /**
     * Shows the merchant name and lists confirmOrderBody.goodsSkuList in a vertical RecyclerView.
     */
    private void initProductRecyclerView() {
        tv_merchant_name.setText(confirmOrderBody.merchantName);
        // 设置产品布局管理器
        recycler_product.setLayoutManager(new LinearLayoutManager(this));
        // 设置产品适配器
        productAdapter = new ConfirmOrderProductAdapter(this);
        recycler_product.setAdapter(productAdapter);
        productAdapter.setItems(confirmOrderBody.goodsSkuList);
    }

    /**
     * Maps businessDeliveryMethod to the delivery buttons. BUSINESS_DELIVERY_ALL shows both buttons
     * with merchant delivery preselected, and BUSINESS_DELIVERY_METHOD_MERCHANT offers merchant
     * delivery only. BUSINESS_DELIVERY_METHOD_SELF offers pickup only, shown in the property button
     * relabelled as store pickup while deliveryMethod is set to self.
     */
    private void initDeliverButtonView() {
        // If businessDeliveryMethod matches none of the three constants, deliveryMethod keeps the
        // value parcelled in and both buttons keep their layout state.
        if (ConfirmOrderBody.BUSINESS_DELIVERY_ALL.equals(confirmOrderBody.businessDeliveryMethod)) {
            //显示和选中到商业配送
            confirmOrderBody.deliveryMethod = DELIVERY_METHOD_MERCHANT;
            tv_order_deliveryProperty.setChecked(true);
            tv_order_deliveryProperty.setVisibility(View.VISIBLE);

            tv_order_deliverySelf.setChecked(false);
            tv_order_deliverySelf.setVisibility(View.VISIBLE);
        } else if (ConfirmOrderBody.BUSINESS_DELIVERY_METHOD_MERCHANT.equals(confirmOrderBody.businessDeliveryMethod)) {
            //显示和选中到商业配送
            confirmOrderBody.deliveryMethod = DELIVERY_METHOD_MERCHANT;
            tv_order_deliveryProperty.setChecked(true);
            tv_order_deliveryProperty.setVisibility(View.VISIBLE);

            tv_order_deliverySelf.setChecked(false);
            tv_order_deliverySelf.setVisibility(View.GONE);

        } else if (ConfirmOrderBody.BUSINESS_DELIVERY_METHOD_SELF.equals(confirmOrderBody.businessDeliveryMethod)) {//到店自取
            //显示和选中到商业自提
            confirmOrderBody.deliveryMethod = DELIVERY_METHOD_SELF;
            tv_order_deliveryProperty.setChecked(true);
            tv_order_deliveryProperty.setVisibility(View.VISIBLE);
            tv_order_deliveryProperty.setText("到店自取");

            tv_order_deliverySelf.setChecked(false);
            tv_order_deliverySelf.setVisibility(View.GONE);

        }
        //地址匹配
        changeDeliveryMethod();
    }

    /**
     * WeChat is checked before the listener is attached, so this first check does not run
     * changePaymentView. The points button is only made visible when the order allows points, and
     * otherwise keeps its layout visibility.
     */
    private void showPayment() {
        radio_payment_weChat.setChecked(true);
        mPaymentType = PAYMENT_TYPE_WECHAT;
        if (confirmOrderBody.isIntegralPay) {
            radio_payment_integral.setVisibility(View.VISIBLE);
        }
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the group's checked id rather than the callback argument. An unknown id
                // leaves mPaymentType unchanged but still refreshes the view.
                switch (radio_group.getCheckedRadioButtonId()) {
                    case R.id.radio_payment_alipay:
                        mPaymentType = PAYMENT_TYPE_ALI;
                        break;
                    case R.id.radio_payment_integral:
                        mPaymentType = PAYMENT_TYPE_INTEGRAL;
                        break;
                    case R.id.radio_payment_weChat:
                        mPaymentType = PAYMENT_TYPE_WECHAT;
                        break;
                    default:
                        break;
                }
                Log.e("zzzz ", "changePaymentView   radio_group");
                changePaymentView();
            }
        });
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        showLoadingDialog(LoadingMode.DIALOG);
        mineApi.integralTotal(this);
    }


    @OnClick({R.id.addressGroup, R.id.tv_order_submit, R.id.tv_order_deliverySelf, R.id.tv_order_deliveryProperty, R.id.tv_order_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addressGroup:
                // The address list only opens for delivery. In self pickup the same area shows the
                // shop's address instead.
                if (confirmOrderBody.deliveryMethod == DELIVERY_METHOD_MERCHANT)
                    AddressArrayActivity.startActivity(ConfirmOrderActivity.this, AddressArrayActivity.START_CONFIRM_ORDER);
                break;
            // Selecting delivery or pickup flips both check marks, updates the body and then
            // redraws address, fee and total through changeDeliveryMethod.
            case R.id.tv_order_deliveryProperty:
                tv_order_deliverySelf.setChecked(false);
                tv_order_deliveryProperty.setChecked(true);
                confirmOrderBody.deliveryMethod = DELIVERY_METHOD_MERCHANT;
                changeDeliveryMethod();
                break;
            case R.id.tv_order_deliverySelf:
                tv_order_deliverySelf.setChecked(true);
                tv_order_deliveryProperty.setChecked(false);
                confirmOrderBody.deliveryMethod = DELIVERY_METHOD_SELF;
                changeDeliveryMethod();
                break;
            // Builds the request body step by step from the current screen state before anything
            // is sent.
            case R.id.tv_order_submit:
                if (confirmOrderBody == null) {
                    showToast("提交订单失败,请退出重试");
                    return;
                }

                if (confirmOrderBody.deliveryMethod == DELIVERY_METHOD_MERCHANT) {
                    if (mSelectAddressBody == null) {
                        showToast("请选择收货地址");
                        return;
                    }
                    // Only delivery orders carry a receiving address id.
                    confirmOrderBody.receivingAddressId = mSelectAddressBody.getReceivingAddressId();
                }

                if (confirmOrderBody.deliveryMethod.equals(DELIVERY_METHOD_SELF)) {
                    confirmOrderBody.deliveryFee = "0";
                }

                // This if/else overrides the pickup line above. Fee and estimated time come from
                // deliveryFeeBody only for delivery with a known fee, and otherwise are "0" and
                // empty.
                if (deliveryFeeBody != null && confirmOrderBody.deliveryMethod.equals(DELIVERY_METHOD_MERCHANT)) {
                    confirmOrderBody.deliveryFee = deliveryFeeBody.getDeliveryMoney();
                    confirmOrderBody.estimatedTime = deliveryFeeBody.getDeliveryTime();
                } else {
                    confirmOrderBody.deliveryFee = "0";
                    confirmOrderBody.estimatedTime = "";
                }

                // "2" is sent with the selected couponUserId. "1" is sent otherwise, and also for
                // points payment even when a coupon is still selected.
                if (mPaymentType == PAYMENT_TYPE_INTEGRAL) {
                    confirmOrderBody.useCoupon = "1";
                } else if (mSelectCouponBody != null) {
                    confirmOrderBody.useCoupon = "2";
                    confirmOrderBody.couponUserId = mSelectCouponBody.couponUserId;
                } else {
                    confirmOrderBody.useCoupon = "1";
                }

                confirmOrderBody.remarks = ev_order_remarks.getText().toString().trim();

                if (mPaymentType.isEmpty()) {
                    showToast("请选择支付方式");
                    return;
                }
                confirmOrderBody.payType = mPaymentType;

                // Points payment needs confirmation first, and only the dialog's right button
                // sends the order. Other payment types submit at once.
                if (mPaymentType.equals(PAYMENT_TYPE_INTEGRAL)) {
                    new PromptDialog().setContent("是否使用积分支付?").setPromptListener(new PromptDialog.PromptListener() {
                        @Override
                        public void onButtonListener(int button) {
                            if (button == PromptDialog.BTN_RIGHT) {
                                showLoadingDialog(LoadingMode.DIALOG);
                                tv_order_submit.setEnabled(false);
                                mallApi.subOrder(confirmOrderBody, ConfirmOrderActivity.this);
                            }
                        }
                    }).show(getSupportFragmentManager(), PromptDialog.class.getName());

                } else {
                    showLoadingDialog(LoadingMode.DIALOG);
                    tv_order_submit.setEnabled(false);
                    mallApi.subOrder(confirmOrderBody, this);
                }
                break;
            // The dialog only opens when coupons were loaded and points are not chosen. pos -1
            // clears the selection. Any other pos adopts the dialog's list and takes that index,
            // so the index always refers to the list returned. For example, goods 30.00 with fee 6
            // and a 10 coupon recompute to 26.00.
            case R.id.tv_order_coupon:
                if (confirmOrderCouponBodyList != null && confirmOrderCouponBodyList.size() > 0 && !mPaymentType.equals(PAYMENT_TYPE_INTEGRAL)) {
                    new SelectCouponDialog(this, ConfirmOrderActivity.this, confirmOrderCouponBodyList, new SelectCouponDialog.OnSelectCouponListener() {
                        @Override
                        public void onSelectCoupon(List<ConfirmOrderCouponBody> couponList, int pos) {
                            if (pos == -1) {
                                mSelectCouponBody = null;
                                tv_order_coupon.setText(mCouponIsAvailableNumber + "张可用优惠券");
                                tv_order_coupon.setTextColor(Color.parseColor("#999999"));
                            } else {
                                confirmOrderCouponBodyList = couponList;
                                mSelectCouponBody = confirmOrderCouponBodyList.get(pos);
                                tv_order_coupon.setText("-" + getString(R.string.unit) + mSelectCouponBody.faceValue + "元");
                                tv_order_coupon.setTextColor(Color.parseColor("#FF4545"));
                            }
                            computeMaxPriceOrIntegral();
                        }
                    }).show();
                }
                break;
        }
    }


    /**
     * Each branch is keyed by an endpoint name found in the URL, and the first match wins. The
     * loading dialog is closed for every reply, so branches that chain another request reopen it
     * themselves.
     */
    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        dismissLoadingDialog();
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("addressList")) {//获取到地址之后的结果
                List<AddressBody> addressBodyList = JsonParser.parseJSONArray(AddressBody.class, body.getData());
                if (addressBodyList != null && addressBodyList.size() > 0) {
                    //首先选出默认地址
                    for (AddressBody addressBody : addressBodyList) {
                        // "Y" marks the default address. The loop stops at the first one, and when
                        // none is marked the previous selection, if any, is kept.
                        if (addressBody.getIsDefault().equals("Y")) {
                            mSelectAddressBody = addressBody;
                            break;
                        }
                    }
                    if (mSelectAddressBody == null) {
                        tv_order_addressNull.setText("请选择收货地址");
                    }
                } else {
                    tv_order_addressNull.setText("请添加收货地址");
                }
                showAddressInfo(mSelectAddressBody);
                // The fee is only requested with an address, because it is computed from the
                // address's latitude and longitude.
                if (mSelectAddressBody != null) {
                    mallApi.deliveryFee(mSelectAddressBody.getLatitude(), mSelectAddressBody.getLongitude(), confirmOrderBody.merchantId, this);
                }
            } else if (response.url().contains("deliveryFee")) {//获取到配送费之后的结果
                // changeDeliveryMethod then shows the delivery time and fee and recomputes the
                // total with the new fee.
                deliveryFeeBody = JsonParser.parseJSONObject(DeliveryFeeBody.class, body.getData());
                changeDeliveryMethod();
            } else if (response.url().contains("orderCoupon")) {
                confirmOrderCouponBodyList = DefaultUtils.toArrayList(body.getData(), ConfirmOrderCouponBody.class);
                mCouponIsAvailableNumber = 0;
                for (ConfirmOrderCouponBody couponBody : confirmOrderCouponBodyList) {
                    //判断该优惠券是否可用
                    if (couponBody.isAvailable.equals("1")) {
                        mCouponIsAvailableNumber++;
                    }
                }
                // The label counts only usable coupons, even though the list keeps unusable ones
                // for the dialog.
                tv_order_coupon.setText(mCouponIsAvailableNumber + "张可用优惠券");
            } else if (response.url().contains("subOrder")) {
                //提交完成之后给服务器发送请求创建订单
                if (confirmOrderBody.fromCart) {
                    // Posted only when the order started from the cart, for subscribers elsewhere.
                    EventBus.getDefault().post(new EventConfirmOrderChangeShoppingCart());
                }
                // The reply's data is the new order id, and it must be kept for createOrder and
                // the success screen.
                mCreateOrderID = body.getData();
                showLoadingDialog(LoadingMode.DIALOG);
                mallApi.createOrder(mCreateOrderID, mPaymentType, this);
            } else if (response.url().contains("createOrder")) {
                // A true "flag" goes straight to SuccessActivity with the returned tradeNo.
                // Otherwise the payload goes to showPay, which picks the payment channel.
                if (Boolean.parseBoolean(body.dataMap().get("flag"))) {
                    SuccessActivity.startActivity(this, body.dataMap().get("tradeNo"), mCreateOrderID);
                    finish();
                } else {
                    showPay(body);
                }
            } else if (response.url().contains("integralTotal")) {
                // The new balance takes effect at the next computeMaxPriceOrIntegral call, which
                // is when the points button is enabled or disabled.
                mUserIntegralTotal = Integer.parseInt(body.dataMap().get("integral"));

                // The address list is only needed when the merchant delivers. Coupons are
                // requested with maxOrderPrice as it stands, with no delivery fee yet, since the
                // fee arrives later.
                if (ConfirmOrderBody.BUSINESS_DELIVERY_METHOD_MERCHANT.equals(confirmOrderBody.businessDeliveryMethod) || ConfirmOrderBody.BUSINESS_DELIVERY_ALL.equals(confirmOrderBody.businessDeliveryMethod)) {
                    //支持配送时获取收货地址
                    mineApi.addressList(this);
                }
                mallApi.orderCoupon(
                        maxOrderPrice,
                        confirmOrderBody.merchantId, this);
            }
        } else {
            // On a server-side failure the message is shown, and the submit button is re-enabled
            // only when the failed call was subOrder.
            showToast(body.getMsg());
            if (response.url().contains("subOrder")) {
                tv_order_submit.setEnabled(true);
            }

        }
    }


    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // A transport failure on subOrder also hands the submit button back to the user.
        if (response.url().contains("subOrder")) {
            tv_order_submit.setEnabled(true);
        }
    }

    /**
     * Fills the consignee and address only for delivery with an address. Any other case blanks
     * address, consignee, time and fee and shows the prompt text set elsewhere.
     */
    private void showAddressInfo(AddressBody addressBody) {
        if (addressBody != null && confirmOrderBody.deliveryMethod.equals(DELIVERY_METHOD_MERCHANT)) {
            tv_order_address.setText(addressBody.getArea() + addressBody.getAddress());
            tv_order_consignee.setText(addressBody.getConsignee() + "\t\t" + addressBody.getPhone());
            tv_order_addressNull.setVisibility(View.GONE);
        } else {
            tv_order_addressNull.setVisibility(View.VISIBLE);
            tv_order_address.setText("");
            tv_order_consignee.setText("");
            tv_order_selfDate.setText("");
            tv_deliver_price.setText("");
        }
    }

    /**
     * For self pickup it shows the shop's address, name and opening hours and hides the fee. For
     * delivery it shows the address, and adds the time and fee only when an address and fee are
     * known and points are not chosen. Both paths end by recomputing the total.
     */
    private void changeDeliveryMethod() {
        if (confirmOrderBody.deliveryMethod == DELIVERY_METHOD_SELF) {
            tv_order_selfDate.setText("自提时间：" + confirmOrderBody.businessStartTime + "~" + confirmOrderBody.businessEndTime);
            tv_order_address.setText(confirmOrderBody.businessAddress);
            tv_order_consignee.setText(confirmOrderBody.merchantName);

            tv_deliver_type.setText("配送方式：自提");
            tv_deliver_price.setText("");

            tv_order_addressNull.setVisibility(View.GONE);
            tv_deliver_price.setVisibility(View.GONE);
        } else if (confirmOrderBody.deliveryMethod == DELIVERY_METHOD_MERCHANT) {
            showAddressInfo(mSelectAddressBody);
            if (mSelectAddressBody != null && deliveryFeeBody != null && !mPaymentType.equals(PAYMENT_TYPE_INTEGRAL)) {
                tv_order_selfDate.setText("预计" + deliveryFeeBody.getDeliveryTime() + "送达");
                tv_deliver_price.setText(getString(R.string.unit) + deliveryFeeBody.getDeliveryMoney());
                tv_deliver_price.setVisibility(View.VISIBLE);
            }
            tv_deliver_type.setText("配送方式：物业配送");
        }

        //地址匹配之后开始计算购买的最大支付金额
        computeMaxPriceOrIntegral();
    }

    /**
     * Maps the payment type to a local code (0 Alipay, 1 WeChat, 2 points), which differs from the
     * numbering used in showPay.
     */
    private void changePaymentView() {
        int payType = -1;
        switch (mPaymentType) {
            case PAYMENT_TYPE_ALI:
                payType = 0;
                break;
            case PAYMENT_TYPE_WECHAT:
                payType = 1;
                break;
            case PAYMENT_TYPE_INTEGRAL:
                payType = 2;
                break;
        }
        switch (payType) {
            case 0:
            // Wallet payments re-enable delivery and coupons. The label shows the selected
            // coupon's value, or otherwise the available count, in red when coupons were loaded
            // and in grey when none were.
            case 1:
                tv_order_deliveryProperty.setEnabled(true);
                tv_order_coupon.setEnabled(true);
                if (mSelectCouponBody != null) {
                    tv_order_coupon.setText("-" + getString(R.string.unit) + mSelectCouponBody.faceValue + "元");
                    tv_order_coupon.setTextColor(Color.parseColor("#FF4545"));
                } else {
                    if (confirmOrderCouponBodyList != null && confirmOrderCouponBodyList.size() > 0) {
                        tv_order_coupon.setText(mCouponIsAvailableNumber + "张可用");
                        tv_order_coupon.setTextColor(Color.parseColor("#FF4545"));
                    } else {
                        tv_order_coupon.setText(mCouponIsAvailableNumber + "张可用");
                        tv_order_coupon.setTextColor(Color.parseColor("#999999"));
                    }
                }
                break;
            case 2:
                //积分支付只能到店自取
                if (!tv_order_deliverySelf.isChecked()) {
                    tv_order_deliverySelf.setChecked(true);
                    tv_order_deliveryProperty.setChecked(false);
                    confirmOrderBody.deliveryMethod = DELIVERY_METHOD_SELF;
                    changeDeliveryMethod();
                }
                // mSelectCouponBody is left as it was, so switching back to a wallet restores the
                // coupon label.
                tv_order_coupon.setText("0张可用");
                tv_order_coupon.setEnabled(false);

                tv_order_deliveryProperty.setEnabled(false);//积分状态上面不能选
                break;
        }
        //支持积分支付时,改变状态需要重新计算
        if (confirmOrderBody.isIntegralPay) {
            computeMaxPriceOrIntegral();
        }
    }

    /**
     * Example: SKUs at "12.50" x 2 and "5" x 1 give 30.00. A 6 fee for delivery gives 36.00, and a
     * 10 coupon gives 26.00. Points add each SKU's integralPrice once, without multiplying by
     * quantity.
     */
    private void computeMaxPriceOrIntegral() {
        BigDecimal priceDecimal = new BigDecimal("0.00");
        maxOrderIntegral = 0;

        for (ConfirmOrderBody.GoodsSkuBean goodsSkuBean : confirmOrderBody.goodsSkuList) {
            if (confirmOrderBody.isIntegralPay) {
                maxOrderIntegral += goodsSkuBean.integralPrice;
            }

            // BigDecimal keeps exact decimal cents. The result's scale follows the inputs, for
            // example 0.00 + 25.00 + 5 = 30.00.
            priceDecimal = priceDecimal.add(new BigDecimal(goodsSkuBean.price).multiply(new BigDecimal(goodsSkuBean.purchaseQuantity)));
        }
        maxGoodsPrice = priceDecimal.toString();

        if (deliveryFeeBody != null && !mPaymentType.equals(PAYMENT_TYPE_INTEGRAL) && confirmOrderBody.deliveryMethod.equals(DELIVERY_METHOD_MERCHANT)) {
            priceDecimal = priceDecimal.add(new BigDecimal(deliveryFeeBody.getDeliveryMoney()));
        }
        if (mSelectCouponBody != null && !mPaymentType.equals(PAYMENT_TYPE_INTEGRAL)) {
            priceDecimal = priceDecimal.subtract(new BigDecimal(mSelectCouponBody.faceValue));
        }
        maxOrderPrice = priceDecimal.toString();

        //判断用户积分
        if (confirmOrderBody.isIntegralPay && mUserIntegralTotal != -1) {
            // When the balance is short, points are unchecked and disabled. Checking WeChat also
            // fires the group listener, which recomputes once more, and that nested call stops
            // there because points is no longer checked.
            if (mUserIntegralTotal < maxOrderIntegral) {
                //还原积分支付
                if (radio_payment_integral.isChecked()) {
                    radio_payment_weChat.setChecked(true);
                    mPaymentType = PAYMENT_TYPE_WECHAT;
                }
                radio_payment_integral.setEnabled(false);
            } else {
                radio_payment_integral.setEnabled(true);
            }
        }
        // Example: a 50 coupon on 30.00 gives -20.00, so both the price and the points total are
        // reset to zero.
        if (priceDecimal.compareTo(new BigDecimal(0)) == -1) {
            maxOrderIntegral = 0;
            maxOrderPrice = "0.00";// 当最大金额小于0则归零
        }

        // Shows either points or the currency amount, depending on the current payment type.
        tv_order_price.setText(mPaymentType.equals(PAYMENT_TYPE_INTEGRAL) ? maxOrderIntegral + "积分" : getString(R.string.unit) + maxOrderPrice);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onPrepare so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);

    }

    private void showPay(Body body) {

        // Read before the switch because both SDK callbacks need it for the success screen.
        String tradeNo = body.dataMap().get("tradeNo");

        // Own numbering here: 0 WeChat, 1 Alipay, 2 points. An unknown type stays -1 and nothing
        // happens.
        int payType = -1;
        switch (mPaymentType) {
            case PAYMENT_TYPE_ALI:
                payType = 1;
                break;
            case PAYMENT_TYPE_WECHAT:
                payType = 0;
                break;
            case PAYMENT_TYPE_INTEGRAL:
                payType = 2;
                break;
            default:
                payType = -1;
        }
        switch (payType) {
            case 0:
                WeChatPay.Builder weChat = new WeChatPay.Builder(this);
                // The "body" entry holds the WeChat Pay parameters as JSON, copied field by field
                // into the builder.
                WXPayBody wxPayBody = JsonParser.parseJSONObject(WXPayBody.class, body.dataMap().get("body"));
                weChat.appId(wxPayBody.appId);
                weChat.partnerId(wxPayBody.partnerId);
                weChat.prepayId(wxPayBody.prepayId);
                weChat.nonceStr(wxPayBody.nonceStr);
                weChat.timeStamp(wxPayBody.timeStamp);
                weChat.packageValue(wxPayBody.packageValue);
                weChat.sign(wxPayBody.sign);
                // Code 1 counts as paid and opens the success screen. Any other result opens the
                // order list for this delivery method with a toast. The screen finishes either
                // way.
                weChat.listener((code, errMsg) -> {
                    if (code == 1) {
                        SuccessActivity.startActivity(this, tradeNo, mCreateOrderID);
                    } else {
                        OrderActivity.startActivity(this, confirmOrderBody.deliveryMethod);
                        showToast("支付失败");
                    }
                    finish();
                });
                weChat.extData(getString(R.string.app_name) + "购买商品");
                weChat.build();
                break;
            case 1:
                AliPay.Builder aliPay = new AliPay.Builder(this);
                // For Alipay the "body" entry is passed as the order info string as it is.
                aliPay.orderInfo(body.dataMap().get("body"));
                aliPay.listener((resultStatus, memo, result) -> {
                    // "9000" is the only result status treated as paid.
                    if (resultStatus.equals("9000")) {
                        SuccessActivity.startActivity(this, tradeNo, mCreateOrderID);
                    } else {
                        OrderActivity.startActivity(this, confirmOrderBody.deliveryMethod);
                        showToast("支付失败");
                    }
                    finish();
                });
                aliPay.build();
                break;
            case 2:
                // Points orders need no external SDK, so the createOrder reply completes the
                // purchase directly.
                SuccessActivity.startActivity(this, tradeNo, mCreateOrderID);
                finish();
                break;
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_confirm_order;
    }
}
