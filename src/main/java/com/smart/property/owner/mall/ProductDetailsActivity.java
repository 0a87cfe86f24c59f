/*
 * Shows one mall product with its banner, price, countdown, comments, HTML description and
 * group-buy list, and turns taps into cart additions or an order confirmation screen. The launch
 * intent carries the product id, a type (-1 seckill, -2 group buy, anything else a regular item)
 * and either a parcelled merchant or only a merchant id. When only the id is known, onHttpRequest
 * fetches the store first and the reply handler then fetches product details; otherwise details
 * are fetched at once. onHttpSucceed routes each reply by URL to fill the views. The SKU picked in
 * ProductAttributeDialog is kept in mSelectProductAttributeBody, so later buy, cart and group taps
 * can skip the dialog, and a scroll listener drives a sticky tab bar whose indicator follows the
 * comment and detail sections.
 */
package com.smart.property.owner.mall;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.view.BannerPager;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.adapter.MerchantBannerAdapter;
import com.smart.property.owner.mall.adapter.ProductCommentAdapter;
import com.smart.property.owner.mall.adapter.ProductDetailsGroupAdapter;
import com.smart.property.owner.mall.body.ConfirmOrderBody;
import com.smart.property.owner.mall.body.MerchantCommentArrayBody;
import com.smart.property.owner.mall.body.MerchantDetailsBody;
import com.smart.property.owner.mall.body.ProductAttributeBody;
import com.smart.property.owner.mall.body.ProductDetailsBody;
import com.smart.property.owner.mall.event.EventProductDetailsChangeShoppingCart;
import com.smart.property.owner.mall.view.NumberChangeView;
import com.smart.property.owner.mall.view.ProductAttributeDialog;
import com.smart.property.owner.mall.view.ProductGroupDialog;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the dialog's selection callback, so every SKU choice, whatever button opened the
 * dialog, comes back through onAttributeSelect.
 */
public class ProductDetailsActivity extends BaseAty implements ProductAttributeDialog.OnAttributeSelectListener {
    @ViewInject(R.id.product_banner)
    private BannerPager product_banner;
    @ViewInject(R.id.tv_product_title)
    private TextView tv_product_title;
    @ViewInject(R.id.tv_product_comment)
    private TextView tv_product_comment;
    @ViewInject(R.id.tv_product_info)
    private TextView tv_product_info;
    @ViewInject(R.id.tv_product_name)
    private TextView tv_product_name;

    @ViewInject(R.id.tv_second)
    private TextView tv_second;
    @ViewInject(R.id.tv_minute)
    private TextView tv_minute;
    @ViewInject(R.id.tv_hour)
    private TextView tv_hour;

    @ViewInject(R.id.tv_product_sales)
    private TextView tv_product_sales;
    @ViewInject(R.id.tv_product_commentNumber)
    private TextView tv_product_commentNumber;
    @ViewInject(R.id.tv_product_integral)
    private TextView tv_product_integral;
    @ViewInject(R.id.tv_DeliveryNote)
    private TextView tv_DeliveryNote;
    @ViewInject(R.id.tv_DeliveryMethod)
    private TextView tv_DeliveryMethod;
    @ViewInject(R.id.tv_product_integralPrice)
    private TextView tv_product_integralPrice;

    @ViewInject(R.id.tv_product_commentMore)
    private TextView tv_product_commentMore;
    @ViewInject(R.id.view_comment_click)
    private View view_comment_click;

