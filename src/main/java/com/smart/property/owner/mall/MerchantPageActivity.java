/*
 * Shows one merchant's page and its shopping cart. onHttpRequest waits for a location fix, then
 * requests storeInfo. onHttpSucceed parses that reply, requests goodsListCar and fills the header,
 * banner and three tabbed fragments. The goodsListCar reply updates the bottom settlement bar, is
 * broadcast as EventShopCarNext and refreshes an open SettlementDialog. Cart-change events from
 * other screens trigger another goodsListCar. The selected tab lives in checkLine's tag and
 * constraintCenterSet, which changeCheckLine updates for both tab clicks and swipes. Checkout from
 * the submit button or the dialog goes through confirmOrder.
 */
package com.smart.property.owner.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.ViewPager;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.StatusBar;
import com.android.view.BannerPager;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.FragmentAdapter;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.StartMapBody;
import com.smart.property.owner.mall.adapter.MerchantBannerAdapter;
import com.smart.property.owner.mall.body.ConfirmOrderBody;
import com.smart.property.owner.mall.body.MerchantDetailsBody;
import com.smart.property.owner.mall.body.ShoppingCartArrayBody;
import com.smart.property.owner.mall.event.EventConfirmOrderChangeShoppingCart;
import com.smart.property.owner.mall.event.EventProductChangeShoppingCart;
import com.smart.property.owner.mall.event.EventProductDetailsChangeShoppingCart;
import com.smart.property.owner.mall.event.EventShopCarNext;
import com.smart.property.owner.mall.event.EventShoppingCartChangerProduct;
import com.smart.property.owner.mall.view.SettlementDialog;
import com.smart.property.owner.mall.view.StartMapDialog;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.LocationHelper;
import com.smart.property.owner.utils.UserHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description : 商家详情
 */
public class MerchantPageActivity extends BaseAty {

    /**
     * Entry point for opening a merchant page: the id travels as an Intent extra under
     * KEY_MERCHANT_ID and is read back in onPrepare, so callers don't build the Intent themselves.
     */
    public static void startActivity(Context context, String merchantId) {
        Intent intent = new Intent(context, MerchantPageActivity.class);
        intent.putExtra(KEY_MERCHANT_ID, merchantId);
        context.startActivity(intent);
    }

    private static final String KEY_MERCHANT_ID = "merchantId";

    @ViewInject(R.id.iv_merchant_thumb)
    private ImageView iv_merchant_thumb;

    @ViewInject(R.id.tv_merchant_address)
    private TextView tv_merchant_address;

