/*
 * Shows the mall sub-page for one goods category. It has a four-slot strip of flash-sale and
 * group-buy products, a horizontally paged row of new merchants with a dot indicator, and a paged
 * list of nearby merchants sorted by sales or distance. onHttpRequest and pull-to-refresh send the
 * nearby-merchant and new-merchant requests. The new-merchant success handler then asks for
 * group-buy goods, and every outcome of that request asks for flash-sale goods, so the strip fills
 * in that order and compileSpikeGroupView shows or hides it last. PAGE and mSelectSort are shared
 * by the click handler, the swipe callbacks and the response handlers.
 */
package com.smart.property.owner.mall;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.view.MeasureListView;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.StoreListAdapter;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.adapter.MallSpikeProductAdapter;
import com.smart.property.owner.mall.adapter.NewStoreAdapter;
import com.smart.property.owner.mall.body.MallGroupBody;
import com.smart.property.owner.mall.body.MallSpikeBody;
import com.smart.property.owner.mall.body.MerchantArrayBody;
import com.smart.property.owner.mall.body.NewMerchantBody;
import com.smart.property.owner.mall.body.SeckillGroupGoodsListBean;
import com.smart.property.owner.mall.view.ObservableScrollView;
import com.smart.property.owner.mall.view.circleindicator.RandomIndicator;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级页面
 */
