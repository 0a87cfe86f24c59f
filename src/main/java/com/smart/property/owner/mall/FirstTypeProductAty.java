/*
 * Shows the mall page for one first-level goods type, whose ID and name arrive as intent extras: a
 * second-level type grid, paged third-level types, a coupon marquee, a new-merchant pager, a
 * four-cell spike and group block with a countdown, and a sorted, paged list of nearby merchants.
 * The initial load, a swipe refresh and a new intent with another type ID each send the same batch
 * of MallApi requests with this activity as listener. onHttpSucceed routes each response to the
 * section it fills by a keyword in its URL. Spike goods are requested only after the group
 * response has been handled, whatever its outcome, so all four adapter slots are settled before
 * the block's visibility is decided. PAGE and the sort code are shared by every merchant request,
 * and PAGE is stepped back when a later page fails or comes back empty.
 */
package com.smart.property.owner.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.utils.DataStorage;
import com.android.view.MeasureGridView;
import com.android.view.MeasureListView;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.StoreListAdapter;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.MallTypeBody;
import com.smart.property.owner.body.SelectCityBody;
import com.smart.property.owner.index.SelectCityAty;
import com.smart.property.owner.mall.adapter.MallMenuAdapter;
import com.smart.property.owner.mall.adapter.MallSpikeProductAdapter;
import com.smart.property.owner.mall.adapter.MallTypeAdapter;
import com.smart.property.owner.mall.adapter.NewProductPageAdapter;
import com.smart.property.owner.mall.body.CouponCenterBody;
import com.smart.property.owner.mall.body.MallGroupBody;
import com.smart.property.owner.mall.body.MallSpikeBody;
import com.smart.property.owner.mall.body.MerchantArrayBody;
import com.smart.property.owner.mall.body.NewMerchantBody;
import com.smart.property.owner.mall.body.RecommendTypeBody;
import com.smart.property.owner.mall.body.SeckillGroupGoodsListBean;
import com.smart.property.owner.mall.view.ObservableScrollView;
import com.smart.property.owner.mall.view.circleindicator.RandomIndicator;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.LocationHelper;
import com.smart.property.owner.utils.UserHelper;
import com.smart.property.owner.widget.marquee.MallCouponAdapter;
import com.smart.property.owner.widget.marquee.XMarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe load appends the next merchant page, while swipe refresh reloads page one together with
 * every other section.
 */