    @ViewInject(R.id.tv_merchant_title)
    private TextView tv_merchant_title;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.checkLine)
    private View checkLine;

    @ViewInject(R.id.tv_merchant_placeOrder)
    private TextView tv_merchant_placeOrder;

    @ViewInject(R.id.tv_merchant_comment)
    private TextView tv_merchant_comment;

    @ViewInject(R.id.tv_merchant_commentNumber)
    private TextView tv_merchant_commentNumber;

    @ViewInject(R.id.tv_merchant_info)
    private TextView tv_merchant_info;

    @ViewInject(R.id.tv_merchant_distance)
    private TextView tv_merchant_distance;

    @ViewInject(R.id.banner)
    private BannerPager banner;

    @ViewInject(R.id.tv_merchantNotice)
    private TextView tv_merchantNotice;

    @ViewInject(R.id.merchant_bottom_constraint)
    private ConstraintLayout merchant_bottom_constraint;

    @ViewInject(R.id.iv_merchant_shoppingCart)
    ImageView iv_merchant_shoppingCart;

    @ViewInject(R.id.tv_merchant_nullTips)
    TextView tv_merchant_nullTips;

    @ViewInject(R.id.tv_merchant_price)
    TextView tv_merchant_price;

    @ViewInject(R.id.tv_product_bottomNumber)
    TextView tv_product_bottomNumber;

    @ViewInject(R.id.tv_merchant_submit)
    TextView tv_merchant_submit;

    @ViewInject(R.id.iv_merchant_goTo)
    private ImageView iv_merchant_goTo;

    @ViewInject(R.id.merchant_center_constraint)
    private ConstraintLayout merchant_center_constraint;

    /**
     * Copy of merchant_center_constraint's constraints; changeCheckLine edits this copy and
     * applies it back to move the tab underline.
     */
    private ConstraintSet constraintCenterSet;

    private SettlementDialog settlementDialog;

    private String mMerchantId;

    private MallApi mallApi;

    /**
     * Null until the storeInfo reply is parsed; the navigation button and confirmOrder check it
     * before use.
     */
    private MerchantDetailsBody merchantDetailsBody;

    /**
     * Kept so showMerchantDetails can push the parsed details into the info tab after the pager is
     * built.
     */
    private MerchantInfoFragment merchantInfoFragment;

    /**
     * Starts empty and is replaced by each goodsListCar reply, whose parse result may be null; the
     * empty-cart branch and confirmOrder both allow for that.
     */
    private List<ShoppingCartArrayBody> shoppingCartBodyList = new ArrayList<>();

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_merchant_page;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationBarVisibility(View.GONE);
        StatusBar.setViewTransparent(this, null);
        StatusBar.setFontColor(this, false);
        // Registration lets the @Subscribe methods below receive cart-change events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mMerchantId = getIntent().getStringExtra(KEY_MERCHANT_ID);
        mallApi = new MallApi();
        constraintCenterSet = new ConstraintSet();
        // The clone must happen after view injection so the copy holds the layout's real
        // constraints.
        constraintCenterSet.clone(merchant_center_constraint);
        // Seeds the tag with the first tab's id, so changeCheckLine can cast the tag to int and
        // treats the order tab as already selected.
        checkLine.setTag(R.id.tv_merchant_placeOrder);
        checkRunTimePermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_PHONE_STATE"});
        // Background location is requested in its own call, separate from the foreground location
        // permissions above.
        checkRunTimePermissions(new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"});
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        Log.i("RRL", "-onHttpRequest");
        // The store request carries the user's coordinates, so it is sent only from inside the
        // location callback, not directly.
        LocationHelper.getInstance().setLocationListener(location -> {
            Log.i("RRL", "---->" + location.getAddress());
            showLoadingDialog(LoadingMode.DIALOG);
            UserHelper.setLatitude(location.getLatitude());
            UserHelper.setLongitude(location.getLongitude());
            // Clearing the listener after the first fix means later location updates don't send
            // storeInfo again.
            LocationHelper.getInstance().clearLocationListener();
            mallApi.storeInfo(mMerchantId, UserHelper.getLatitude(), UserHelper.getLongitude(), MerchantPageActivity.this);
        });
    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
    }

    /**
     * Built only once details exist, because the order fragment is created from
     * merchantDetailsBody; page order 0, 1, 2 matches the setCurrentItem indexes used in onClick.
     */
    private void initViewPager() {
        List<BaseFgt> list = new ArrayList<>();
        list.add(MerchantPlaceOrderFragment.getInstance(merchantDetailsBody));
        list.add(MerchantCommentFragment.getInstance(mMerchantId));
        merchantInfoFragment = new MerchantInfoFragment();
        list.add(merchantInfoFragment);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), list));
        // An offscreen limit equal to the page count keeps all three fragments alive while
        // swiping.
        viewPager.setOffscreenPageLimit(list.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        changeCheckLine(R.id.tv_merchant_placeOrder);
                        break;
                    case 1:
                        changeCheckLine(R.id.tv_merchant_comment);
                        break;
                    case 2:
                        changeCheckLine(R.id.tv_merchant_info);
                        break;
                    default:
                        break;
                }
                // The cart and settlement bar belongs only to the order tab, so it is hidden on
                // pages 1 and 2.
                merchant_bottom_constraint.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.tv_merchant_placeOrder, R.id.iv_back, R.id.tv_merchant_info, R.id.view_comment_click, R.id.iv_merchant_goTo, R.id.iv_merchant_shoppingCart,R.id.tv_merchant_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The comment tab's tap area is a separate view, so the underline is moved to
            // tv_merchant_comment's id rather than the clicked view's id.
            case R.id.view_comment_click:
                changeCheckLine(R.id.tv_merchant_comment);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tv_merchant_info:
                changeCheckLine(view.getId());
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.iv_merchant_goTo:
                // Ignored until storeInfo has loaded; the dialog needs the merchant's coordinates,
                // name and address.
                if (merchantDetailsBody != null) {
                    StartMapDialog startMapDialog = new StartMapDialog(this, new StartMapBody(merchantDetailsBody.getLatitude(), merchantDetailsBody.getLongitude(),
                            merchantDetailsBody.getMerchantName(), merchantDetailsBody.getAddress()));
                    startMapDialog.show();
                }
                break;
            case R.id.iv_merchant_shoppingCart:
                showSettlementDialog();
                break;
            case R.id.tv_merchant_placeOrder:
                changeCheckLine(view.getId());
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tv_merchant_submit:
                confirmOrder();
                break;
        }
    }

    private void changeCheckLine(int viewID) {
        // Skipping when the tag already matches avoids re-applying identical constraints when a
        // click is followed by the matching onPageSelected.
        if ((int) checkLine.getTag() == viewID) {
            return;
        }
        switch (viewID) {
            case R.id.tv_merchant_placeOrder:
                tv_merchant_placeOrder.setTextColor(Color.parseColor("#333333"));
                tv_merchant_comment.setTextColor(Color.parseColor("#999999"));
                tv_merchant_commentNumber.setTextColor(Color.parseColor("#999999"));
                tv_merchant_info.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_merchant_info:
                tv_merchant_placeOrder.setTextColor(Color.parseColor("#999999"));
                tv_merchant_comment.setTextColor(Color.parseColor("#999999"));
                tv_merchant_commentNumber.setTextColor(Color.parseColor("#999999"));
                tv_merchant_info.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.tv_merchant_comment:
                tv_merchant_placeOrder.setTextColor(Color.parseColor("#999999"));
                tv_merchant_comment.setTextColor(Color.parseColor("#333333"));
                tv_merchant_commentNumber.setTextColor(Color.parseColor("#333333"));
                tv_merchant_info.setTextColor(Color.parseColor("#999999"));
                break;
            default:
                break;
        }
        checkLine.setTag(viewID);
        // Both horizontal anchors are cleared before reconnecting; otherwise the previous tab's
        // connections would remain alongside the new ones.
        constraintCenterSet.clear(R.id.checkLine, ConstraintSet.RIGHT);
        constraintCenterSet.clear(R.id.checkLine, ConstraintSet.LEFT);
        constraintCenterSet.connect(R.id.checkLine, ConstraintSet.RIGHT, viewID, ConstraintSet.RIGHT);
        // The line is pinned to the chosen tab's left and right edges, so it sits under that tab;
        // only the comment tab adds a left margin of 50.
        constraintCenterSet.connect(R.id.checkLine, ConstraintSet.LEFT, viewID, ConstraintSet.LEFT,
                viewID == R.id.tv_merchant_comment ? 50 : 0);
        // Nothing moves on screen until the edited set is applied back to the layout.
        constraintCenterSet.applyTo(merchant_center_constraint);
    }

    @Override
    public void onHttpSucceed(HttpResponse httpResponse) {
        super.onHttpSucceed(httpResponse);
        dismissLoadingDialog();
        // Every reply is first parsed as a generic Body; the specific payload in getData is then
        // chosen by matching the request URL.
        Body body = JsonParser.parseJSONObject(Body.class, httpResponse.body());
        if (body.isSuccess()) {
            if (httpResponse.url().contains("storeInfo")) {
                merchantDetailsBody = JsonParser.parseJSONObject(MerchantDetailsBody.class, body.getData());
                // The cart request is chained here, so the cart is only ever loaded after store
                // details are available.
                mallApi.goodsListCar(mMerchantId, this);
                showMerchantDetails(merchantDetailsBody);
            } else if (httpResponse.url().contains("goodsListCar")) {
                shoppingCartBodyList = JsonParser.parseJSONArray(ShoppingCartArrayBody.class, body.getData());
                // Posted on every cart reply, successful, unsuccessful or failed, so subscribers
                // always get an answer, with the previous list when the request didn't succeed.
                EventBus.getDefault().post(new EventShopCarNext(shoppingCartBodyList));
                // Null or empty disables the submit button and shows the empty tip instead of
                // price and count.
                if (shoppingCartBodyList == null || shoppingCartBodyList.size() == 0) {
                    iv_merchant_shoppingCart.setImageResource(R.mipmap.ic_merchant_shopping_cart_null);
                    tv_merchant_nullTips.setVisibility(View.VISIBLE);
                    tv_merchant_price.setVisibility(View.GONE);
                    tv_product_bottomNumber.setVisibility(View.GONE);
                    tv_merchant_submit.setEnabled(false);
                    tv_merchant_submit.setBackgroundColor(Color.parseColor("#cccccc"));
                } else {
                    iv_merchant_shoppingCart.setImageResource(R.mipmap.ic_merchant_shopping_cart);
                    tv_merchant_nullTips.setVisibility(View.GONE);
                    tv_merchant_submit.setEnabled(true);
                    tv_merchant_submit.setBackgroundResource(R.drawable.shape_merchant_submit_bg);
                    // Total is the sum of selling price × quantity per line; starting from "0.00"
                    // keeps at least two decimals, e.g. 12.5 × 2 plus 3 × 1 gives 28.00 after the
                    // unit string.
                    BigDecimal bigDecimal = new BigDecimal("0.00");
                    for (int i = 0; i < shoppingCartBodyList.size(); i++) {
                        bigDecimal = bigDecimal.add(new BigDecimal(shoppingCartBodyList.get(i).getSellingPrice()).multiply(new BigDecimal(shoppingCartBodyList.get(i).getGoodsNumber())));
                    }
                    tv_merchant_price.setText(getString(R.string.unit) + bigDecimal);
                    tv_merchant_price.setVisibility(View.VISIBLE);
                    // The badge counts cart lines, not units: two lines of quantities 2 and 1 show
                    // 2.
                    tv_product_bottomNumber.setText(shoppingCartBodyList.size() + "");
                    tv_product_bottomNumber.setVisibility(View.VISIBLE);
                }
                // Only an open dialog is refreshed; a closed one gets the latest list in
                // showSettlementDialog when reopened.
                if (settlementDialog != null && settlementDialog.isShowing()) {
                    settlementDialog.setShoppingCartBodyList(shoppingCartBodyList);
                }
            } else if (httpResponse.url().contains("carGoodsNumber")) {

            }
        } else {
            if (httpResponse.url().contains("goodsListCar")) {
                EventBus.getDefault().post(new EventShopCarNext(shoppingCartBodyList));
            }
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // Network failures of the cart request still post EventShopCarNext with the last known
        // list, matching the unsuccessful-Body branch above.
        if (response.url().contains("goodsListCar")) {
            EventBus.getDefault().post(new EventShopCarNext(shoppingCartBodyList));
        }
    }

    /**
     * Fills the page from a parsed store reply; a null bean leaves the page unchanged, without
     * pager or tabs.
     */
    private void showMerchantDetails(MerchantDetailsBody bean) {
        if (bean != null) {
            initViewPager();
            if (merchantInfoFragment != null) {
                // Reads the field rather than bean; both hold the same object when called from
                // onHttpSucceed.
                merchantInfoFragment.showMerchantInfo(merchantDetailsBody);
            }
            ImageLoader.showRadius(ImageLoader.getImageUrl(bean.getAvatar()), iv_merchant_thumb, DefaultUtils.dip2px(10.0F), R.mipmap.ic_store_default);
            tv_merchant_address.setText(bean.getAddress());
            tv_merchant_title.setText(bean.getMerchantName());
            setNavigationTitle(bean.getMerchantName());
            // Distance is shown as the server value with "km" appended, with no unit conversion.
            tv_merchant_distance.setText(bean.getDistance() + "km");
            MerchantBannerAdapter bannerAdapter = new MerchantBannerAdapter(this);
            bannerAdapter.setItems(bean.getImgList());
            banner.setAdapter(bannerAdapter);
            tv_merchant_commentNumber.setText(bean.getEvaluationNumber());
            tv_merchantNotice.setText("公告:" + bean.getIntroduction());
            tv_merchant_address.setVisibility(View.VISIBLE);
            iv_merchant_goTo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listener is cleared too, in case the page closes before any location fix arrives.
        EventBus.getDefault().unregister(this);
        LocationHelper.getInstance().clearLocationListener();
    }

    /**
     * All four subscribers react the same way: any cart change made elsewhere reloads this
     * merchant's cart on the main thread, which then flows through onHttpSucceed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventProductChangeShoppingCar(EventProductChangeShoppingCart eventProductChangeShoppingCart) {
        mallApi.goodsListCar(mMerchantId, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventShoppingCartChangerProduct(EventShoppingCartChangerProduct event) {
        mallApi.goodsListCar(mMerchantId, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventProductDetailsChangeShoppingCart(EventProductDetailsChangeShoppingCart eventProductDetailsChangeShoppingCart) {
        mallApi.goodsListCar(mMerchantId, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventConfirmOrderChangeShoppingCart(EventConfirmOrderChangeShoppingCart eventConfirmOrderChangeShoppingCart) {
        mallApi.goodsListCar(mMerchantId, this);
    }

    /**
     * 显示结算Dialog
     */
    private void showSettlementDialog() {
        // The dialog is created once and reused; later calls only hand it the current list before
        // showing.
        if (settlementDialog == null) {
            settlementDialog = new SettlementDialog(this, this, mMerchantId, shoppingCartBodyList);
            settlementDialog.setOnSettlementListener(new SettlementDialog.OnSettlementListener() {
                @Override
                public void onConfirm() {
                    confirmOrder();
                }
            });
        } else {
            settlementDialog.setShoppingCartBodyList(shoppingCartBodyList);
        }
        settlementDialog.show();
    }

    /**
     * 确认订单
     */
    private void confirmOrder() {
        // Checkout needs a non-empty cart and loaded store details; otherwise the tap does
        // nothing.
        if (shoppingCartBodyList != null && shoppingCartBodyList.size() > 0 && merchantDetailsBody != null) {
            // A business status of "2" blocks checkout with a toast before any order data is
            // built.
            if (merchantDetailsBody.getBusinessStatus().equals("2")) {
                showToast("商家暂未营业");
                return;
            }
            ConfirmOrderBody confirmOrderBody = new ConfirmOrderBody();
            confirmOrderBody.merchantId = merchantDetailsBody.getMerchantId();
            confirmOrderBody.merchantName = merchantDetailsBody.getMerchantName();
            confirmOrderBody.businessAddress = merchantDetailsBody.getAddress();
            confirmOrderBody.businessEndTime = merchantDetailsBody.getBusinessEndTime();
            confirmOrderBody.businessStartTime = merchantDetailsBody.getBusinessStartTime();
            confirmOrderBody.businessDeliveryMethod = merchantDetailsBody.getDeliveryMethod();
            // Orders built here are marked as coming from the cart, and every cart line becomes
            // one GoodsSkuBean.
            confirmOrderBody.fromCart = true;
            confirmOrderBody.orderType = "1";
            List<ConfirmOrderBody.GoodsSkuBean> goodsSkuBeanList = new ArrayList<>();
            // Besides copying each line, the loop sums quantities into productNumber, so cart
            // lines of 2 and 1 give 3 items, unlike the line count in the badge.
            for (int i = 0; i < shoppingCartBodyList.size(); i++) {
                ShoppingCartArrayBody shoppingCartArrayBody = shoppingCartBodyList.get(i);
                ConfirmOrderBody.GoodsSkuBean goodsSkuBean = new ConfirmOrderBody.GoodsSkuBean();
                goodsSkuBean.goodsId = shoppingCartArrayBody.getGoodsId();
                goodsSkuBean.goodsSkuId = shoppingCartArrayBody.getGoodsSkuId();
                goodsSkuBean.imageUrl = shoppingCartArrayBody.getImgUri();
                goodsSkuBean.name = shoppingCartArrayBody.getGoodsName();
                goodsSkuBean.price = shoppingCartArrayBody.getSellingPrice();
                goodsSkuBean.purchaseQuantity = shoppingCartArrayBody.getGoodsNumber();
                goodsSkuBean.goodsSkuName = shoppingCartArrayBody.getGoodsSkuName();
                goodsSkuBean.integralPrice = shoppingCartArrayBody.getIntegralPrice();
                // If isIntegralPay starts true, one line with an integral price of 0 turns it off
                // for the whole order; it is never set back to true.
                if (confirmOrderBody.isIntegralPay && shoppingCartArrayBody.getIntegralPrice() == 0) {
                    confirmOrderBody.isIntegralPay = false;
                }
                //选择商品数量
                confirmOrderBody.productNumber += shoppingCartArrayBody.getGoodsNumber();
                goodsSkuBeanList.add(goodsSkuBean);
            }
            confirmOrderBody.goodsSkuList = goodsSkuBeanList;
            ConfirmOrderActivity.startActivity(this, confirmOrderBody);
        }
    }
}
