/*
 * Shows one merchant's goods as two linked lists: a category column and a flat product list, both
 * built from a single goodsListByTypeNew response. onHttpSucceed flattens every category's goods
 * into one list, records for each category the index of its first product, and tags each product
 * with its category index. That lets a category tap scroll the product list, and lets scrolling
 * the product list highlight the matching category. Quantity taps, dialog choices and cart events
 * arrive through EventBus or the dialog listener and end in changeShoppingCar, which updates a row
 * only once the server accepts the change.
 */
package com.smart.property.owner.mall;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.adapter.MerchantProductAdapter;
import com.smart.property.owner.mall.adapter.MerchantProductTypeAdapter;
import com.smart.property.owner.mall.body.MerchantDetailsBody;
import com.smart.property.owner.mall.body.MerchantProductBody;
import com.smart.property.owner.mall.body.MerchantProductTypeBody;
import com.smart.property.owner.mall.body.ProductArrayBody;
import com.smart.property.owner.mall.view.NumberChangeView;
import com.smart.property.owner.mall.body.ProductAttributeBody;
import com.smart.property.owner.mall.body.ShoppingCartArrayBody;
import com.smart.property.owner.mall.event.EventProductChangeShoppingCart;
import com.smart.property.owner.mall.event.EventProductNumberChange;
import com.smart.property.owner.mall.event.EventShopCarNext;
import com.smart.property.owner.mall.event.EventShoppingCartChangerProduct;
import com.smart.property.owner.mall.view.ProductAttributeDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商户 => 订单
 */
public class MerchantPlaceOrderFragment extends BaseFgt implements ProductAttributeDialog.OnAttributeSelectListener {

    @ViewInject(R.id.recycler_type)
    private RecyclerView recycler_type;
    @ViewInject(R.id.recycler_product)
    private RecyclerView recycler_product;

    /**
     * Created in onPrepare; requests made with this fragment as listener report back to
     * onHttpSucceed.
     */
    private MallApi mallApi;
    /**
     * Read from the arguments set in getInstance; its merchant id goes into the requests, and the
     * whole object is passed on to product details.
     */
    private MerchantDetailsBody merchantDetailsBody;

    /**
     * Category index currently highlighted because of scrolling. It starts at 0, which matches the
     * first category being selected in onHttpSucceed, so compileSelect runs only when the first
     * visible product belongs to a different category.
     */
    private int mShowTypePosition;
    /**
     * Kept in a field so that the category click listener can scroll the product list.
     */
    private LinearLayoutManager linearLayoutManager;
    private MerchantProductTypeAdapter productTypeAdapter;
    private MerchantProductAdapter productAdapter;

    private ProductAttributeDialog productAttributeDialog;

    /**
     * Cart lines from the last EventShopCarNext. It is empty until then, so
     * showProductSelectNumber passes products through unchanged.
     */
    private List<ShoppingCartArrayBody> shoppingCartBodyList = new ArrayList<>();

    private static final String KEY_MERCHANT_DATA = "merchantDATA";