    @ViewInject(R.id.tv_product_infoTitle)
    private TextView tv_product_infoTitle;
    @ViewInject(R.id.webProductInfo)
    private WebView webProductInfo;
    @ViewInject(R.id.tv_product_barCommentNumber)
    private TextView tv_product_barCommentNumber;
    @ViewInject(R.id.tv_product_addCart)
    private TextView tv_product_addCart;
    @ViewInject(R.id.integralPrice)
    private TextView integralPrice;
    @ViewInject(R.id.tv_product_buy)
    private TextView tv_product_buy;
    @ViewInject(R.id.price)
    private TextView price;
    @ViewInject(R.id.unit)
    private TextView unit;
    @ViewInject(R.id.tv_product_spikeContent)
    private TextView tv_product_spikeContent;
    /**
     * Sticky tab bar, hidden at start and shown by the scroll listener once the comment section
     * reaches the top.
     */
    @ViewInject(R.id.product_location_bar)
    private ConstraintLayout product_location_bar;
    /**
     * Indicator line under the active tab; its view tag holds the id of the tab it is attached to,
     * so repeated scroll events can skip re-applying constraints.
     */
    @ViewInject(R.id.checkLine)
    private View checkLine;
    @ViewInject(R.id.product_scroll)
    private NestedScrollView product_scroll;
    @ViewInject(R.id.lv_product_commentGroup)
    private LinearLayout lv_product_commentGroup;
    @ViewInject(R.id.tv_product_groupMore)
    private TextView tv_product_groupMore;
    @ViewInject(R.id.tv_product_groupNumber)
    private TextView tv_product_groupNumber;
    @ViewInject(R.id.recycler_group)
    private RecyclerView recycler_group;
    @ViewInject(R.id.product_group_info)
    private ConstraintLayout product_group_info;
    @ViewInject(R.id.lv_countdown_group)
    LinearLayout lv_countdown_group;
    @ViewInject(R.id.integralUnit)
    TextView integralUnit;
    @ViewInject(R.id.tv_product_selectAttribute)
    TextView tv_product_selectAttribute;
    @ViewInject(R.id.tv_product_groupAlone)
    private TextView tv_product_groupAlone;
    @ViewInject(R.id.lv_attribute)
    private LinearLayout lv_attribute;
    /**
     * Created on first use with the loaded SKU list and reused afterwards; later opens only change
     * its start type.
     */
    private ProductAttributeDialog productAttributeDialog;

    @ViewInject(R.id.bannerView)
    private View bannerView;
    @ViewInject(R.id.locationViewLine)
    private View locationViewLine;
    /**
     * Either parcelled in by startActivity or built in onHttpRequest from the merchant id alone
     * and then replaced by the store-info reply.
     */
    private MerchantDetailsBody merchantDetailsBody;
    private static final String KEY_PRODUCT_ID = "productID";
    private static final String KEY_MERCHANT_ID = "merchantID";
    private static final String KEY_PRODUCT_TYPE = "productType";
    private static final String KEY_MERCHANT_DATA = "merchantDATA";
    ProductDetailsGroupAdapter productDetailsGroupAdapter;
    private String mProductID;
    /**
     * -1 is seckill, -2 is group buy, anything else is a regular item; it drives the visible
     * buttons, the detail endpoint and each SKU's pricing type.
     */
    private int mProductType;
    private String mMerchantId;
    @ViewInject(R.id.recycler_comment)
    private RecyclerView recycler_comment;
    ProductCommentAdapter productCommentAdapter;
    private MallApi mallApi;
    private ProductDetailsBody productDetailsBody;
    /**
     * Null until the user first confirms a SKU in the dialog; once set, the buy, cart and group
     * buttons act on it directly without reopening the dialog.
     */
    private ProductAttributeBody mSelectProductAttributeBody = null;
    private ProductGroupDialog productGroupDialog;
    /**
     * Group the user chose to join, read by onAttributeSelect when the dialog was opened with
     * TYPE_GROUP.
     */
    private String mSelectCollageGroupId;
    private CountDownTimer countDownTimer;
    /**
     * Built lazily from the tab bar's layout and reused for every indicator move.
     */
    ConstraintSet constraintSetLocation;