public class FirstTypeProductAty extends BaseAty
        implements SwipeRequestLayout.OnSwipeLoadListener, SwipeRequestLayout.OnSwipeRefreshListener {

    @ViewInject(R.id.scrollView)
    private ObservableScrollView scrollView;

    @ViewInject(R.id.tv_sales)
    private TextView tv_sales;

    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;


    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;
    //二级分类列表
    @ViewInject(R.id.gridView_mall_menu)
    private MeasureGridView gridView_mall_menu;

    //拼团人数
    @ViewInject(R.id.tv_groupNumber)
    private TextView tv_groupNumber;


    //秒杀 拼团区域
    @ViewInject(R.id.groupSpikeGroup)
    private LinearLayout groupSpikeGroup;

    //分类分页指示器
    @ViewInject(R.id.random_indicator)
    private RandomIndicator random_indicator;

    //分类按页吸附
    private PagerSnapHelper typePagerSnapHelper;
    //分类当前显示的页
    private int typeShowPosition;

    //秒杀倒计时
    private CountDownTimer countDownTimer;

    //商家列表
    @ViewInject(R.id.listView_merchant)
    private MeasureListView listView_merchant;
    /**
     * Nearby-merchant list; tv_merchantNull is registered as its empty view in
     * initMerchantListView.
     */
    private StoreListAdapter storeListAdapter;
    @ViewInject(R.id.tv_merchantNull)
    private TextView tv_merchantNull;
    //地址
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    //后台 大类 ID
    private String mGoodsTypeID;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    //新品
    @ViewInject(R.id.indicator_recommend)
    private RandomIndicator indicator_recommend;
    //新品视图
    @ViewInject(R.id.viewPage_newProduct)
    private ViewPager viewPage_newProduct;

    //二级分类区域
    @ViewInject(R.id.menuGroup)
    private LinearLayout menuGroup;
    /**
     * Container of the coupon marquee, shown only while the latest coupon response holds at least
     * one entry.
     */
    @ViewInject(R.id.lv_couponGroup)
    private FrameLayout lv_couponGroup;
    //秒杀视图
    @ViewInject(R.id.recycler_spike)
    private RecyclerView recycler_spike;
    @ViewInject(R.id.groupNewProduct)
    private LinearLayout groupNewProduct;
    //优惠券
    @ViewInject(R.id.mallMarqueeView)
    private XMarqueeView mallMarqueeView;
    //三级分类
    @ViewInject(R.id.recycler_type)
    private RecyclerView recycler_type;

    /**
     * Row with the spike countdown digits: shown when a timer starts, hidden when it finishes or
     * when no spike goods come back.
     */
    @ViewInject(R.id.lv_countdown_group)
    private LinearLayout lv_countdown_group;

    @ViewInject(R.id.tv_mall_couponCenter)
    private TextView tv_mall_couponCenter;

    //秒杀倒计时
    @ViewInject(R.id.tv_spikeHour)
    private TextView tv_spikeHour;
    //秒杀倒计时
    @ViewInject(R.id.tv_spikeMinute)
    private TextView tv_spikeMinute;
    //秒杀倒计时
    @ViewInject(R.id.tv_spikeSecond)
    private TextView tv_spikeSecond;
    //三级分类
    private MallTypeAdapter mallTypeAdapter;
    //recyclerview 的分段显示个数
    private int typeSegmentSize = 10;
    /**
     * Grid of second-level types; tapping an item opens this same screen for the tapped type.
     */
    private MallMenuAdapter mallMenuAdapter;
    /**
     * Seeded with four null slots in initSpikeRecyclerView. Responses replace entries by index, 0
     * and 1 for spike goods and 2 and 3 for group goods, and a null entry is an empty cell.
     */
    private MallSpikeProductAdapter mallSpikeProductAdapter;
    /**
     * Created on the first non-empty coupon response and reused afterwards with its data swapped.
     */
    private MallCouponAdapter mallCouponAdapter;
    /**
     * Replaced by each coupon response. The claim callback reads from the list that was current
     * when the claim started.
     */
    List<CouponCenterBody> centerBodyArrayList = new ArrayList<>();
    /**
     * Sends every request of this screen; the activity is the listener for all of them except
     * coupon claims.
     */
    private MallApi mallApi;

    private static final String KEY_GOODS_TYPE_ID = "goodsTypeId";

    /**
     * Both extras are read in onPrepare, or in onNewIntent when the intent is delivered to an
     * existing instance.
     */
    public static void startActivity(Context context, String goodsTypeId,String goodsTypeName) {
        Intent intent = new Intent(context, FirstTypeProductAty.class);
        intent.putExtra(KEY_GOODS_TYPE_ID, goodsTypeId);
        intent.putExtra("goodsTypeName",goodsTypeName);
        context.startActivity(intent);
    }

    /**
     * 初始化
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();
        mallApi = new MallApi();

        // This ID keys every type-scoped request, both here and in onHttpRequest, onSwipeRefresh
        // and onNewIntent.
        mGoodsTypeID = getIntent().getStringExtra(KEY_GOODS_TYPE_ID);
        tv_back.setText(getIntent().getStringExtra("goodsTypeName"));

        swipeLayout.setOnSwipeLoadListener(this);
        swipeLayout.setOnSwipeRefreshListener(this);
        getNavigationBar().setVisibility(View.GONE);
        setStatusBarColor(R.color.typeBarColor);

        // onHttpSucceed writes straight into these adapters, so they have to exist before any
        // response is handled.
        initGridViewMallMenu();
        initTypeRecyclerView();
        initSpikeRecyclerView();
        initMerchantListView();
        // The last chosen city, if any, is shown in the address bar; onResume compares the stored
        // name against this text.
        SelectCityBody cityBody = DataStorage.with(this).getObject(SelectCityBody.class);
        if (cityBody != null) {
            tv_address.setText(cityBody.getName());
            tv_address.setVisibility(View.VISIBLE);
        }

        // Keeps the new-product dots in step with the page currently shown.
        viewPage_newProduct.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator_recommend.selectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads only when a different type ID arrives, so the same ID leaves the screen as it
        // is. Merchant paging restarts at page one, but the chosen sort is kept.
        if (!mGoodsTypeID.equals(intent.getStringExtra(KEY_GOODS_TYPE_ID))) {
            mGoodsTypeID = intent.getStringExtra(KEY_GOODS_TYPE_ID);
            tv_back.setText(intent.getStringExtra("goodsTypeName"));
            PAGE = 1;
            queryMerchantArray();
            mallApi.goodsTypeListForHomeShow("1",this);
            mallApi.levelThreeGoodsType(mGoodsTypeID,this);
            mallApi.newMerchantList(mGoodsTypeID,this);
            mallApi.couponList(1,5,"1", this);
            mallApi.collageGoodsListForMallHome(mGoodsTypeID,this);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back with a different stored city updates the label and puts the swipe layout
        // into its refreshing state; the next response handled in onHttpSucceed or onHttpFailure
        // clears that state.
        SelectCityBody cityBody = DataStorage.with(this).getObject(SelectCityBody.class);
        if (cityBody != null) {
            if (!tv_address.getText().toString().trim().equals(cityBody.getName())) {
                tv_address.setText(cityBody.getName());
                swipeLayout.setRefreshing(true);
            }
        }
    }


    @OnClick({R.id.tv_address,R.id.tv_back,R.id.tv_sales,R.id.tv_distance,R.id.tv_mall_couponCenter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                startActivity(SelectCityAty.class);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_sales:
                // Switches to sort "1" only when distance is active, recolors both tabs and
                // reloads the merchants from page one; tapping the active tab does nothing.
                if(mSelectSort.equals("2")){
                    mSelectSort = "1";
                    tv_sales.setTextColor(Color.parseColor("#EB5F35"));
                    tv_distance.setTextColor(getResources().getColor(R.color.colorBlack33));
                    PAGE = 1;
                    queryMerchantArray();
                }
                break;
            case R.id.tv_distance:
                // Mirror of the sales case: switches to sort "2" only when sales is active.
                if(mSelectSort.equals("1")){
                    mSelectSort = "2";
                    tv_distance.setTextColor(Color.parseColor("#EB5F35"));
                    tv_sales.setTextColor(getResources().getColor(R.color.colorBlack33));
                    PAGE = 1;
                    queryMerchantArray();
                }
                break;
            case R.id.tv_mall_couponCenter:
                startActivity(CouponCenterActivity.class);
                break;
        }
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        queryMerchantArray();
        mallApi.goodsTypeListForHomeShow("1",this);
        mallApi.levelThreeGoodsType(mGoodsTypeID,this);
        mallApi.newMerchantList(mGoodsTypeID,this);
        mallApi.couponList(1,5,"1", this);
        mallApi.collageGoodsListForMallHome(mGoodsTypeID,this);

    }

    /**
     * 二级列表
     */
    private void initGridViewMallMenu() {
        mallMenuAdapter = new MallMenuAdapter(this);
        gridView_mall_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Each tap reopens this activity with the tapped type's ID and name.
                FirstTypeProductAty.startActivity(FirstTypeProductAty.this, mallMenuAdapter.getItem(position).getGoodsTypeId(),mallMenuAdapter.getItem(position).getGoodsTypeName());
            }
        });
        gridView_mall_menu.setAdapter(mallMenuAdapter);
    }

    /**
     * 三级列表
     */
    private void initTypeRecyclerView() {
        mallTypeAdapter = new MallTypeAdapter(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recycler_type.setLayoutManager(linearLayoutManager);
        recycler_type.setAdapter(mallTypeAdapter);
        // Each adapter item holds a whole page of up to typeSegmentSize types, so the snap helper
        // settles on one page per fling.
        typePagerSnapHelper = new PagerSnapHelper();

        typePagerSnapHelper.attachToRecyclerView(recycler_type);
        recycler_type.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recycler_type != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // With one page per item, the first visible position serves as the page
                        // index; for example, settling on the second of three pages selects dot 1.
                        int showPosition = ((LinearLayoutManager) recycler_type.getLayoutManager()).findFirstVisibleItemPosition();
                        if (typeShowPosition != showPosition) {
                            typeShowPosition = showPosition;
                            random_indicator.selectPosition(showPosition);
                        }
                    }
                }
            }
        });
    }

    /**
     * 秒杀、拼团
     */
    private void initSpikeRecyclerView() {
        mallSpikeProductAdapter = new MallSpikeProductAdapter(this);
        // Four columns make a single row. The null placeholders below are overwritten by index
        // once the group and spike responses arrive.
        recycler_spike.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_spike.setAdapter(mallSpikeProductAdapter);
        List<SeckillGroupGoodsListBean> spikeList = new ArrayList<>();
        spikeList.add(null);
        spikeList.add(null);
        spikeList.add(null);
        spikeList.add(null);
        mallSpikeProductAdapter.setItems(spikeList);
    }

    /**
     * 商家筛选列表
     */
    private void initMerchantListView() {
        storeListAdapter = new StoreListAdapter(this);
        storeListAdapter.setEmptyView(tv_merchantNull);
        listView_merchant.setAdapter(storeListAdapter);
    }

    /**
     * 优惠券
     */
    private void initCouponMarqueeView() {
        // A null or empty list hides the block and also clears an existing adapter, so the marquee
        // keeps no stale coupons.
        if (centerBodyArrayList != null && centerBodyArrayList.size() != 0) {
            lv_couponGroup.setVisibility(View.VISIBLE);
            if (mallCouponAdapter == null) {
                mallCouponAdapter = new MallCouponAdapter(centerBodyArrayList, this,new MallCouponAdapter.SpellOnItemClickListener(){

                    @Override
                    public void onSpellItemClick(CouponCenterBody item, int position) {
                        //领取优惠券
                        if(item.canReceive()){
                            // Only coupons reporting canReceive start a claim; both claim
                            // callbacks dismiss this dialog.
                            showLoadingDialog(LoadingMode.DIALOG);
                            receiveCouponList(item.getCouponId(),position);
                        }
                    }
                });
                mallMarqueeView.setAdapter(mallCouponAdapter);
            } else {
                mallCouponAdapter.setData(centerBodyArrayList);
                mallCouponAdapter.notifyDataChanged();
            }
        } else {
            lv_couponGroup.setVisibility(View.GONE);
            if (mallCouponAdapter != null) {
                mallCouponAdapter.setData(new ArrayList<>());
                mallCouponAdapter.notifyDataChanged();
            }
        }
    }

    /**
     * 领取优惠券
     */
    private void receiveCouponList(String couponId,final int position){
        final List<CouponCenterBody> couponList = centerBodyArrayList;
        // Claims use their own listener, so their responses never reach the URL dispatch in
        // onHttpSucceed.
        mallApi.receiveCouponList(couponId, new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                dismissLoadingDialog();
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                if (body.isSuccess()) {
                    // position indexes the list shown when the claim started. On success only the
                    // local receive count goes up by one, and the list is not fetched again.
                    couponList.get(position).setReceiveNumber(couponList.get(position).getReceiveNumber()+1);
                    if(mallMarqueeView!=null){
                        mallCouponAdapter.notifyDataChanged();
                    }
                    showToast("领取成功");
                } else {
                    showToast(body.getMsg());
                }

            }
            @Override
            public void onHttpFailure(HttpResponse response) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Every response of this screen is dispatched by a substring of its request URL; the
        // branches are exclusive, so the first matching keyword wins.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            //判断请求url是否含有相应关键字，如果有，则返回对应data
            //二级分类
            if (response.url().contains("goodsTypeListForHomeShow")) {
                List<RecommendTypeBody> typeArrayList = JsonParser.parseJSONArray(RecommendTypeBody.class, body.getData());
                mallMenuAdapter.setItems(typeArrayList);
                menuGroup.setVisibility(View.VISIBLE);

            } else if (response.url().contains("levelThreeGoodsType")) {
                List<RecommendTypeBody> typeArrayList = JsonParser.parseJSONArray(RecommendTypeBody.class, body.getData());
                //页数：typeArrayList.size() 除以 typeSegmentSize，向上取整
                int segmentCount = typeArrayList.size() % typeSegmentSize == 0 ? typeArrayList.size() / typeSegmentSize : typeArrayList.size() / typeSegmentSize + 1;
                random_indicator.setIndication(segmentCount);
                random_indicator.selectPosition(0);
                //typeBodyList 为 MallTypeBody的集合，而一个 MallTypeBody 最多存 typeSegmentSize 条 RecommendTypeBody
                List<MallTypeBody> typeBodyList = new ArrayList<>();
                // Page i takes items from i*10 up to but not including min(10*(i+1), size), which
                // for 23 types means 0–9, 10–19 and 20–22. Each slice is copied into a new list so
                // that the padding below can grow it.
                for (int i = 0; i < segmentCount; i++) {
                    MallTypeBody typeBody = new MallTypeBody();
                    List<RecommendTypeBody> subList = new ArrayList<>();
                    subList.addAll(typeArrayList.subList(i * typeSegmentSize, Math.min(typeSegmentSize * (i + 1), typeArrayList.size())));
                    typeBody.setTypeList(subList);
                    typeBodyList.add(typeBody);
                }
                //占位
                if (typeBodyList.size() == 0) {
                    MallTypeBody typeBody = new MallTypeBody();
                    List<RecommendTypeBody> tempBodyList = new ArrayList<>();
                    for (int i = 0; i < 8; i++) {
                        tempBodyList.add(null);
                    }
                    typeBody.setTypeList(tempBodyList);
                    typeBodyList.add(typeBody);
                } else {
                    //占位
                    if (typeBodyList.get(segmentCount - 1).getTypeList().size() < typeSegmentSize) {
                        int padding = typeSegmentSize - typeBodyList.get(segmentCount - 1).getTypeList().size();
                        for (int i = 0; i < padding; i++) {
                            typeBodyList.get(segmentCount - 1).getTypeList().add(null);
                        }
                    }
                }
                mallTypeAdapter.setItems(typeBodyList);
                //优惠券
            } else if (response.url().contains("couponList")) {
                centerBodyArrayList = JsonParser.parseJSONArray(CouponCenterBody.class, body.getData());
                // Shows, refreshes or hides the marquee from the freshly parsed list.
                initCouponMarqueeView();
//                商家列表
            } else if (response.url().contains("nearbyMerchantList")) {
                List<MerchantArrayBody> arrayList = JsonParser.parseJSONArray(MerchantArrayBody.class, body.getData());

                // Page one replaces the list, so a refresh or a sort change drops the earlier
                // pages.
                if (PAGE == 1) {
                    storeListAdapter.setItems(arrayList);
                } else {
                    // An empty later page means the end has been passed; stepping PAGE back makes
                    // the next load-more ask for that same page again instead of skipping ahead.
                    if (arrayList != null && arrayList.size() == 0 && PAGE > 1) {
                        PAGE--;
                    }
                    storeListAdapter.addItems(arrayList);
                }
                //新品商家列表
            } else if (response.url().contains("newMerchantList")) {
                List<NewMerchantBody> newMerchantBodyList = JsonParser.parseJSONArray(NewMerchantBody.class, body.getData());
                if (newMerchantBodyList != null && newMerchantBodyList.size() > 0) {
                    // A new pager adapter is built on every response. The offscreen limit equals
                    // the merchant count so every page stays created, and the dots restart at the
                    // first page.
                    NewProductPageAdapter productPageAdapter = new NewProductPageAdapter(this, newMerchantBodyList,this);
                    viewPage_newProduct.setAdapter(productPageAdapter);
                    viewPage_newProduct.setOffscreenPageLimit(newMerchantBodyList.size());
                    indicator_recommend.setIndication(newMerchantBodyList.size());
                    indicator_recommend.selectPosition(0);
                    groupNewProduct.setVisibility(View.VISIBLE);
                } else {
                    groupNewProduct.setVisibility(View.GONE);
                }
                //拼团商品列表
            } else if (response.url().contains("collageGoodsListForMallHome")) {
                MallGroupBody groupBody = JsonParser.parseJSONObject(MallGroupBody.class, body.getData());
                //判断返回的数据是否为空
                if (groupBody != null && groupBody.getCollageGoodsList() != null && groupBody.getCollageGoodsList().size() > 0) {
                    //拼团的人数
                    tv_groupNumber.setText(groupBody.getCollagePeoples() + "人正在拼");
                    //显示的商品  0 1 是秒杀  2 3 是拼团
                    mallSpikeProductAdapter.getItems().set(3, null);
                    // At most two goods are used, each tagged with product type -2 and placed at i
                    // + 2; three goods fill slots 2 and 3, and the third is dropped.
                    for (int i = 0; i < groupBody.getCollageGoodsList().size(); i++) {
                        if (i > 1) {
                            break;
                        }
                        groupBody.getCollageGoodsList().get(i).setProductType(-2);
                        mallSpikeProductAdapter.getItems().set(i + 2, groupBody.getCollageGoodsList().get(i));
                    }
                } else {
                    mallSpikeProductAdapter.getItems().set(2, null);
                    mallSpikeProductAdapter.getItems().set(3, null);
                }
                // Spike goods are requested only here and in the two group error paths, so the
                // spike branch, which calls compileSpikeGroupView, always runs after the group
                // slots are set.
                mallApi.seckillGoodsListForMallHome(mGoodsTypeID,this);
                //秒杀商品列表
            } else if (response.url().contains("seckillGoodsListForMallHome")) {
                MallSpikeBody spikeBody = JsonParser.parseJSONObject(MallSpikeBody.class, body.getData());
                if (spikeBody != null && spikeBody.getSeckillGoodsList() != null && spikeBody.getSeckillGoodsList().size() > 0) {
                    //秒杀倒计时
                    startCountDownTimer(spikeBody.getCountDown());
                    mallSpikeProductAdapter.getItems().set(1, null);
                    for (int i = 0; i < spikeBody.getSeckillGoodsList().size(); i++) {
                        if (i > 1) {
                            break;
                        }
                        spikeBody.getSeckillGoodsList().get(i).setProductType(-1);
                        mallSpikeProductAdapter.getItems().set(i, spikeBody.getSeckillGoodsList().get(i));
                    }
                } else {
                    // With no spike goods, the timer is stopped and its row hidden before both
                    // spike slots are cleared.
                    lv_countdown_group.setVisibility(View.GONE);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    mallSpikeProductAdapter.getItems().set(0, null);
                    mallSpikeProductAdapter.getItems().set(1, null);
                }
                // Visibility of the whole spike and group block is decided only now, when both
                // halves are known.
                compileSpikeGroupView();
            }
        } else {
            //商家加载
            if (response.url().contains("nearbyMerchantList")) {
                // A server-side error on a later merchant page steps PAGE back, while on page one
                // it empties the list.
                if (PAGE > 1) {
                    PAGE--;
                } else {
                    storeListAdapter.setItems(new ArrayList<>());
                }
            }
            if (response.url().contains("collageGoodsListForMallHome")) {
                // A group error still chains to the spike request, and both group slots are
                // cleared.
                mallApi.seckillGoodsListForMallHome(mGoodsTypeID,this);
                mallSpikeProductAdapter.getItems().set(2, null);
                mallSpikeProductAdapter.getItems().set(3, null);
            }
            if (response.url().contains("seckillGoodsListForMallHome")) {
                mallSpikeProductAdapter.getItems().set(0, null);
                mallSpikeProductAdapter.getItems().set(1, null);
                compileSpikeGroupView();
            }
        }

        // Any response ends both the load-more and the refresh indicators, whichever request it
        // belongs to.
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // Transport failures follow the server-error branch, except that on page one the current
        // merchants are kept.
        if (response.url().contains("nearbyMerchantList")) {
            if (PAGE > 1) {
                PAGE--;
            }
        }
        if (response.url().contains("collageGoodsListForMallHome")) {
            mallApi.seckillGoodsListForMallHome(mGoodsTypeID,this);
            mallSpikeProductAdapter.getItems().set(2, null);
            mallSpikeProductAdapter.getItems().set(3, null);
        }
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

    /**
     * Current 1-based merchant page. It is raised before a load-more request and lowered again
     * when that page fails or comes back empty.
     */
    private int PAGE = 1;
    /**
     * Merchant sort sent to nearbyMerchantList: "1" while the sales tab is highlighted, "2" while
     * distance is.
     */
    private String mSelectSort = "1";
    @Override
    public void onSwipeLoad() {
        // Raised before the request is sent, so the response handlers see the page that was asked
        // for.
        PAGE++;
        queryMerchantArray();
    }

    private void queryMerchantArray() {
        // The request uses the coordinates already stored in UserHelper; the listener below only
        // updates them for later requests.
        mallApi.nearbyMerchantList(mSelectSort,mGoodsTypeID,UserHelper.getLatitude(),UserHelper.getLongitude(),PAGE,this);
        //重新定位
        LocationHelper.getInstance().setLocationListener(new AMapLocationListener()
        {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation)
            {
                UserHelper.setDistrict(aMapLocation.getDistrict());
                UserHelper.setLatitude(aMapLocation.getLatitude());
                UserHelper.setLongitude(aMapLocation.getLongitude());
                LocationHelper.getInstance().clearLocationListener();
            }
        });
    }

    @Override
    public void onSwipeRefresh() {
        // Sends the same set of requests as onHttpRequest, with merchant paging reset to page one.
        PAGE = 1;
        queryMerchantArray();
        mallApi.couponList(1,5,"1", this);
        mallApi.goodsTypeListForHomeShow("1",this);
        mallApi.levelThreeGoodsType(mGoodsTypeID,this);
        mallApi.newMerchantList(mGoodsTypeID,this);
        mallApi.collageGoodsListForMallHome(mGoodsTypeID,this);
    }

    /**
     * 启动倒计时
     *
     * @param countDown 参与倒计时的参数
     */
    private void startCountDownTimer(String countDown) {
        // A running timer is cancelled first so two timers never write into the same digit views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTimer == null) {
            // The countdown string is turned into seconds and then milliseconds, ticking once a
            // second; 3,725 seconds, for example, gives a 3,725,000 ms timer. Each tick formats
            // the remaining milliseconds into three texts for hours, minutes and seconds.
            countDownTimer = new CountDownTimer(1000L * DefaultUtils.getDownTimeSecond(countDown), 1000L) {
                @Override
                public void onTick(long l) {
                    String[] downTime = DefaultUtils.getShowDownTime(l);
                    tv_spikeHour.setText(downTime[0]);
                    tv_spikeMinute.setText(downTime[1]);
                    tv_spikeSecond.setText(downTime[2]);
                }

                @Override
                public void onFinish() {
                    // When the timer finishes, the digits read zero and the row is hidden, while
                    // the spike goods stay in their cells.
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

    /**
     * 是否有秒杀或拼团数据显示
     */
    private void compileSpikeGroupView() {
        if (mallSpikeProductAdapter != null) {
            boolean visible = false;
            // The block is shown as soon as any slot holds a good, and the adapter is refreshed
            // only in that case.
            for (int i = 0; i < mallSpikeProductAdapter.getItems().size(); i++) {
                if (mallSpikeProductAdapter.getItem(i) != null) {
                    visible = true;
                    break;
                }
            }
            if (visible) {
                mallSpikeProductAdapter.notifyDataSetChanged();
                groupSpikeGroup.setVisibility(View.VISIBLE);
            } else {
                groupSpikeGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and drops the location listener so that neither calls back into this
        // finished screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        LocationHelper.getInstance().clearLocationListener();
        super.onDestroy();
    }
    @Override
    protected int setContentLayoutById() {
        // Layout that supplies every view injected above.
        return R.layout.activity_first_type_product;
    }

}