    /**
     * The merchant travels in the fragment arguments rather than a field, so it is still there
     * when the fragment is recreated. onPrepare reads it back under the same key.
     */
    public static MerchantPlaceOrderFragment getInstance(MerchantDetailsBody merchantDetailsBody) {
        MerchantPlaceOrderFragment merchantPlaceOrderFta = new MerchantPlaceOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MERCHANT_DATA, merchantDetailsBody);
        merchantPlaceOrderFta.setArguments(bundle);
        return merchantPlaceOrderFta;
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.fragment_merchant_place_order;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        mallApi = new MallApi();
        // The @Subscribe methods below receive events only between this call and the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        merchantDetailsBody = getArguments().getParcelable(KEY_MERCHANT_DATA);
        initTypeRecyclerView();
        initProductRecyclerView();
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // One request returns every category together with its goods; the reply is handled in the
        // goodsListByTypeNew branch of onHttpSucceed.
        mallApi.goodsListByTypeNew(merchantDetailsBody.getMerchantId(), this);
    }

    /**
     * Copies SKU and count from cart lines onto products with the same goodsId, but only onto
     * products whose SKU is still null or empty. Example: the cart holds goods A with SKU s1 and
     * count 2, so product A with no SKU becomes s1 with count 2. When two cart lines share a
     * goodsId, the first one fills the SKU and the second one no longer matches.
     */
    private void showProductSelectNumber(List<ProductArrayBody> productBodies) {
        if (shoppingCartBodyList != null && shoppingCartBodyList.size() > 0) {
            for (ShoppingCartArrayBody shoppingCartBody : shoppingCartBodyList) {
                for (ProductArrayBody productBody : productBodies) {
                    if (shoppingCartBody.getGoodsId().equals(productBody.getGoodsId()) && (productBody.getGoodsSkuID() == null || productBody.getGoodsSkuID().isEmpty())) {
                        productBody.setGoodsSkuID(shoppingCartBody.getGoodsSkuId());
                        productBody.setNumber(shoppingCartBody.getGoodsNumber());
                    }
                }
            }
        }
        // The list reaches the adapter whether or not any product was changed.
        productAdapter.setItems(productBodies);
    }

    private void initTypeRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_type.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recycler_type.getItemAnimator()).setSupportsChangeAnimations(false);
        productTypeAdapter = new MerchantProductTypeAdapter(this);
        recycler_type.setAdapter(productTypeAdapter);
        productTypeAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<MerchantProductTypeBody>() {
            @Override
            public void onItemClick(View itemView, List<MerchantProductTypeBody> items, int position) {
                // A tap on the category that is already selected does nothing. A category with
                // goodsPosition -1 has no goods, so it becomes selected but the list does not
                // scroll.
                if (!items.get(position).isSelect) {
                    productTypeAdapter.compileSelect(position);
                    if (productTypeAdapter.getItem(position).getGoodsPosition() != -1) {
                        // Offset 0 puts the category's first product at the top. The scroll
                        // listener then reads that product's typePosition, which equals this
                        // category's position, so the selection stays.
                        linearLayoutManager.scrollToPositionWithOffset(productTypeAdapter.getItem(position).getGoodsPosition(), 0);
                    }
                }
            }
        });
    }

    private void initProductRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_product.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) recycler_product.getItemAnimator()).setSupportsChangeAnimations(false);
        productAdapter = new MerchantProductAdapter(this);
        productAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<ProductArrayBody>() {
            @Override
            public void onItemClick(View itemView, List<ProductArrayBody> items, int position) {
                // Opens the product details with the goods id, the product type and the merchant.
                ProductDetailsActivity.startActivity(getActivity(), productAdapter.getItem(position).getGoodsId(), productAdapter.getItem(position).getType(), merchantDetailsBody);
            }
        });
        recycler_product.setAdapter(productAdapter);
        //设置滚动监听
        recycler_product.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layout = (LinearLayoutManager) recycler_product.getLayoutManager();
                // The first visible product decides the highlighted category. Example: categories
                // with 3 and 2 goods give typePositions 0,0,0,1,1, so category 1 is selected once
                // product index 3 reaches the top.
                int position = layout.findFirstVisibleItemPosition();
                int typePosition = productAdapter.getItem(position).getTypePosition();
                if (mShowTypePosition != typePosition) {
                    mShowTypePosition = typePosition;
                    productTypeAdapter.compileSelect(mShowTypePosition);
                }
            }
        });
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Only a successful envelope is processed. Which request it answers is told apart by a
        // substring of the request URL.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("leftGoodsType")) {
            } else if (response.url().contains("goodsListByTypeNew")) {
                List<MerchantProductTypeBody> typeBodyList = new ArrayList<>();
                List<ProductArrayBody> productBodyList = new ArrayList<>();
                // Example: categories A with 2 goods, B with none and C with 1 give goodsPosition
                // values 0, -1 and 2, and product typePositions 0, 0 and 2.
                List<MerchantProductBody> merchantProductList = JsonParser.parseJSONArray(MerchantProductBody.class, body.getData());
                for (int i = 0; i < merchantProductList.size(); i++) {
                    MerchantProductTypeBody typeBody = new MerchantProductTypeBody();
                    typeBody.setGoodsTypeId(merchantProductList.get(i).getGoodsTypeId());
                    typeBody.setGoodsTypeName(merchantProductList.get(i).getGoodsTypeName());
                    if (merchantProductList.get(i).getGoodsList() != null && merchantProductList.get(i).getGoodsList().size() > 0) {
                        // Set before this category's goods are appended, so it equals the index
                        // its first product is about to get.
                        typeBody.setGoodsPosition(productBodyList.size());
                    } else {
                        typeBody.setGoodsPosition(-1);
                    }
                    if (merchantProductList.get(i).getGoodsList() != null) {
                        for (int w = 0; w < merchantProductList.get(i).getGoodsList().size(); w++) {
                            ProductArrayBody productBody = merchantProductList.get(i).getGoodsList().get(w);
                            // The index in the response equals the category's adapter position,
                            // because typeBodyList is filled in the same order.
                            productBody.setTypePosition(i);
                            productBodyList.add(productBody);
                        }
                    }
                    typeBodyList.add(typeBody);
                }
                // The first category is pre-selected to agree with mShowTypePosition starting at
                // 0. With no categories, the category adapter is left as it was.
                if (typeBodyList.size() > 0) {
                    typeBodyList.get(0).setSelect(true);
                    productTypeAdapter.setItems(typeBodyList);
                }
                // Products go through the cart merge so that counts from an earlier
                // EventShopCarNext show again after a reload.
                showProductSelectNumber(productBodyList);
            } else if (response.url().contains("goodsListByType")) {
            } else if (response.url().contains("seckillGoodsList")) {
            } else if (response.url().contains("collageGoodsList")) {
            }
        }
    }

    private int mSelectGoodsTypeId;

    /**
     * 商户产品查询
     */
    private void queryMerchantProduct(int id) {
        // TYPE_SPIKE_ID and TYPE_GROUP_ID select seckill and collage goods instead of a real type
        // id. The page size of 10000 with page 1 fetches everything in one request.
        mSelectGoodsTypeId = id;
        // TYPE_SPIKE_ID and TYPE_GROUP_ID are compared first; any other id is sent as a plain type
        // id string.
        if (id == ProductArrayBody.TYPE_SPIKE_ID) {
            //秒杀
            mallApi.seckillGoodsList(merchantDetailsBody.getMerchantId(), 10000, 1, this);
        } else if (id == ProductArrayBody.TYPE_GROUP_ID) {
            //拼团
            mallApi.collageGoodsList(merchantDetailsBody.getMerchantId(), 10000, 1, this);
        } else {
            mallApi.goodsListByType(String.valueOf(id), merchantDetailsBody.getMerchantId(), 10000, 1, this);
        }
    }

    //商品添加、减少的事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventProductNumberChange(EventProductNumberChange event) {
        // CHANGE_ADD adds and CHANGE_MINUS removes one item. A product with count 0 has no chosen
        // SKU yet, so the attribute dialog picks one first. Otherwise the stored SKU is reused.
        if (event.type == NumberChangeView.CHANGE_ADD) {
            if (productAdapter.getItem(event.position).getNumber() == 0) {
                showProductAttributeDialog(productAdapter.getItem(event.position).getGoodsId(), event.position);
            } else {
                changeShoppingCar(productAdapter.getItem(event.position).getGoodsSkuID(), 1, event.position, NumberChangeView.CHANGE_ADD);
            }
        } else if (event.type == NumberChangeView.CHANGE_MINUS) {
            changeShoppingCar(productAdapter.getItem(event.position).getGoodsSkuID(), 1, event.position, NumberChangeView.CHANGE_MINUS);
        }
    }

    /**
     * One dialog is created and reused; later calls only swap the product id. Position and
     * startType TYPE_MERCHANT_ADD_CART are set on every call so that onAttributeSelect can route
     * the choice back to the right row.
     */
    private void showProductAttributeDialog(String id, int position) {
        // The listener is set only once, because the same dialog instance is kept for later
        // products.
        if (productAttributeDialog == null) {
            productAttributeDialog = new ProductAttributeDialog(getActivity(), (BaseAty) getActivity(), id);
            productAttributeDialog.setAttributeSelectListener(this);
        } else {
            productAttributeDialog.setProductId(id);
        }
        productAttributeDialog.setPosition(position);
        productAttributeDialog.setStartType(ProductAttributeDialog.TYPE_MERCHANT_ADD_CART);
        productAttributeDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onPrepare.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttributeSelect(ProductAttributeBody attributeBody, int startType, int number, int position) {
        // Only choices from a dialog opened by this fragment (TYPE_MERCHANT_ADD_CART) are handled.
        // The chosen SKU is added in the chosen quantity.
        if (startType == ProductAttributeDialog.TYPE_MERCHANT_ADD_CART) {
            // The position arrives back from setPosition in showProductAttributeDialog, so the
            // count lands on the row whose add button opened the dialog.
            changeShoppingCar(attributeBody.goodsSkuId, number, position, NumberChangeView.CHANGE_ADD);
        }
    }

    /**
     * The local count changes only after the server reports success; on failure the row is left as
     * it was. CHANGE_ADD adds number, and CHANGE_MINUS always subtracts 1. Example: count 0, the
     * dialog picks quantity 3, and the count becomes 3 with that SKU stored for later +/- taps.
     */
    private void changeShoppingCar(String goodsSkuID, int number, int position, String type) {
        // The reply goes to this anonymous listener rather than to the fragment, so it never
        // passes through onHttpSucceed above.
        mallApi.addShoppingCar(number, goodsSkuID, type, new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                Body _body = JsonParser.parseJSONObject(Body.class, response.body());
                if (_body.isSuccess()) {
                    // The SKU is stored so that later +/- taps on this row send the same SKU
                    // without opening the dialog.
                    productAdapter.getItem(position).setGoodsSkuID(goodsSkuID);
                    int _number = productAdapter.getItem(position).getNumber();
                    if (type == NumberChangeView.CHANGE_ADD) {
                        _number += number;
                    } else if (type == NumberChangeView.CHANGE_MINUS) {
                        _number -= 1;
                    }
                    productAdapter.getItem(position).setNumber(_number);
                    productAdapter.notifyItemChanged(position);
                    // Lets other subscribers know the cart has changed.
                    EventBus.getDefault().post(new EventProductChangeShoppingCart());
                }
            }

            @Override
            public void onHttpFailure(HttpResponse response) {
            }
        });
    }

    //当购物车改变某个商品数量时
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventShoppingCartChangerProduct(EventShoppingCartChangerProduct event) {
        // Applies a count change made in the cart. Seckill and collage products (TYPE_SPIKE_ID or
        // TYPE_GROUP_ID) are skipped. With isClear, every other product takes event.number.
        // Otherwise only the first product matching both goodsId and SKU is updated, and the loop
        // stops.
        for (int i = 0; i < productAdapter.getItems().size(); i++) {
            ProductArrayBody productBody = productAdapter.getItem(i);
            // Example: with isClear and event.number 0, every ordinary product's count becomes 0,
            // while seckill and collage rows keep theirs.
            if (productBody.getType() != ProductArrayBody.TYPE_SPIKE_ID && productBody.getType() != ProductArrayBody.TYPE_GROUP_ID) {
                if (event.isClear) {
                    productBody.setNumber(event.number);
                } else {
                    // A product without a SKU never matches, because only products whose SKU was
                    // set by an add or by the cart merge can be found here.
                    if (productBody.getGoodsId().equals(event.goodsId) && productBody.getGoodsSkuID() != null && productBody.getGoodsSkuID().equals(event.goodsSkuID)) {
                        productBody.setNumber(event.number);
                        productAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
            // With isClear the rows were not notified one by one, so the whole list is refreshed
            // instead.
            if (event.isClear) {
                productAdapter.notifyDataSetChanged();
            }
        }
    }

    //商家购物车的下一步
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventShopCarNext(EventShopCarNext event) {
        // The cart lines are replaced, then merged into the products already shown. Only products
        // without a SKU take values from the cart.
        shoppingCartBodyList = event.getShoppingCartBodyList();
        showProductSelectNumber(productAdapter.getItems());
    }

}