    /**
     * Launches with a full merchant parcel, so onHttpRequest can request product details straight
     * away.
     */
    public static void startActivity(Context context, String productId, int productType, MerchantDetailsBody merchantData) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra(KEY_PRODUCT_ID, productId);
        intent.putExtra(KEY_PRODUCT_TYPE, productType);
        intent.putExtra(KEY_MERCHANT_DATA, merchantData);
        context.startActivity(intent);
    }

    /**
     * Launches with only a merchant id; with no parcel under KEY_MERCHANT_DATA, onHttpRequest
     * loads the store before the product details.
     */
    public static void startActivityMerchantNull(Context context, String productId, int productType, String merchantId) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra(KEY_PRODUCT_ID, productId);
        intent.putExtra(KEY_PRODUCT_TYPE, productType);
        intent.putExtra(KEY_MERCHANT_ID, merchantId);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare() {
        // Reads the intent extras and sets up the views; a missing product type falls back to 0,
        // which takes the regular-item path.
        super.onPrepare();
        mallApi = new MallApi();
        mProductID = getIntent().getStringExtra(KEY_PRODUCT_ID);
        mProductType = getIntent().getIntExtra(KEY_PRODUCT_TYPE, 0);
        merchantDetailsBody = getIntent().getParcelableExtra(KEY_MERCHANT_DATA);
        setStatusBarColor(R.color.colorWhite);
        getNavigationBar().setVisibility(View.GONE);
        product_location_bar.setVisibility(View.GONE);
        initCommentRecyclerView();
        // The group list adapter exists only for group-buy products, and showProductDetails uses
        // it only in the -2 branch.
        if (mProductType == -2)//拼团
        {
            initGroupRecyclerView();
        }
        //按商品类型显示控件
        switch (mProductType) {
            // Regular items show the attribute row, add-to-cart and buy buttons; seckill shows no
            // cart button, and group buy shows only the buy button, relabelled to start a group.
            default://新品最热等普通商品
                lv_attribute.setVisibility(View.VISIBLE);
                tv_product_addCart.setVisibility(View.VISIBLE);
                tv_product_buy.setVisibility(View.VISIBLE);
                break;
            case -1://秒杀
                lv_attribute.setVisibility(View.VISIBLE);
                tv_product_buy.setText("立即购买");
                tv_product_buy.setVisibility(View.VISIBLE);
                break;
            case -2://拼团
                tv_product_buy.setText("发起拼团");
                tv_product_buy.setVisibility(View.VISIBLE);
                break;
        }
        // Three scroll zones: above the comment section the tab bar is hidden and the title shown;
        // from the comment section down to the detail title the bar appears with the comment tab
        // active; from the detail title on, the detail tab is active.
        product_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY >= lv_product_commentGroup.getTop() && scrollY < tv_product_infoTitle.getTop()) {
                    if (product_location_bar.getVisibility() == View.GONE) {
                        product_location_bar.setVisibility(View.VISIBLE);
                        locationViewLine.setVisibility(View.VISIBLE);
                        tv_product_title.setVisibility(View.INVISIBLE);
                    }
                    // A null tag reads as 0, which matches no resource id, so the first entry into
                    // a zone always moves the indicator.
                    int checkLineTag = checkLine.getTag() == null ? 0 : (int) checkLine.getTag();
                    if (checkLineTag != R.id.tv_product_comment) {
                        // Passing false only moves the indicator; scrolling here would fight the
                        // user's own scroll.
                        changeLocationView(R.id.tv_product_comment, false);
                    }
                } else if (scrollY >= tv_product_infoTitle.getTop()) {
                    int checkLineTag = checkLine.getTag() == null ? 0 : (int) checkLine.getTag();
                    if (checkLineTag != R.id.tv_product_info) {
                        changeLocationView(R.id.tv_product_info, false);
                    }
                } else {
                    if (product_location_bar.getVisibility() == View.VISIBLE) {
                        product_location_bar.setVisibility(View.GONE);
                        tv_product_title.setVisibility(View.VISIBLE);
                        locationViewLine.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initCommentRecyclerView() {
        recycler_comment.setLayoutManager(new LinearLayoutManager(this));
        productCommentAdapter = new ProductCommentAdapter(this);
        recycler_comment.setAdapter(productCommentAdapter);
    }

    private void initGroupRecyclerView() {
        recycler_group.setLayoutManager(new LinearLayoutManager(this));
        productDetailsGroupAdapter = new ProductDetailsGroupAdapter(this);
        // Only taps on the join button of a row act; other views in the row are ignored.
        productDetailsGroupAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<ProductDetailsBody.CollageGroupListBean>() {
            @Override
            public void onItemClick(View view, List<ProductDetailsBody.CollageGroupListBean> beanList, int position) {
                if (view.getId() == R.id.tv_goTo_group) {
                    // Type "1" rows cannot be joined, so the tap ends with a toast and the group
                    // id is left unchanged.
                    if (productDetailsGroupAdapter.getItem(position).type.equals("1")) {
                        showToast("不可参与该拼团");
                        return;
                    }
                    // This must be set before the attribute dialog opens. onAttributeSelect reads
                    // it for start type TYPE_GROUP.
                    mSelectCollageGroupId = productDetailsGroupAdapter.getItem(position).collageGroupId;
                    if (mSelectProductAttributeBody == null) {
                        showProductAttributeDialog(ProductAttributeDialog.TYPE_GROUP);
                    } else {
                        // A SKU is already chosen, so the order is built at once with this row's
                        // group id and the chosen quantity.
                        confirmOrder(productDetailsGroupAdapter.getItem(position).collageGroupId, ProductAttributeDialog.TYPE_GROUP);
                    }
                }
            }
        });
        recycler_group.setAdapter(productDetailsGroupAdapter);
    }

    //更改定位条指示线位置
    private void changeLocationView(int id, boolean isLocation) {
        // Cloning once keeps the bar's other constraints; only the indicator's left and right
        // links are replaced below.
        if (constraintSetLocation == null) {
            constraintSetLocation = new ConstraintSet();
            constraintSetLocation.clone(product_location_bar);
        }
        // Recording the target id here is what lets the scroll listener see the indicator is
        // already in place and skip this method.
        checkLine.setTag(id);
        constraintSetLocation.clear(R.id.checkLine, ConstraintSet.LEFT);//清除指示线左右约束
        constraintSetLocation.clear(R.id.checkLine, ConstraintSet.RIGHT);
        constraintSetLocation.connect(R.id.checkLine, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT);
        // Linking both sides to the tab keeps the line aligned under it; the comment tab adds a
        // left margin of 50 pixels.
        constraintSetLocation.connect(R.id.checkLine, ConstraintSet.LEFT, id, ConstraintSet.LEFT, id == R.id.tv_product_comment ? 50 : 0);
        constraintSetLocation.applyTo(product_location_bar);
        if (isLocation) {
            // Scrolls so the chosen section's top meets the view top; the scroll listener then
            // finds the indicator tag already set and leaves it alone.
            product_scroll.scrollTo(0, id == R.id.tv_product_info ? tv_product_infoTitle.getTop() : lv_product_commentGroup.getTop());
        }
    }

    @OnClick({2131231731, 2131230845, 2131231728, 2131231076, 2131231842, 2131231729, 2131231741, 2131231721,
            2131231720, 2131231724, 2131231726})
    public void onClick(View view) {
        // Buttons that order or add to the cart open the attribute dialog while no SKU is chosen,
        // and otherwise act on the stored SKU and its quantity.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_product_info://商品详情
                changeLocationView(R.id.tv_product_info, true);
                break;
            case R.id.view_comment_click://评价点击
                changeLocationView(R.id.tv_product_comment, true);
                break;
            case R.id.tv_product_commentMore://更多评价
                // Uses the merchant id from merchantDetailsBody, which is parcelled in or built in
                // onHttpRequest before any tap.
                ProductCommentArrayActivity.startActivity(this, mProductID, merchantDetailsBody.getMerchantId());
                break;
            case R.id.tv_product_selectAttribute://选择商品属性
                // TYPE_DEFAULT only records the chosen SKU and quantity; no order or cart request
                // follows.
                showProductAttributeDialog(ProductAttributeDialog.TYPE_DEFAULT);
                break;
            case R.id.tv_product_groupAlone://单独购买
                if (mSelectProductAttributeBody == null) {
                    showProductAttributeDialog(ProductAttributeDialog.TYPE_GROUP_ALONE);
                } else {
                    // No group id is passed, so confirmOrder prices a group item at its regular
                    // selling price with order type "1".
                    confirmOrder(null, ProductAttributeDialog.TYPE_GROUP_ALONE);
                }
                break;
            case R.id.tv_product_groupMore://更多拼团
                showProductGroupDialog();
                break;

            case R.id.tv_product_buy://购买/拼团
                // With no SKU chosen yet, the dialog opens with start type TYPE_BUY_NOW, and
                // onAttributeSelect then continues to confirmOrder.
                if (mSelectProductAttributeBody == null) {
                    showProductAttributeDialog(ProductAttributeDialog.TYPE_BUY_NOW);
                } else {
                    confirmOrder(null, ProductAttributeDialog.TYPE_BUY_NOW);
                }
                break;
            case R.id.tv_product_addCart:  //加入购物车
                if (mSelectProductAttributeBody == null) {
                    showProductAttributeDialog(ProductAttributeDialog.TYPE_ADD_CART);
                } else {
                    // Reuses the quantity stored on the SKU by onAttributeSelect; the reply is
                    // handled in onHttpSucceed's addShoppingCar branch.
                    mallApi.addShoppingCar(mSelectProductAttributeBody.getNumber(), mSelectProductAttributeBody.goodsSkuId, NumberChangeView.CHANGE_ADD, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Without a parcelled merchant a placeholder holding only the id is built, so the comment
        // request below still has a merchant id; product details wait for the store-info reply.
        if (merchantDetailsBody == null) {
            mMerchantId = getIntent().getStringExtra(KEY_MERCHANT_ID);
            merchantDetailsBody = new MerchantDetailsBody();
            merchantDetailsBody.setMerchantId(mMerchantId);
            mallApi.storeInfo(mMerchantId, UserHelper.getLatitude(), UserHelper.getLongitude(), this);
        } else {
            queryProductDetails();
        }
        // Comments are requested in parallel with either path above, because they need only the
        // merchant id.
        mallApi.evaluateList(merchantDetailsBody.getMerchantId(),2, 1, this);
    }

    private void queryProductDetails() {
        // Type 1 and every unlisted type use the same regular endpoint; seckill and group buy have
        // their own.
        switch (mProductType) {
            case 1://普通商品，新品
                mallApi.goodsDateils(mProductID, this);
                break;
            case -1://秒杀
                mallApi.goodsDateilsSeckill(mProductID, this);
                break;
            case -2://拼团
                mallApi.goodsDateilsCollage(mProductID, this);
                break;
            default:
                mallApi.goodsDateils(mProductID, this);
                break;
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Each reply is first parsed into the common Body wrapper; an unsuccessful wrapper only
        // shows its message and fills no views.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("goodsDateils")) {
                productDetailsBody = JsonParser.parseJSONObject(ProductDetailsBody.class, body.getData());
                if (productDetailsBody != null && productDetailsBody.goodsSkuList != null) {
                    // Stamping each SKU with the page's product type lets confirmOrder pick
                    // seckill, group or regular pricing from the SKU alone.
                    for (ProductAttributeBody productAttributeBody : productDetailsBody.goodsSkuList
                    ) {
                        productAttributeBody.setType(mProductType);
                    }
                }
                showProductDetails(productDetailsBody);
            } else if (response.url().contains("evaluateList")) {
                // The same total feeds both the section header, with a unit suffix, and the tab
                // bar count.
                tv_product_commentNumber.setText(body.getCount() + "条");
                tv_product_barCommentNumber.setText(body.getCount() + "");
                productCommentAdapter.setItems(JsonParser.parseJSONArray(MerchantCommentArrayBody.class, body.getData()));
            } else if (response.url().contains("addShoppingCar")) {
                showToast("添加成功");
                // Other screens listening for this event can refresh their cart state.
                EventBus.getDefault().post(new EventProductDetailsChangeShoppingCart());
            } else if (response.url().contains("")) {
                // The full merchant replaces the placeholder from onHttpRequest before details are
                // queried, so showProductDetails and confirmOrder read complete store hours,
                // status and address.
                merchantDetailsBody = JsonParser.parseJSONObject(MerchantDetailsBody.class, body.getData());
                queryProductDetails();
            }
        } else {
            showToast(body.getMsg());
        }
    }

    //展示商品拼团弹窗
    private void showProductGroupDialog() {
        if (productDetailsBody != null) {
            // Unlike the inline list, the dialog gets the full group list, not the first three.
            productGroupDialog = new ProductGroupDialog(this, this, productDetailsBody.collageGroupList);
            productGroupDialog.setSelectGroupListener(new ProductGroupDialog.OnSelectGroupListener() {
                @Override
                public void onSelectGroup(ProductDetailsBody.CollageGroupListBean collageGroupListBean) {
                    mSelectCollageGroupId = collageGroupListBean.collageGroupId;
                    if (mSelectProductAttributeBody == null) {
                        showProductAttributeDialog(ProductAttributeDialog.TYPE_GROUP);
                    } else {
                        // TYPE_BUY_NOW takes the same group-buy branch in confirmOrder as
                        // TYPE_GROUP, so for a group product the chosen group id is still put into
                        // the order.
                        confirmOrder(collageGroupListBean.collageGroupId, ProductAttributeDialog.TYPE_BUY_NOW);
                    }
                }
            });
        }
        productGroupDialog.show();
    }

    //展示商品属性弹窗
    private void showProductAttributeDialog(int startType) {
        // Before the details reply arrives there is no SKU list, so taps that open the dialog do
        // nothing.
        if (productDetailsBody != null) {
            if (productAttributeDialog == null) {
                productAttributeDialog = new ProductAttributeDialog(this, this, mProductID, productDetailsBody.goodsSkuList, startType);
                productAttributeDialog.setAttributeSelectListener(this);
            } else {
                productAttributeDialog.setStartType(startType);
                // The SKU list given at creation is kept; reopening changes only the start type,
                // and calls showSelectAttribute when single purchase is allowed.
                if (productDetailsBody != null && productDetailsBody.singlePurchase != null && productDetailsBody.singlePurchase.equals("1")) {
                    productAttributeDialog.showSelectAttribute();
                }
            }
            productAttributeDialog.show();
        }
    }

    @Override
    public void onAttributeSelect(ProductAttributeBody productAttributeBody, int startType, int count, int position) {
        // The chosen count is stored on the SKU itself, so later direct taps on buy, cart or group
        // reuse the same quantity.
        mSelectProductAttributeBody = productAttributeBody;
        mSelectProductAttributeBody.setNumber(count);
        tv_product_selectAttribute.setText(mSelectProductAttributeBody.goodsSkuName);
        // TYPE_BUY_NOW also starts a group, and TYPE_GROUP joins one. TYPE_DEFAULT just records
        // the choice.
        switch (startType) {
            case ProductAttributeDialog.TYPE_ADD_CART://加入购物车
                mallApi.addShoppingCar(count, productAttributeBody.goodsSkuId, NumberChangeView.CHANGE_ADD, this);
                break;
            case ProductAttributeDialog.TYPE_BUY_NOW://立即购买
                confirmOrder(null, ProductAttributeDialog.TYPE_BUY_NOW);
                break;
            case ProductAttributeDialog.TYPE_DEFAULT://选择属性
                break;
            case ProductAttributeDialog.TYPE_GROUP_ALONE://单独购物
                confirmOrder(null, ProductAttributeDialog.TYPE_GROUP_ALONE);
                break;
            case ProductAttributeDialog.TYPE_GROUP://拼团购物
                confirmOrder(mSelectCollageGroupId, ProductAttributeDialog.TYPE_GROUP);
                break;

        }
    }

    /**
     * Fills the views from a details reply; a null body leaves the screen as it was set up in
     * onPrepare.
     */
    private void showProductDetails(ProductDetailsBody productDetailsBody) {
        if (productDetailsBody != null) {
            MerchantBannerAdapter merchantBannerAdapter = new MerchantBannerAdapter(this);
            // Autoplay runs only with more than one image; with zero or one image the placeholder
            // view bannerView stays visible.
            if (productDetailsBody.imgList != null && productDetailsBody.imgList.size() > 1) {
                product_banner.setAutoPlay(true);
                bannerView.setVisibility(View.GONE);
            } else {
                product_banner.setAutoPlay(false);
                bannerView.setVisibility(View.VISIBLE);
            }
            merchantBannerAdapter.setItems(productDetailsBody.imgList);
            product_banner.setAdapter(merchantBannerAdapter);
            tv_product_name.setText(productDetailsBody.goodsName);
            tv_product_sales.setText("已售：" + productDetailsBody.actualSales);
            // Points are shown only for a non-empty value other than "0"; for "20" the label reads
            // 赠20积分.
            if (productDetailsBody.integral == null || productDetailsBody.integral.isEmpty() || productDetailsBody.integral.equals("0")) {
                tv_product_integral.setVisibility(View.GONE);
            } else {
                tv_product_integral.setVisibility(View.VISIBLE);
                tv_product_integral.setText("赠" + productDetailsBody.integral + "积分");
            }
            // Reads store hours from merchantDetailsBody, which is why details are queried only
            // after the merchant is known.
            tv_DeliveryNote.setText("配送说明:  该商品支持自提、物业配送两种配送方式，配送和自提的时间为："
                    + merchantDetailsBody.getBusinessStartTime() + "~" + merchantDetailsBody.getBusinessEndTime()
                    + "购买时请注意阅读时间");
            // The points-price views are only ever turned on here, never hidden, so a zero value
            // leaves them as the layout has them.
            if (productDetailsBody.integralPrice != 0) {
                tv_product_integralPrice.setText(productDetailsBody.integralPrice + "");
                integralPrice.setVisibility(View.VISIBLE);
                tv_product_integralPrice.setVisibility(View.VISIBLE);
                integralUnit.setVisibility(View.VISIBLE);
            }
            webProductInfo.loadDataWithBaseURL(null,
                    DefaultUtils.getHtmlData(productDetailsBody.goodsDetails), "text/html", "utf-8", null);
            // Values other than "1", "2" and "3" leave the delivery text as it was.
            switch (productDetailsBody.deliveryMethod) {
                case "1"://自提
                    tv_DeliveryMethod.setText("配送方式：自提");
                    break;
                case "2"://物业配送
                    tv_DeliveryMethod.setText("配送方式：物业配送");
                    break;
                case "3"://自提和物业配送
                    tv_DeliveryMethod.setText("配送方式：自提\t" + "\t物业配送");
                    break;
            }


            // Only regular items show the add-to-cart button here; seckill and group products get
            // a countdown instead.
            if (mProductType != -2) {//非拼团
                if (mProductType == -1) {//秒杀
                    price.setText(productDetailsBody.seckillPrice);
                    startCountDownTimer(productDetailsBody.countDown);
                    tv_product_buy.setText("立即购买");
                    tv_product_buy.setVisibility(View.VISIBLE);
                } else {//其他类型直接展示正常流程
                    price.setText(productDetailsBody.sellingPrice);
                    tv_product_addCart.setVisibility(View.VISIBLE);
                    tv_product_buy.setVisibility(View.VISIBLE);
                }
            } else {
                startCountDownTimer(productDetailsBody.countDown);
                // Without a group list the group price, group count and group section are not
                // shown.
                if (productDetailsBody.collageGroupList != null) {
                    price.setText(productDetailsBody.collagePrice);
                    tv_product_groupNumber.setText(productDetailsBody.collageGroupList.size() + "人正在拼团，可直接参与");
                    // At most three groups are listed inline; with five groups the label reads
                    // 5人正在拼团, rows 0 to 2 are shown, and the more button opens the dialog with all
                    // five.
                    if (productDetailsBody.collageGroupList.size() > 3) {
                        final List<ProductDetailsBody.CollageGroupListBean> collageGroupListBeans = productDetailsBody.collageGroupList.subList(0, 3);
                        productDetailsGroupAdapter.setItems(collageGroupListBeans);
                    } else {
                        productDetailsGroupAdapter.setItems(productDetailsBody.collageGroupList);
                    }
                    tv_product_buy.setText("发起拼团");
                    tv_product_buy.setVisibility(View.VISIBLE);
                    // Single purchase flag "1" shows the buy-alone button; any other value hides
                    // it.
                    tv_product_groupAlone.setVisibility(productDetailsBody.singlePurchase.equals("1") ? View.VISIBLE : View.GONE);
                    product_group_info.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds a one-SKU order from the stored selection and opens the confirmation screen; order
     * type "1" is regular price, "2" group buy and "3" seckill.
     */
    private void confirmOrder(String collageGroupId, int startType) {
        // A closed store, status "2", stops here with a toast before any other check, for every
        // start type.
        if (merchantDetailsBody != null && merchantDetailsBody.getBusinessStatus().equals("2")) {
            showToast("商家暂未营业");
            return;
        }
        // If no SKU is chosen or either body is still missing, nothing happens and no message is
        // shown.
        if (mSelectProductAttributeBody != null && merchantDetailsBody != null && productDetailsBody != null) {
            ConfirmOrderBody confirmOrderBody = new ConfirmOrderBody();
            confirmOrderBody.merchantId = merchantDetailsBody.getMerchantId();
            confirmOrderBody.merchantName = merchantDetailsBody.getMerchantName();
            confirmOrderBody.businessEndTime = merchantDetailsBody.getBusinessEndTime();
            confirmOrderBody.businessStartTime = merchantDetailsBody.getBusinessStartTime();
            confirmOrderBody.businessAddress = merchantDetailsBody.getAddress();
            confirmOrderBody.businessDeliveryMethod = merchantDetailsBody.getDeliveryMethod();
            confirmOrderBody.productType = mProductType;
            confirmOrderBody.fromCart = false;
            confirmOrderBody.productNumber = mSelectProductAttributeBody.getNumber();
            List<ConfirmOrderBody.GoodsSkuBean> skuList = new ArrayList<>();
            ConfirmOrderBody.GoodsSkuBean goodsSkuBean = new ConfirmOrderBody.GoodsSkuBean();
            // The branch follows the type stamped on the SKU in onHttpSucceed, which equals the
            // page's product type.
            switch (mSelectProductAttributeBody.getType()) {
                default://普通商品
                    goodsSkuBean.integralPrice = mSelectProductAttributeBody.integralPrice;
                    // A zero points price switches points payment off; otherwise isIntegralPay
                    // keeps ConfirmOrderBody's own default.
                    if (mSelectProductAttributeBody.integralPrice == 0) {
                        confirmOrderBody.isIntegralPay = false;
                    }
                    goodsSkuBean.price = mSelectProductAttributeBody.sellingPrice;
                    confirmOrderBody.orderType = "1";
                    break;
                case -1://秒杀
                    confirmOrderBody.seckillGoodsId = mSelectProductAttributeBody.seckillGoodsId;
                    confirmOrderBody.seckillId = mSelectProductAttributeBody.seckillId;
                    goodsSkuBean.price = mSelectProductAttributeBody.seckillPrice;
                    confirmOrderBody.isIntegralPay = false;
                    confirmOrderBody.orderType = "3";
                    break;
                case -2://拼团
                    // Only start type TYPE_GROUP_ALONE buys a group item at the regular selling
                    // price. TYPE_BUY_NOW and TYPE_GROUP both take the group path below.
                    if (startType == ProductAttributeDialog.TYPE_GROUP_ALONE) {//单独购买
                        confirmOrderBody.isIntegralPay = false;
                        confirmOrderBody.orderType = "1";
                        goodsSkuBean.price = mSelectProductAttributeBody.sellingPrice;
                    } else {//拼团购买
                        // A limit of 0 means no cap; with count 2, a quantity of 2 and a limit of
                        // 3, the sum 4 exceeds 3 and the order is refused.
                        if (productDetailsBody.limitPurchase != 0 && (productDetailsBody.count + mSelectProductAttributeBody.getNumber()) > productDetailsBody.limitPurchase) {
                            showToast("购买已达上限");
                            return;
                        }
                        confirmOrderBody.collageGoodsId = mSelectProductAttributeBody.collageGoodsId;
                        confirmOrderBody.collageId = mSelectProductAttributeBody.collageId;
                        // Null when the buy button starts a new group; a group id when joining an
                        // existing one.
                        confirmOrderBody.collageGroupId = collageGroupId;
                        goodsSkuBean.price = mSelectProductAttributeBody.collagePrice;
                        confirmOrderBody.isIntegralPay = false;
                        confirmOrderBody.orderType = "2";
                    }
                    break;
            }
            goodsSkuBean.goodsId = mSelectProductAttributeBody.goodsId;
            goodsSkuBean.goodsSkuId = mSelectProductAttributeBody.goodsSkuId;
            goodsSkuBean.imageUrl = mSelectProductAttributeBody.imgUri;
            goodsSkuBean.name = productDetailsBody.goodsName;
            goodsSkuBean.purchaseQuantity = mSelectProductAttributeBody.getNumber();
            goodsSkuBean.goodsSkuName = mSelectProductAttributeBody.goodsSkuName;
            skuList.add(goodsSkuBean);
            confirmOrderBody.goodsSkuList = skuList;

            ConfirmOrderActivity.startActivity(this, confirmOrderBody);
        }

    }

    private void startCountDownTimer(String countDown) {
        if (countDownTimer == null) {
            // The server countdown string is turned into seconds, then into milliseconds as a
            // long, so 3600 seconds gives 3,600,000 ms, with a tick every second.
            countDownTimer = new CountDownTimer(DefaultUtils.getDownTimeSecond(countDown) * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick splits the remaining milliseconds into hour, minute and second
                    // strings shown in that order.
                    String[] downTime = DefaultUtils.getShowDownTime(millisUntilFinished);
                    tv_hour.setText(downTime[0]);
                    tv_minute.setText(downTime[1]);
                    tv_second.setText(downTime[2]);
                }

                @Override
                public void onFinish() {
                    tv_hour.setText("00");
                    tv_minute.setText("00");
                    tv_second.setText("00");
                }
            };
        }
        // The timer is built only once, so a later call restarts it with the duration from the
        // first call.
        countDownTimer.start();
        lv_countdown_group.setVisibility(View.VISIBLE);
        tv_product_spikeContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_product_details;
    }
}