public class SecondTypeProductFgt extends BaseFgt implements SwipeRequestLayout.OnSwipeLoadListener, SwipeRequestLayout.OnSwipeRefreshListener {

    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;
    @ViewInject(R.id.scrollView)
    private ObservableScrollView scrollView;
    @ViewInject(R.id.lv_countdown_group)
    private LinearLayout lv_countdown_group;
    @ViewInject(R.id.tv_spikeHour)
    private TextView tv_spikeHour;
    @ViewInject(R.id.tv_spikeMinute)
    private TextView tv_spikeMinute;
    @ViewInject(R.id.tv_spikeSecond)
    private TextView tv_spikeSecond;
    @ViewInject(R.id.recycler_spike)
    private RecyclerView recycler_spike;
    @ViewInject(R.id.groupSpikeGroup)
    private LinearLayout groupSpikeGroup;
    @ViewInject(R.id.tv_groupNumber)
    private TextView tv_groupNumber;
    @ViewInject(R.id.tv_sales)
    private TextView tv_sales;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.listView_merchant)
    private MeasureListView listView_merchant;
    @ViewInject(R.id.groupNewProduct)
    private LinearLayout groupNewProduct;


    @ViewInject(R.id.recycler_newProduct)
    private RecyclerView recycler_newProduct;
    @ViewInject(R.id.indicator_recommend)
    private RandomIndicator indicator_recommend;

    @ViewInject(R.id.tv_merchantNull)
    private TextView tv_merchantNull;


    /**
     * Argument key under which getInstance stores the category id that onPrepare reads back.
     */
    private static final String KEY_GOODS_TYPE_ID = "goodsTypeId";
    private MallApi mallApi;
    private String mGoodsTypeID;
    /**
     * 1-based page of the nearby-merchant list last requested; onSwipeLoad raises it before
     * sending, and it is stepped back when that page comes back empty or fails.
     */
    private int PAGE = 1;
    private int typeSegmentSize = 10;
    /**
     * Sent unchanged to nearbyMerchantList; the click handler only toggles between these two
     * values.
     */
    private String mSelectSort = "1";//"1"->销量;   "2"->距离
    /**
     * Holds the four slots made in initSpikeRecyclerView; handlers only overwrite them by index,
     * slots 0–1 for flash-sale goods and 2–3 for group-buy goods, with null meaning an empty slot.
     */
    private MallSpikeProductAdapter mallSpikeProductAdapter;
    private StoreListAdapter storeListAdapter;
    /**
     * At most one timer runs; startCountDownTimer replaces it and onDestroyView cancels it.
     */
    private CountDownTimer countDownTimer;

    public static SecondTypeProductFgt getInstance(String goodsTypeId) {
        SecondTypeProductFgt fgt = new SecondTypeProductFgt();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GOODS_TYPE_ID, goodsTypeId);
        fgt.setArguments(bundle);
        return fgt;
    }

    /**
     * Wires both swipe callbacks to this fragment, reads the category id set by getInstance and
     * builds the three lists; every request method uses mallApi, so it is created here first.
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();
        mallApi = new MallApi();
        swipeLayout.setOnSwipeLoadListener(this);
        swipeLayout.setOnSwipeRefreshListener(this);
        mGoodsTypeID = getArguments().getString(KEY_GOODS_TYPE_ID);

        //初始化秒杀、拼团
        initSpikeRecyclerView();
        //初始化门店
        initMerchantListView();
        //初始化新品
        initNewStoreRecyclerView();
    }


    @OnClick({R.id.tv_sales, R.id.tv_distance, R.id.tv_mall_couponCenter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mall_couponCenter://优惠券
                startActivity(CouponCenterActivity.class);
                break;
            case R.id.tv_sales://销量
                // Tapping the sort that is already active does nothing; switching highlights the
                // chosen tab, resets PAGE to 1 and reloads, and the page-1 response replaces the
                // list through setItems.
                if (mSelectSort.equals("2")) {
                    mSelectSort = "1";
                    tv_sales.setTextColor(Color.parseColor("#EB5F35"));
                    tv_distance.setTextColor(getResources().getColor(R.color.colorBlack33));
                    PAGE = 1;
                    queryMerchantArray();
                }
                break;
            case R.id.tv_distance://距离
                if (mSelectSort.equals("1")) {
                    mSelectSort = "2";
                    tv_distance.setTextColor(Color.parseColor("#EB5F35"));
                    tv_sales.setTextColor(getResources().getColor(R.color.colorBlack33));
                    PAGE = 1;
                    queryMerchantArray();
                }
                break;
        }
    }


    /**
     * First load: merchant page PAGE and the new-merchant row, whose success handler starts the
     * group-buy and flash-sale requests.
     */
    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        queryMerchantArray();
        mallApi.newMerchantList(mGoodsTypeID, this);
    }


    /**
     * Makes the new-merchant row stop on a single item after each fling, like a pager.
     */
    private PagerSnapHelper typePagerSnapHelper;

    //初始化秒杀、拼团商品（前两格秒杀，后两格拼团）
    private void initSpikeRecyclerView() {
        mallSpikeProductAdapter = new MallSpikeProductAdapter(this);
        // Four columns put all four slots in one row.
        recycler_spike.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recycler_spike.setAdapter(mallSpikeProductAdapter);

        // Seeded with four nulls so the handlers' set(index) calls have slots to overwrite;
        // List.set throws on an index that does not exist.
        List<SeckillGroupGoodsListBean> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            SeckillGroupGoodsListBean bean = null;
            list.add(bean);
        }
        mallSpikeProductAdapter.setItems(list);
    }

    private void initMerchantListView() {
        storeListAdapter = new StoreListAdapter(this);
        // Shown in place of the list while the adapter has no merchants.
        storeListAdapter.setEmptyView(tv_merchantNull);
        listView_merchant.setAdapter(storeListAdapter);
    }

    //初始化新品
    private void initNewStoreRecyclerView() {
        newStoreAdapter = new NewStoreAdapter(this);
        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(getActivity());
        typeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_newProduct.setLayoutManager(typeLayoutManager);
        recycler_newProduct.setAdapter(newStoreAdapter);
        //使其能滚动到recyclerView的item的某个位置的工具类
        typePagerSnapHelper = new PagerSnapHelper();
        typePagerSnapHelper.attachToRecyclerView(recycler_newProduct);

        // When scrolling stops, the first visible position drives the indicator. Example: a fling
        // from item 0 to item 1 goes idle, position 1 differs from the stored 0, so the indicator
        // selects dot 1.
        recycler_newProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动停止时
                if (recycler_newProduct != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取LayoutManager
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_newProduct.getLayoutManager();
                    //第一个可见的itemView的position
                    int showPosition = layoutManager.findFirstVisibleItemPosition();
                    if (typeShowPosition != showPosition) {
                        typeShowPosition = showPosition;
                        indicator_recommend.selectPosition(typeShowPosition);
                    }
                }

            }
        });
    }

    /**
     * Last position passed to the indicator; it starts at 0, matching selectPosition(0) after the
     * row is loaded.
     */
    private int typeShowPosition;
    private NewStoreAdapter newStoreAdapter;

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Each response is first parsed into the Body envelope; the list or object inside is then
        // parsed from its data.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Responses are told apart only by a substring of their request URL.
            if (response.url().contains("nearbyMerchantList")) {
                //分类排列的小商户
                List<MerchantArrayBody> merchantArrayBodyList = JsonParser.parseJSONArray(MerchantArrayBody.class, body.getData());
                // Page 1 replaces the list, later pages append. Example: PAGE 3 returns [] so PAGE
                // drops to 2, and the next swipe asks for page 3 again.
                if (PAGE == 1) {
                    storeListAdapter.setItems(merchantArrayBodyList);
                } else {
                    if (merchantArrayBodyList != null && merchantArrayBodyList.size() == 0 && PAGE > 1) {
                        PAGE--;
                    }
                    storeListAdapter.addItems(merchantArrayBodyList);
                }
            } else if (response.url().contains("newMerchantList")) {
                //新品
                List<NewMerchantBody> merchantBodyList = JsonParser.parseJSONArray(NewMerchantBody.class, body.getData());
                // One indicator dot per merchant; the whole section is hidden when the list is
                // empty.
                if (merchantBodyList != null && merchantBodyList.size() > 0) {
                    indicator_recommend.setIndication(merchantBodyList.size());
                    indicator_recommend.selectPosition(0);
                    newStoreAdapter.setItems(merchantBodyList);
                    groupNewProduct.setVisibility(View.VISIBLE);
                } else {
                    groupNewProduct.setVisibility(View.GONE);
                }
                // Next link of the chain; the group-buy request is sent only from this success
                // branch.
                mallApi.collageGoodsListForMallHome(mGoodsTypeID, this);//请求拼团
            } else if (response.url().contains("collageGoodsListForMallHome")) {
                //拼团
                MallGroupBody mallGroupBody = JsonParser.parseJSONObject(MallGroupBody.class, body.getData());
                if (mallGroupBody != null && mallGroupBody.getCollageGoodsList() != null && mallGroupBody.getCollageGoodsList().size() > 0) {
                    tv_groupNumber.setText(mallGroupBody.getCollagePeoples() + "人正在拼");
                    // Slot 3 is cleared first, so with a single group-buy item an item from an
                    // earlier load does not stay; the loop stops after two items, filling at most
                    // slots 2 and 3.
                    mallSpikeProductAdapter.getItems().set(3, null);
                    for (int i = 0; i < mallGroupBody.getCollageGoodsList().size(); i++) {
                        if (i > 1) {
                            break;
                        }
                        // Group-buy items are tagged -2 and flash-sale items -1 before they go
                        // into their slots.
                        mallGroupBody.getCollageGoodsList().get(i).setProductType(-2);
                        mallSpikeProductAdapter.getItems().set(i + 2, mallGroupBody.getCollageGoodsList().get(i));
                    }
                } else {
                    mallSpikeProductAdapter.getItems().set(2, null);
                    mallSpikeProductAdapter.getItems().set(3, null);
                }
                // Flash-sale goods are requested after the group-buy response has been handled.
                mallApi.seckillGoodsListForMallHome(mGoodsTypeID, this);//请求秒杀
            } else if (response.url().contains("seckillGoodsListForMallHome")) {
                //秒杀
                MallSpikeBody mallSpikeBody = JsonParser.parseJSONObject(MallSpikeBody.class, body.getData());
                if (mallSpikeBody != null && mallSpikeBody.getSeckillGoodsList() != null && mallSpikeBody.getSeckillGoodsList().size() > 0) {
                    // The server's countDown value sets the timer length and shows the countdown
                    // row.
                    startCountDownTimer(mallSpikeBody.getCountDown());//根据时间结束时间计算倒计时
                    // Same as slot 3 above: clears slot 1 so a single flash-sale item leaves only
                    // slot 0 filled.
                    mallSpikeProductAdapter.getItems().set(1, null);

                    for (int i = 0; i < mallSpikeBody.getSeckillGoodsList().size(); i++) {
                        if (i > 1) {
                            break;
                        }
                        mallSpikeBody.getSeckillGoodsList().get(i).setProductType(-1);
                        mallSpikeProductAdapter.getItems().set(i, mallSpikeBody.getSeckillGoodsList().get(i));
                    }

                    groupSpikeGroup.setVisibility(View.VISIBLE);
                } else {//没有秒杀时
                    // With no flash-sale goods the countdown is hidden and stopped, and slots 0–1
                    // are emptied.
                    lv_countdown_group.setVisibility(View.GONE);//倒计时隐藏
                    if (countDownTimer != null) countDownTimer.cancel();
                    //清空秒杀位置
                    mallSpikeProductAdapter.getItems().set(0, null);
                    mallSpikeProductAdapter.getItems().set(1, null);
                }
                // Last step of the chain: shows the strip if any slot is filled.
                compileSpikeGroupView();
            }
        } else {
            if (response.url().contains("nearbyMerchantList")) {
                // A failed load-more undoes the increment from onSwipeLoad, so a retry asks for
                // the same page and keeps the pages already loaded. A failed first page empties
                // the list.
                if (PAGE > 1) {
                    PAGE--;
                } else {
                    storeListAdapter.setItems(new ArrayList<>());
                }
            }

            //拼团
            if (response.url().contains("collageGoodsListForMallHome")) {
                // A failed group-buy load still requests flash-sale goods, so the chain still
                // reaches compileSpikeGroupView.
                mallApi.seckillGoodsListForMallHome(mGoodsTypeID, this);//请求秒杀
                mallSpikeProductAdapter.getItems().set(2, null);
                mallSpikeProductAdapter.getItems().set(3, null);
            }

            //秒杀
            if (response.url().contains("seckillGoodsListForMallHome")) {
                // A failed flash-sale load empties its slots and re-evaluates the strip.
                mallSpikeProductAdapter.getItems().set(0, null);
                mallSpikeProductAdapter.getItems().set(1, null);
                compileSpikeGroupView();
            }
        }
        // Whichever request finished, both the load-more and refresh indicators are stopped.
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }


    /**
     * A transport failure mirrors the unsuccessful-body branch, except that a failed first
     * merchant page leaves the current list as it is.
     */
    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        if (response.url().contains("nearbyMerchantList")) {
            if (PAGE > 1) {
                PAGE--;
            }
        }
        //拼团
        if (response.url().contains("collageGoodsListForMallHome")) {
            mallApi.seckillGoodsListForMallHome(mGoodsTypeID, this);//请求秒杀
            mallSpikeProductAdapter.getItems().set(2, null);
            mallSpikeProductAdapter.getItems().set(3, null);
        }
        //秒杀
        if (response.url().contains("seckillGoodsListForMallHome")) {
            mallSpikeProductAdapter.getItems().set(0, null);
            mallSpikeProductAdapter.getItems().set(1, null);
            compileSpikeGroupView();
        }
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }

    }

    @Override
    public void onSwipeLoad() {
        // The page number is raised before the request; the response handlers undo it on an empty,
        // unsuccessful or failed page.
        PAGE++;
        queryMerchantArray();
    }

    /**
     * Sends the current sort, category, the user's stored coordinates and PAGE.
     */
    private void queryMerchantArray() {
        mallApi.nearbyMerchantList(mSelectSort, mGoodsTypeID, UserHelper.getLatitude(), UserHelper.getLongitude(), PAGE, this);
    }

    /**
     * Restarts the merchant list at page 1 and reruns the new-merchant, group-buy and flash-sale
     * chain.
     */
    @Override
    public void onSwipeRefresh() {
        PAGE = 1;
        queryMerchantArray();
        mallApi.newMerchantList(mGoodsTypeID, this);
    }


    //有秒杀或拼团商品时显示该区域，否则隐藏
    private void compileSpikeGroupView() {
        if (mallSpikeProductAdapter != null) {
            boolean showView = false;
            // The strip is visible if any of the four slots is non-null; the adapter is refreshed
            // only in that case.
            for (int i = 0; i < mallSpikeProductAdapter.getItems().size(); i++) {
                if (mallSpikeProductAdapter.getItem(i) != null) {
                    showView = true;
                    break;
                }
            }
            if (showView) {
                mallSpikeProductAdapter.notifyDataSetChanged();
                groupSpikeGroup.setVisibility(View.VISIBLE);
            } else {
                groupSpikeGroup.setVisibility(View.GONE);
            }
        }
    }


    //倒计时
    private void startCountDownTimer(String countDown) {
        // Any running timer is cancelled first, so a refresh never leaves two timers writing to
        // the same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTimer == null) {
            // Length is the parsed seconds times 1000, ticking every 1000 ms; for 90 seconds that
            // is 90000 ms and about 90 ticks.
            countDownTimer = new CountDownTimer(1000L * DefaultUtils.getDownTimeSecond(countDown), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining milliseconds are split into three strings for the hour, minute
                    // and second views.
                    String[] time = DefaultUtils.getShowDownTime(millisUntilFinished);
                    tv_spikeHour.setText(time[0]);
                    tv_spikeMinute.setText(time[1]);
                    tv_spikeSecond.setText(time[2]);
                }

                @Override
                public void onFinish() {
                    // At the end the display is zeroed and the countdown row hidden.
                    tv_spikeHour.setText("00");
                    tv_spikeMinute.setText("00");
                    tv_spikeSecond.setText("00");
                    lv_countdown_group.setVisibility(View.GONE);
                }
            };
        }
        countDownTimer.start();
        lv_countdown_group.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so no later tick writes to views of a destroyed hierarchy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.fragment_second_type_product;
    }
}
