/*
 * Builds the mall home screen from several parallel server requests and keeps the nearby-merchant
 * list paged and sorted. Once location permission is granted, requestLocation stores the district
 * and coordinates and loads merchants. If no city has been saved yet, it also fetches the
 * open-city list to match one. onHttpRequest and onSwipeRefresh send the home requests, and every
 * response except weather and coupon claims comes back to the shared onHttpSucceed and
 * onHttpFailure, which tell them apart by URL substring. The spike/group adapter holds four fixed
 * slots: 0–1 for spike goods and 2–3 for group goods. Each group response chains the spike
 * request, and the spike result decides section visibility. PAGE and mSelectSort are the merchant
 * paging and sort state that every merchant query reads.
 */
package com.smart.property.owner.mall;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.utils.DataStorage;
import com.android.utils.ListUtils;
import com.android.utils.Null;
import com.android.view.BannerPager;
import com.android.view.MeasureGridView;
import com.android.view.MeasureListView;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.ImageBannerAdapter;
import com.smart.property.owner.adapter.StoreListAdapter;
import com.smart.property.owner.api.CityApi;
import com.smart.property.owner.api.IndexApi;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.api.WeatherApi;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.app.Constants;
import com.smart.property.owner.body.BannerBody;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.MallTypeBody;
import com.smart.property.owner.body.SelectCityBody;
import com.smart.property.owner.body.WeatherBody;
import com.smart.property.owner.index.SelectCityAty;
import com.smart.property.owner.index.SelectOpenCityAty;
import com.smart.property.owner.index.WebAty;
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
import com.smart.property.owner.utils.AgentId;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.LocationAddress;
import com.smart.property.owner.utils.LocationHelper;
import com.smart.property.owner.utils.UserHelper;
import com.smart.property.owner.widget.marquee.MallCouponAdapter;
import com.smart.property.owner.widget.marquee.XMarqueeView;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BaseFgt implements SwipeRequestLayout.OnSwipeLoadListener, SwipeRequestLayout.OnSwipeRefreshListener {

    /**
     * 1-based merchant page sent by queryMerchantArray. Refresh and sort changes reset it to 1 and
     * load-more increments it. A failed later page or an empty one steps it back, so the next
     * load-more asks for the same page again.
     */
    private int PAGE = 1;
    /**
     * Holds the district from the location fix, not a province. The openCityList handler compares
     * it with each open city's name, so it stays empty until location resolves.
     */
    private String locationProvince = "";
    @ViewInject(R.id.tv_merchantNull)
    private TextView tv_merchantNull;
    @ViewInject(R.id.banner)
    private BannerPager banner;
    @ViewInject(R.id.swipeLayout)
    SwipeRequestLayout swipeLayout;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.tv_sales)
    private TextView tv_sales;
    @ViewInject(R.id.listView_merchant)
    private MeasureListView listView_merchant;
    @ViewInject(R.id.iv_weather_img)
    private ImageView iv_weather_img;
    @ViewInject(R.id.tv_weather_num)
    private TextView tv_weather_num;
    @ViewInject(R.id.gridView_mall_menu)
    private MeasureGridView gridView_mall_menu;

    @ViewInject(R.id.recycler_type)
    private RecyclerView recycler_type;
    @ViewInject(R.id.random_indicator)
    private RandomIndicator random_indicator;
    @ViewInject(R.id.recycler_spike)
    private RecyclerView recycler_spike;
    @ViewInject(R.id.viewPage_newProduct)
    private ViewPager viewPage_newProduct;
    @ViewInject(R.id.indicator_recommend)
    private RandomIndicator indicator_recommend;

    @ViewInject(R.id.groupNewProduct)
    private LinearLayout groupNewProduct;
    @ViewInject(R.id.groupSpikeGroup)
    private LinearLayout groupSpikeGroup;
    @ViewInject(R.id.menuGroup)
    private LinearLayout menuGroup;
    @ViewInject(R.id.tv_groupNumber)
    private TextView tv_groupNumber;
    @ViewInject(R.id.tv_spikeHour)
    private TextView tv_spikeHour;
    @ViewInject(R.id.tv_spikeMinute)
    private TextView tv_spikeMinute;
    @ViewInject(R.id.tv_spikeSecond)
    private TextView tv_spikeSecond;
    @ViewInject(R.id.lv_countdown_group)
    private LinearLayout lv_countdown_group;
    @ViewInject(R.id.scrollView)
    private ObservableScrollView nestedScrollView;
    @ViewInject(R.id.lv_topGroup)
    private LinearLayout lv_topGroup;
    @ViewInject(R.id.mallMarqueeView)
    private XMarqueeView mallMarqueeView;
    @ViewInject(R.id.lv_couponGroup)
    private FrameLayout lv_couponGroup;
    @ViewInject(R.id.tv_mall_search)
    private TextView tv_mall_search;

    private CityApi cityApi;
    private MallApi mallApi;
    private IndexApi indexApi;
    private WeatherApi weatherApi;
    private CountDownTimer countDownTimer;

    private MallMenuAdapter mallMenuAdapter;
    private StoreListAdapter storeListAdapter;
    private MallTypeAdapter mallTypeAdapter;
    private MallSpikeProductAdapter mallSpikeProductAdapter;
    private ImageBannerAdapter bannerAdapter;
    private List<BannerBody> bannerBodies;
    private PagerSnapHelper typePagerSnapHelper;
    /**
     * Number of second-level categories per horizontal page of recycler_type. The last page is
     * padded with nulls up to this length.
     */
    private int typeSegmentSize = 10;
    /**
     * Last page index pushed to random_indicator, kept so the indicator is only updated when the
     * settled page actually changes.
     */
    private int typeShowPosition;
    /**
     * Coupons from the latest couponList response. Each response replaces the whole list, and
     * initCouponMarqueeView treats a null list and an empty one the same way.
     */
    List<CouponCenterBody> centerBodyArrayList = new ArrayList<>();
    private MallCouponAdapter mallCouponAdapter;

    @Override
    protected int setContentLayoutById() {
        return R.layout.fragment_mall;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        mallApi = new MallApi();
        indexApi = new IndexApi();
        weatherApi = new WeatherApi();
        cityApi = new CityApi();
        swipeLayout.setOnSwipeLoadListener(this);
        swipeLayout.setOnSwipeRefreshListener(this);

        // Toggles the top bar background at a 300 px scroll offset. The boolean view tag caches
        // the current state, so the colour is only written when the offset crosses the threshold.
        // For example, scrolling 250→320 sets the accent colour and tag true, and a later 320→500
        // returns early.
        nestedScrollView.setChangeListener(new ObservableScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY >= 300) {
                    if (lv_topGroup.getTag() != null && (boolean) lv_topGroup.getTag()) {
                        return;
                    }
                    lv_topGroup.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    lv_topGroup.setTag(true);
                } else {
                    if (lv_topGroup.getTag() == null || !((boolean) lv_topGroup.getTag())) {
                        return;
                    }
                    lv_topGroup.setBackgroundColor(0);
                    lv_topGroup.setTag(false);
                }
            }
        });

        initGridViewMallMenu();

        initTypeRecyclerView();

        initSpikeRecyclerView();

        initMerchantListView();

        // When the location permissions are granted, onRequestPermissionsSucceed runs
        // requestLocation, which starts the merchant and city lookups.
        checkRunTimePermissions(Constants.getLocationPermissionArray());

        //新品推荐发生变化
        viewPage_newProduct.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the new-product indicator on the same index as the selected ViewPager
                // page.
                indicator_recommend.selectPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onRequestPermissionsSucceed(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        requestLocation();
    }

    private void requestLocation() {

        // There are two paths. A district already held by LocationAddress is reused, and its
        // stored latitude and longitude strings are parsed to doubles. Otherwise the fragment
        // waits for a fresh fix from LocationHelper. Both paths then query merchants with the
        // saved coordinates.
        if (!Null.isNull(LocationAddress.getDistrict())) {
            locationProvince = LocationAddress.getDistrict(); //获取位置
            UserHelper.setLatitude(Double.parseDouble(LocationAddress.getLatitude())); //保存经纬度
            UserHelper.setLongitude(Double.parseDouble(LocationAddress.getLongitude())); //保存经纬度
            queryMerchantArray();                                           //门店列表
            // The open-city list is only requested when no SelectCityBody has been stored. Its
            // handler saves the matching city and then re-runs the home requests.
            SelectCityBody selectCityBody = DataStorage.with(getContext()).getObject(SelectCityBody.class);
            if (selectCityBody == null) {
                cityApi.openCityList(this);  //检验是否本地已添加城市
            }
        } else {
            // The listener clears itself inside the callback, so only the first fix updates the
            // district and coordinates and triggers a merchant query.
            LocationHelper.getInstance().setLocationListener(location -> {
                locationProvince = location.getDistrict(); //获取位置
                String detailLocation = location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNum();
                Log.i("RRL", "->zzzzz zzzzmall location locationProvince = " + locationProvince);
                LocationAddress.setAddress(detailLocation);
                UserHelper.setDistrict(location.getDistrict());

                UserHelper.setLatitude(location.getLatitude()); //保存经纬度
                UserHelper.setLongitude(location.getLongitude()); //保存经纬度
                LocationHelper.getInstance().clearLocationListener();
                queryMerchantArray();                                           //门店列表
                SelectCityBody selectCityBody = DataStorage.with(getContext()).getObject(SelectCityBody.class);
                Log.i("RRL", "->selectCityBody = " + (selectCityBody == null));
                if (selectCityBody == null) {
                    cityApi.openCityList(MallFragment.this);  //检验是否本地已添加城市
                }

            });

        }

    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Both category levels go to the same handler. It tells them apart by the "level" request
        // parameter: "1" fills the menu grid and "2" fills the paged type recycler.
        mallApi.goodsTypeListForHomeShow("1", this);
        mallApi.goodsTypeListForHomeShow("2", this);
        mallApi.couponList(1, 5, "1", this);
        mallApi.newMerchantList("", this);
        // The group-goods response in turn requests the spike list, so the four spike/group slots
        // are filled in that order.
        mallApi.collageGoodsListForMallHome("", this);
        SelectCityBody selectCityBody = DataStorage.with(getContext()).getObject(SelectCityBody.class);
        // The banner needs the stored city's agent id. Without a stored city, it is requested when
        // the openCityList handler calls onHttpRequest again after saving one.
        if (selectCityBody != null) {
            String zoneAgentId = selectCityBody.getAgentId();
            String name = selectCityBody.getName();
            tv_address.setText(name);
            indexApi.bannerList(zoneAgentId, this);
        }
        getWeather();
    }



    private void initGridViewMallMenu() {
        mallMenuAdapter = new MallMenuAdapter(this);
        gridView_mall_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reads the type id and name from the adapter item at the tapped position and
                // opens that first-level category.
                FirstTypeProductAty.startActivity(
                        getActivity(), mallMenuAdapter.getItem(position).getGoodsTypeId(), mallMenuAdapter.getItem(position).getGoodsTypeName());
            }
        });
        gridView_mall_menu.setAdapter(mallMenuAdapter);
    }

    private void initTypeRecyclerView() {
        mallTypeAdapter = new MallTypeAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recycler_type.setLayoutManager(layoutManager);
        recycler_type.setAdapter(mallTypeAdapter);
        // The snap helper settles the horizontal list on one item, which is one page of up to
        // typeSegmentSize categories. So the first visible position at rest equals the page index.
        typePagerSnapHelper = new PagerSnapHelper();
        typePagerSnapHelper.attachToRecyclerView(recycler_type);
        recycler_type.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recycler_type != null) {
                    // Only reacts once scrolling has stopped, to avoid updating the indicator on
                    // every intermediate frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int firstVisiblePosition = ((LinearLayoutManager) recycler_type.getLayoutManager()).findFirstVisibleItemPosition();
                        if (typeShowPosition != firstVisiblePosition) {
                            typeShowPosition = firstVisiblePosition;
                            random_indicator.selectPosition(firstVisiblePosition);
                        }
                    }
                }
            }
        });
    }

    private void initSpikeRecyclerView() {
        mallSpikeProductAdapter = new MallSpikeProductAdapter(this);
        // Four columns give one row: two spike slots followed by two group slots.
        recycler_spike.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recycler_spike.setAdapter(mallSpikeProductAdapter);
        // Seeds exactly four null placeholders, because the response handlers write into slots 0–3
        // with set(). That call needs the list to already hold four entries; an empty list would
        // throw IndexOutOfBoundsException.
        List<SeckillGroupGoodsListBean> list = new ArrayList<>();
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        mallSpikeProductAdapter.setItems(list);
    }

    private void initMerchantListView() {
        storeListAdapter = new StoreListAdapter(this);
        // tv_merchantNull is handed to the adapter as its empty view for the merchant list.
        storeListAdapter.setEmptyView(tv_merchantNull);
        listView_merchant.setAdapter(storeListAdapter);
    }

    @OnClick({R.id.tv_address, R.id.tv_distance, R.id.tv_sales, R.id.tv_mall_search, R.id.tv_mall_couponCenter,
            R.id.tv_mall_classification})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                startActivity(SelectCityAty.class);
                break;
            case R.id.tv_distance:
                // mSelectSort switches between "1" (sales highlighted) and "2" (distance
                // highlighted), and tapping the option already selected does nothing. Each switch
                // resets PAGE to 1, so the response replaces the list instead of appending to it.
                if (mSelectSort.equals("1")) {
                    mSelectSort = "2";
                    tv_distance.setTextColor(Color.parseColor("#EB5F35"));
                    tv_sales.setTextColor(getResources().getColor(R.color.colorBlack33));
                    PAGE = 1;
                    queryMerchantArray();
                }
                break;
            case R.id.tv_sales:
                if (mSelectSort.equals("2")) {
                    mSelectSort = "1";
                    tv_sales.setTextColor(Color.parseColor("#EB5F35"));
                    tv_distance.setTextColor(getResources().getColor(R.color.colorBlack33));
                    PAGE = 1;
                    queryMerchantArray();
                }
                break;
            case R.id.tv_mall_search:
                startActivity(MallSearchActivity.class);
                break;
            case R.id.tv_mall_couponCenter:
                startActivity(CouponCenterActivity.class);
                break;
            case R.id.tv_mall_classification:
                startActivity(ClassificationActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SelectCityBody selectCityBody = DataStorage.with(getContext()).getObject(SelectCityBody.class);
        if (selectCityBody != null) {
            // Only reacts when the stored city's name differs from the displayed one, for example
            // after choosing a city in SelectCityAty. It then shows the refresh spinner and
            // reloads the weather for that city.
            if (!tv_address.getText().toString().trim().equals(selectCityBody.getName())) {
                tv_address.setText(selectCityBody.getName());
                swipeLayout.setRefreshing(true);
                getWeather();
            }
        }
    }

    private void initCouponMarqueeView() {
        // A null or empty coupon list hides the strip and empties any adapter already attached, so
        // old coupons are not left scrolling.
        if (centerBodyArrayList == null || centerBodyArrayList.size() == 0) {
            lv_couponGroup.setVisibility(View.GONE);
            if (mallCouponAdapter != null) {
                mallCouponAdapter.setData(new ArrayList<>());
                mallCouponAdapter.notifyDataChanged();
            }
            return;
        } else {
            lv_couponGroup.setVisibility(View.VISIBLE);
        }
        // The adapter is created and attached to the marquee once. Later responses only swap its
        // data and notify it.
        if (mallCouponAdapter == null) {
            mallCouponAdapter = new MallCouponAdapter(centerBodyArrayList, getActivity(), new MallCouponAdapter.SpellOnItemClickListener() {
                @Override
                public void onSpellItemClick(CouponCenterBody couponCenterBody, int position) {
                    // The receive request is only sent when canReceive() returns true. Both
                    // callbacks of receiveCouponList dismiss the loading dialog.
                    if (couponCenterBody.canReceive()) {
                        showLoadingDialog(LoadingMode.DIALOG);
                        //领取优惠
                        receiveCouponList(couponCenterBody.getCouponId(), position);
                    }
                }
            });
            mallMarqueeView.setAdapter(mallCouponAdapter);
            mallCouponAdapter.setData(centerBodyArrayList);
            mallCouponAdapter.notifyDataChanged();
        } else {
            mallCouponAdapter.setData(centerBodyArrayList);
            mallCouponAdapter.notifyDataChanged();
        }
    }

    private void getWeather() {
        // Weather is keyed by the stored city's cityName, so nothing is requested until a city is
        // saved. The handler maps the returned wea_img code to the drawable of the same name. An
        // unlisted code leaves the previous icon but still shows the temperature. Failures are
        // ignored, which leaves the views as they were.
        SelectCityBody selectCityBody = DataStorage.with(getContext()).getObject(SelectCityBody.class);
        if (selectCityBody != null) {
            String cityName = selectCityBody.getCityName();
            weatherApi.getWeather(cityName, new OnHttpListener() {
                @Override
                public void onHttpSucceed(HttpResponse response) {
                    WeatherBody weatherBody = JsonParser.parseJSONObject(WeatherBody.class, response.body());
                    if (weatherBody != null && weatherBody.getWea_img() != null) {
                        if (weatherBody.getWea_img().equals("bingbao")) {
                            iv_weather_img.setImageResource(R.drawable.bingbao);
                        }
                        if (weatherBody.getWea_img().equals("lei")) {
                            iv_weather_img.setImageResource(R.drawable.lei);
                        }
                        if (weatherBody.getWea_img().equals("qing")) {
                            iv_weather_img.setImageResource(R.drawable.qing);
                        }
                        if (weatherBody.getWea_img().equals("shachen")) {
                            iv_weather_img.setImageResource(R.drawable.shachen);
                        }
                        if (weatherBody.getWea_img().equals("wu")) {
                            iv_weather_img.setImageResource(R.drawable.wu);
                        }
                        if (weatherBody.getWea_img().equals("xue")) {
                            iv_weather_img.setImageResource(R.drawable.xue);
                        }
                        if (weatherBody.getWea_img().equals("yin")) {
                            iv_weather_img.setImageResource(R.drawable.yin);
                        }
                        if (weatherBody.getWea_img().equals("yu")) {
                            iv_weather_img.setImageResource(R.drawable.yu);
                        }
                        if (weatherBody.getWea_img().equals("yun")) {
                            iv_weather_img.setImageResource(R.drawable.yun);
                        }
                        tv_weather_num.setText(weatherBody.getTem1() + "℃");
                        iv_weather_img.setVisibility(View.VISIBLE);
                        tv_weather_num.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onHttpFailure(HttpResponse response) {

                }
            });
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // After the isSuccess check, exactly one branch of the else-if chain runs for the
        // category, coupon, merchant, new-product, group and spike URLs. The bannerList and
        // openCityList URLs are checked separately below.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("goodsTypeListForHomeShow")) {//商品分类列表
                List<RecommendTypeBody> list = JsonParser.parseJSONArray(RecommendTypeBody.class, body.getData());
                if (response.requestParams().getStringParams().get("level").equals("1")) {
                    //一级分类直接设置到适配器中
                    mallMenuAdapter.setItems(list);
                } else if (response.requestParams().getStringParams().get("level").equals("2")) {
                    //二级分类按typeSegmentSize个为一组进行合成
                    int showGroupSize;
                    // This is ceiling division. For example, 23 categories give 23 % 10 = 3, so 2
                    // + 1 = 3 pages; 20 give exactly 2 pages; 0 give 0 pages.
                    if (list.size() % typeSegmentSize == 0) {
                        showGroupSize = list.size() / typeSegmentSize;
                    } else {
                        showGroupSize = list.size() / typeSegmentSize + 1;
                    }

                    random_indicator.setIndication(showGroupSize);
                    random_indicator.selectPosition(0);
                    List<MallTypeBody> adapterBodies = new ArrayList<>();
                    for (int i = 0; i < showGroupSize; i++) {
                        MallTypeBody typeGroupBody = new MallTypeBody();
                        List<RecommendTypeBody> listBodies = new ArrayList<>();
                        // Each page copies the slice [i*10, min(10*(i+1), size)) into a new
                        // ArrayList. Padding the last page therefore never writes into the parsed
                        // list through a subList view. For example, page 2 of 23 holds items
                        // 20–22.
                        listBodies.addAll(
                                list.subList(i * typeSegmentSize, Math.min(typeSegmentSize * (i + 1), list.size())));
                        typeGroupBody.setTypeList(listBodies);
                        adapterBodies.add(typeGroupBody);
                    }
                    // With zero pages, showGroupSize - 1 would be -1, so padding is skipped.
                    if (adapterBodies.size() > 0) {
                        if (adapterBodies.get(showGroupSize - 1).getTypeList().size() < typeSegmentSize) {
                            // Pads the last page with nulls so every page holds ten cells. For
                            // example, a last page of 3 items gets 7 nulls.
                            int padding = typeSegmentSize - adapterBodies.get(showGroupSize - 1).getTypeList().size();
                            for (int i = 0; i < padding; i++) {
                                adapterBodies.get(showGroupSize - 1).getTypeList().add(null);
                            }
                        }
                    }
                    mallTypeAdapter.setItems(adapterBodies);
                }
                // The category block is shown after either level's response arrives.
                menuGroup.setVisibility(View.VISIBLE);
            } else if (response.url().contains("couponList")) {//优惠活动列表
                centerBodyArrayList = JsonParser.parseJSONArray(CouponCenterBody.class, body.getData());
                initCouponMarqueeView();
            } else if (response.url().contains("nearbyMerchantList")) {//商家列表
                List<MerchantArrayBody> list = JsonParser.parseJSONArray(MerchantArrayBody.class, body.getData());
                // Page 1 replaces the list and later pages append to it. For example, if PAGE 3
                // returns [] it steps back to 2, so the next onSwipeLoad requests page 3 again.
                if (PAGE == 1) {
                    storeListAdapter.setItems(list);
                } else {
                    if (list != null && list.size() == 0) {
                        if (PAGE > 1) {
                            PAGE = PAGE - 1;
                        }
                    }
                    storeListAdapter.addItems(list);
                }
            } else if (response.url().contains("newMerchantList")) {//新品推荐列表
                List<NewMerchantBody> list = JsonParser.parseJSONArray(NewMerchantBody.class, body.getData());
                if (list != null && list.size() > 0) {
                    // A new page adapter is built for each response. The offscreen limit equals
                    // the list size, so every page stays alive, and the indicator restarts at the
                    // first page.
                    NewProductPageAdapter pageAdapter = new NewProductPageAdapter(getActivity(), list, this);
                    viewPage_newProduct.setAdapter(pageAdapter);
                    viewPage_newProduct.setOffscreenPageLimit(list.size());
                    indicator_recommend.setIndication(list.size());
                    indicator_recommend.selectPosition(0);

                    groupNewProduct.setVisibility(View.VISIBLE);
                } else {
                    groupNewProduct.setVisibility(View.GONE);
                }
            } else if (response.url().contains("collageGoodsListForMallHome")) {//拼团列表
                MallGroupBody groupBody = JsonParser.parseJSONObject(MallGroupBody.class, body.getData());
                if (groupBody != null && groupBody.getCollageGoodsList() != null && groupBody.getCollageGoodsList().size() > 0) {
                    tv_groupNumber.setText(groupBody.getCollagePeoples() + "人正在拼");
                    // Slots 2 and 3 are cleared before filling, so a shorter list leaves the rest
                    // null. Only the first two group goods are used and marked productType -2. For
                    // example, a single good fills slot 2 and leaves slot 3 null.
                    mallSpikeProductAdapter.getItems().set(2, null);
                    mallSpikeProductAdapter.getItems().set(3, null);
                    for (int i = 0; i < groupBody.getCollageGoodsList().size(); i++) {
                        if (i <= 1) {
                            groupBody.getCollageGoodsList().get(i).setProductType(-2);
                            mallSpikeProductAdapter.getItems().set(i + 2, groupBody.getCollageGoodsList().get(i));
                        }
                    }
                    groupSpikeGroup.setVisibility(View.VISIBLE);
                } else {
                    mallSpikeProductAdapter.getItems().set(2, null);
                    mallSpikeProductAdapter.getItems().set(3, null);
                }
                // The spike request is sent from every group outcome: success, non-success and
                // network failure. compileSpikeGroupView runs only from spike handling, so the
                // grid refreshes after both halves are set.
                mallApi.seckillGoodsListForMallHome("", this);
            } else if (response.url().contains("seckillGoodsListForMallHome")) {//秒杀列表
                MallSpikeBody spikeBody = JsonParser.parseJSONObject(MallSpikeBody.class, body.getData());
                if (spikeBody != null && spikeBody.getSeckillGoodsList() != null && spikeBody.getSeckillGoodsList().size() > 0) {
                    // The server's countdown value drives the timer. At most two spike goods are
                    // placed into slots 0 and 1, marked productType -1.
                    startCountDownTimer(spikeBody.getCountDown());
                    mallSpikeProductAdapter.getItems().set(0, null);
                    mallSpikeProductAdapter.getItems().set(1, null);
                    for (int i = 0; i < spikeBody.getSeckillGoodsList().size(); i++) {
                        if (i <= 1) {
                            spikeBody.getSeckillGoodsList().get(i).setProductType(-1);
                            mallSpikeProductAdapter.getItems().set(i, spikeBody.getSeckillGoodsList().get(i));
                        }
                    }
                    groupSpikeGroup.setVisibility(View.VISIBLE);
                } else {
                    // With no spike goods, the countdown row is hidden and any running timer is
                    // stopped, so it cannot reshow or update it.
                    lv_countdown_group.setVisibility(View.GONE);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    mallSpikeProductAdapter.getItems().set(0, null);
                    mallSpikeProductAdapter.getItems().set(1, null);
                }
                compileSpikeGroupView();
            }

            // This check is not part of the else-if chain. Each successful banner response builds
            // a new adapter and click listener, and an empty list leaves the banner as it was.
            if (response.url().contains("bannerList")) {
                bannerBodies = JsonParser.parseJSONArray(BannerBody.class, body.getData());
                if (bannerBodies != null && bannerBodies.size() > 0) {
                    bannerAdapter = new ImageBannerAdapter(getContext());
                    bannerAdapter.setItems(bannerBodies);
                    banner.setOnPageClickListener(new BannerPager.OnBannerPagerClickListener() {
                        @Override
                        public void onBannerPagerClick(int position, int realPosition) {
                            // A link opens WebAty with it under "url", and a merchant id opens
                            // that merchant's page. If a banner has both, both screens are
                            // started.
                            if (!Null.isNull(bannerAdapter.getItem(position).getLink())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", bannerAdapter.getItem(position).getLink());
                                startActivity(WebAty.class, bundle);
                            }
                            if (!Null.isNull(bannerAdapter.getItem(position).getMerchantId())) {
                                MerchantPageActivity.startActivity(getContext(), bannerAdapter.getItem(position).getMerchantId());
                            }
                        }
                    });
                    banner.setAdapter(bannerAdapter);
                    banner.setVisibility(View.VISIBLE);
                }
            }

            if (response.url().contains("openCityList")) {
                List<SelectCityBody> list = JsonParser.parseJSONArray(SelectCityBody.class, body.getData());
                // Each open city's name is compared with the located district, and a match is
                // saved with DataStorage so later getObject(SelectCityBody.class) calls find it.
                // If nothing matches, the user is sent to SelectOpenCityAty. The address label
                // shows the district whenever the list is non-empty.
                boolean hasThisCity = false;
                for (int i = 0; i < ListUtils.getSize(list); i++) {
                    String name = list.get(i).getName();
                    Log.i("RRL", "->name = " + name + ",locationProvince = " + locationProvince);
                    tv_address.setText(locationProvince);
                    if (name.equals(locationProvince)) {
                        DataStorage.with(getContext()).put(list.get(i));  //保存本地
                        hasThisCity = true;
                    }
                }
                if (!hasThisCity) {
                    startActivity(SelectOpenCityAty.class);
                }
                // Re-runs the merchant query and all home requests, so the banner and address now
                // pick up the saved city.
                queryMerchantArray();
                onHttpRequest();
            }
        } else {
            // This is the server-reported failure path. It rolls back a later merchant page (or
            // clears page 1), empties the affected spike/group slots, makes the banner invisible
            // while it keeps its space, and hides the coupon strip.
            if (response.url().contains("nearbyMerchantList")) {
                if (PAGE > 1) {
                    PAGE = PAGE - 1;
                } else {
                    storeListAdapter.setItems(new ArrayList<MerchantArrayBody>());
                }
            }
            if (response.url().contains("collageGoodsListForMallHome")) {
                mallApi.seckillGoodsListForMallHome("", this);
                mallSpikeProductAdapter.getItems().set(2, null);
                mallSpikeProductAdapter.getItems().set(3, null);
            }
            if (response.url().contains("seckillGoodsListForMallHome")) {
                mallSpikeProductAdapter.getItems().set(0, null);
                mallSpikeProductAdapter.getItems().set(1, null);
                compileSpikeGroupView();
            }
            if (response.url().contains("bannerList")) {
                banner.setVisibility(View.INVISIBLE);
            }
            if (response.url().contains("couponList")) {
                lv_couponGroup.setVisibility(View.GONE);
            }
        }
        // The load-more and refresh spinners are stopped after every response handled here,
        // whichever request it was.
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // Network failure repeats the merchant, group and spike handling of the non-success path.
        // It also hides the new-product block and the whole spike/group section.
        if (response.url().contains("nearbyMerchantList")) {
            if (PAGE > 1) {
                PAGE = PAGE - 1;
            } else {
                storeListAdapter.setItems(null);
            }
        }
        if (response.url().contains("collageGoodsListForMallHome")) {
            mallApi.seckillGoodsListForMallHome("", this);
            mallSpikeProductAdapter.getItems().set(2, null);
            mallSpikeProductAdapter.getItems().set(3, null);
        }
        if (response.url().contains("seckillGoodsListForMallHome")) {
            mallSpikeProductAdapter.getItems().set(0, null);
            mallSpikeProductAdapter.getItems().set(1, null);
            compileSpikeGroupView();
        }
        if (response.url().contains("newMerchantList")) {
            groupNewProduct.setVisibility(View.GONE);
        }
        if (response.url().contains("seckillGoodsListForMallHome")) {
            groupSpikeGroup.setVisibility(View.GONE);
        }
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSwipeLoad() {
        // Load-more requests the next merchant page with the current sort. The success handler
        // appends the result because PAGE is then above 1.
        PAGE++;
        queryMerchantArray();
    }

    private String mSelectSort = "1";

    private void queryMerchantArray() {//商家列表
        Log.e("zzz", "zzzzzzzzzzzzzzzzzz" + "  queryMerchantArray");
        mallApi.nearbyMerchantList(mSelectSort, "", UserHelper.getLatitude(), UserHelper.getLongitude(), PAGE, this);
    }

    @Override
    public void onSwipeRefresh() {
        // Resets paging and re-sends the home requests. The banner here uses AgentId.getValue() as
        // its agent id, and the weather is not reloaded.
        PAGE = 1;
        queryMerchantArray();//商家列表
        mallApi.couponList(1, 5, "1", this);
        mallApi.goodsTypeListForHomeShow("1", this);
        mallApi.goodsTypeListForHomeShow("2", this);
        mallApi.newMerchantList("", this);
        mallApi.collageGoodsListForMallHome("", this);
        indexApi.bannerList(AgentId.getValue(), this);

    }

    private void receiveCouponList(String couponId, int position) {
        // Holds the list that was current when the claim started. A couponList response arriving
        // meanwhile reassigns the field but not this local, so the index below stays aligned.
        final List<CouponCenterBody> couponList = centerBodyArrayList;
        mallApi.receiveCouponList(couponId, new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                dismissLoadingDialog();
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                if (body.isSuccess()) {
                    // position indexes the list shown when the claim started.
                    couponList.get(position).setReceiveNumber(couponList.get(position).getReceiveNumber() + 1);
                    if (mallMarqueeView != null) {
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

    /**
     * Shows the spike/group section when any of the four slots is non-null and hides it when all
     * are null. visible is set at the first non-null slot.
     */
    private void compileSpikeGroupView() {
        if (mallSpikeProductAdapter != null) {
            boolean visible = false;
            for (int i = 0; i < mallSpikeProductAdapter.getItems().size(); i++) {
                if (mallSpikeProductAdapter.getItem(i) != null) {
                    visible = true;
                    break;
                }
            }
            if (visible) {
                // The adapter is only notified when at least one slot holds a product. When all
                // four are null the section is simply hidden.
                mallSpikeProductAdapter.notifyDataSetChanged();
                groupSpikeGroup.setVisibility(View.VISIBLE);
            } else {
                groupSpikeGroup.setVisibility(View.GONE);
            }
        }
    }

    private void startCountDownTimer(String dateTime) {
        // Any running timer is cancelled first, so ticks from an earlier countdown cannot
        // overwrite the new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(
                    1000L * DefaultUtils.getDownTimeSecond(dateTime), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String[] time = DefaultUtils.getShowDownTime(millisUntilFinished);
                    tv_spikeHour.setText(time[0]);
                    tv_spikeMinute.setText(time[1]);
                    tv_spikeSecond.setText(time[2]);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends the digits are zeroed and the countdown row is
                    // hidden.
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
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its ticks stop updating views after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
