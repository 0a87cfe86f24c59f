/*
 * Runs the owner home screen. A pull-to-refresh sends a batch of API requests, and every response
 * comes back to the one onHttpSucceed, which tells them apart by a substring of the request URL
 * and fills the matching view. The community-list response chooses and saves the current
 * community, then requests its devices and shops; the device count decides whether the open-door
 * entry works. After permissions succeed, one location fix stores the district and requests the
 * open-city list, so the city with that name can be saved. EventBus events update the greeting and
 * certification status between onPrepare's register and onDestroyView's unregister.
 */
package com.smart.property.owner.index;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.utils.DataStorage;
import com.android.utils.ListUtils;
import com.android.utils.Log;
import com.android.utils.Null;
import com.android.utils.StatusBar;
import com.android.view.BannerPager;
import com.android.view.MeasureListView;
import com.android.widget.Adapter;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.ImageBannerAdapter;
import com.smart.property.owner.adapter.PostAdapter;
import com.smart.property.owner.adapter.StoreListAdapter;
import com.smart.property.owner.api.CityApi;
import com.smart.property.owner.api.DeviceApi;
import com.smart.property.owner.api.ForumApi;
import com.smart.property.owner.api.IndexApi;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.app.SPO;
import com.smart.property.owner.body.BannerBody;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.DeviceBody;
import com.smart.property.owner.body.ForumArrayBody;
import com.smart.property.owner.body.NoticeBody;
import com.smart.property.owner.body.PostBody;
import com.smart.property.owner.body.SelectCityBody;
import com.smart.property.owner.body.UserBody;
import com.smart.property.owner.event.EventChangeCommunity;
import com.smart.property.owner.event.EventModifyUserInfo;
import com.smart.property.owner.mall.MerchantArrayActivity;
import com.smart.property.owner.mall.body.MerchantArrayBody;
import com.smart.property.owner.mine.CommunityArrayActivity;
import com.smart.property.owner.mine.NoticeDetailsActivity;
import com.smart.property.owner.mine.body.CommunityBody;
import com.smart.property.owner.mine.body.UserInfoBody;
import com.smart.property.owner.utils.AgentId;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.LocationAddress;
import com.smart.property.owner.utils.LocationHelper;
import com.smart.property.owner.utils.UserHelper;
import com.smart.property.owner.widget.OpenDoorDialog;
import com.smart.property.owner.widget.VerticalTextView;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the swipe-refresh listener, and passes itself as the HTTP callback to every API object,
 * so all request results share the single onHttpSucceed and onHttpFailure below.
 */
public class IndexFgt extends BaseFgt implements SwipeRequestLayout.OnSwipeRefreshListener {

    //轮播图
    @ViewInject(R.id.banner)
    private BannerPager banner;

    /**
     * Nudged down by 2 pixels each time a shop list arrives.
     */
    @ViewInject(R.id.sv)
    private ScrollView sv;

    //商家
    @ViewInject(R.id.mlv_store)
    private MeasureListView mlv_store;

    /**
     * Shows page 1 of the forum post list, 10 posts, replaced on each postList response.
     */
    @ViewInject(R.id.mlv_post)
    private MeasureListView mlv_post;

    @ViewInject(R.id.iv_head)
    private ImageView iv_head;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;//欢迎语

    @ViewInject(R.id.tv_address)
    private TextView tv_address;//小区名称

    @ViewInject(R.id.tv_certification)
    private TextView tv_certification;//认证

    @ViewInject(R.id.vtv_content)
    private VerticalTextView vtv_content;//滚动公告

    @ViewInject(R.id.tv_complain_advice)
    private TextView tv_complain_advice;
    @ViewInject(R.id.tv_report_repair)
    private TextView tv_report_repair;
    @ViewInject(R.id.tv_visitor_auth)
    private TextView tv_visitor_auth;
    @ViewInject(R.id.tv_park_pay)
    private TextView tv_park_pay;
    @ViewInject(R.id.tv_park_rent)
    private TextView tv_park_rent;
    @ViewInject(R.id.tv_property_fee)
    private TextView tv_property_fee;
    @ViewInject(R.id.tv_open_door)
    private TextView tv_open_door;
    @ViewInject(R.id.tv_more_service)
    private TextView tv_more_service;
    @ViewInject(R.id.tv_more_store)
    private TextView tv_more_store;
    @ViewInject(R.id.tv_more_post)
    private TextView tv_more_post;

    /**
     * Replaced on every bannerList response; the click listener reads items back through
     * bannerAdapter, not this list.
     */
    private List<BannerBody> bannerBodies;
    private ImageBannerAdapter bannerAdapter;
    private IndexApi indexApi;
    private MineApi mineApi;
    private StoreListAdapter storeAdapter;
    private PostAdapter postAdapter;
    private ForumApi forumApi;
    /**
     * Kept in the same order as noticeList, so a clicked scroller position indexes straight into
     * it to get the notice id.
     */
    private List<NoticeBody> noticeBodies;
    /**
     * Titles only, rebuilt from scratch on each noticeList response and handed to the vertical
     * scroller.
     */
    private ArrayList<String> noticeList;
    private List<MerchantArrayBody> storeBodies;
    private List<PostBody> postBodies;

    //定位所在区
    private String locationProvince;
    /**
     * Holds the district from the last location fix, and is compared by exact string equality with
     * open-city names.
     */
    private CityApi cityApi;

    /**
     * Written both by EventChangeCommunity events and by the ownerCertificationStatus response,
     * whichever arrives last.
     */
    private String certificationStatus;
    private DeviceApi deviceApi;
    /**
     * Stays 0 until a deviceList response arrives, so the open-door entry refuses until the
     * community and device requests have both completed.
     */
    private int deviceCount = 0;//可开门数量

    @Override
    protected int setContentLayoutById() {
        return R.layout.fgt_index;
    }

    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;

    /**
     * Copies the event's type string straight into certificationStatus, with no parsing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventDeleteCommunity(EventChangeCommunity event) {
        this.certificationStatus = event.type;
    }

    /**
     * 更新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventModifyUserInfo(EventModifyUserInfo event) {
        // The avatar is loaded whatever the auth state; only its visibility depends on whether the
        // auth state is "Y".
        ImageLoader.showCircle(UserHelper.getBaseUploadUrl() + event.userInfoBody.getHeadPortrait(), iv_head,
                R.mipmap.ic_default_icon);
        if (event.userInfoBody.getAuthState().equals("Y")) {
            iv_head.setVisibility(View.VISIBLE);
            String ownerName = event.userInfoBody.getNickname();

            // Keeps the first character and masks the rest with fill, e.g. a 3-character nickname
            // becomes its first character plus "**"; an empty nickname is shown unchanged.
            if (ownerName.length() >= 1) {
                String head = ownerName.substring(0, 1);
                String tail = fill(ownerName.length() - 1);
                ownerName = head + tail;
            }
            tv_name.setText(ownerName + "业主，欢迎您！");
        } else {
            iv_head.setVisibility(View.GONE);
            String phoneTail = event.userInfoBody.getPhone();
            // Only the last four characters of the phone are shown; a phone shorter than four is
            // shown whole.
            if (phoneTail.length() >= 4) {
                phoneTail = phoneTail.substring(phoneTail.length() - 4);
            }
            tv_name.setText("用户" + phoneTail + "，欢迎您！");
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        // Must stay paired with the unregister in onDestroyView, or the subscriber methods would
        // keep receiving events after the view is gone.
        EventBus.getDefault().register(this);

        StatusBar.setTranslucent((AppCompatActivity) getActivity(), null);//设置这个界面透明沉浸效果
        setNavigationBarVisibility(View.GONE);

        noticeBodies = new ArrayList<>();
        bannerBodies = new ArrayList<>();
        storeBodies = new ArrayList<>();
        postBodies = new ArrayList<>();
        storeAdapter = new StoreListAdapter(this);
        postAdapter = new PostAdapter(this);

        // The praise button toggles the like in place; a tap on any other view opens the post
        // details with the list position.
        postAdapter.setOnItemClickListener(new Adapter.OnItemClickListener<ForumArrayBody>() {
            @Override
            public void onItemClick(View view, List<ForumArrayBody> forumArrayBodies, int position) {
                if (view.getId() == R.id.tv_forum_praise) {
                    like(postAdapter.getItem(position).postId, postAdapter.getItem(position).likeState, position);
                } else {
                    CommunityForumDetailsActivity.startActivity(getActivity(), postAdapter.getItem(position).postId,
                            position, "");
                }
            }
        });

        indexApi = new IndexApi();
        mineApi = new MineApi();
        forumApi = new ForumApi();
        cityApi = new CityApi();
        deviceApi = new DeviceApi();

        mlv_store.setAdapter(storeAdapter);
        mlv_post.setAdapter(postAdapter);

        srl.setOnSwipeRefreshListener(this);

        iv_head.setVisibility(View.GONE);

        vtv_content.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores a click whose position is outside the current notice list, such as one
                // from a stale scroller before a notice response arrives.
                if (noticeBodies != null && noticeBodies.size() > 0 && noticeBodies.size() > position) {
                    NoticeDetailsActivity.startActivity(getActivity(), (noticeBodies.get(position).getNoticeId()));
                }
            }
        });

        // 检查权限
        checkRunTimePermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
         Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE});
        checkRunTimePermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION});
    }

    /**
     * tv_address also needs owner authentication; only tv_certification and the two "more"
     * entries skip that check.
     */
    @OnClick({R.id.tv_open_door, R.id.tv_property_fee, R.id.tv_report_repair, R.id.tv_visitor_auth,
            R.id.tv_park_pay, R.id.tv_park_rent, R.id.tv_complain_advice, R.id.tv_more_service,
            R.id.tv_more_store, R.id.tv_more_post, R.id.tv_address, R.id.tv_certification})
    private void onClick(View view) {
        //认证了才能进行其他操作
        if (view.getId() != R.id.tv_certification
                && view.getId() != R.id.tv_more_store && view.getId() != R.id.tv_more_post) {
            // Every entry except certification, more stores and more posts requires owner
            // authentication first; the others stop here with a toast.
            if (!UserHelper.isAuthState()) {
                showToast("请先业主认证");
                return;
            }
        }
        switch (view.getId()) {
            case R.id.tv_address:
                startActivity(CommunityArrayActivity.class);
                break;
            case R.id.tv_open_door:
                //开门
                if (deviceCount == 0) {
                    showToast("您没有可开门的信息");
                    return;
                }
                new OpenDoorDialog(getActivity(), this).show();
                break;
            case R.id.tv_property_fee:
                //物业缴费
                startActivity(PropertyPayAty.class);
                break;
            case R.id.tv_report_repair:
                //报事报修
                startActivity(ReportRepairAty.class);
                break;
            case R.id.tv_visitor_auth:
                //访客授权
                startActivity(VisitorAuthAty.class);
                break;
            case R.id.tv_park_pay:
                //停车缴费
                startActivity(ParkPaymentAty.class);
                break;
            case R.id.tv_park_rent:
                //车位出租
                startActivity(CarPositionRentAty.class);
                break;
            case R.id.tv_complain_advice:
                //投诉建议
                startActivity(ComplaintAdviceAty.class);
                break;
            case R.id.tv_more_service:
                //更多服务
                startActivity(MoreServiceAty.class);
                break;
            case R.id.tv_more_store:
                //更多商家
                startActivity(MerchantArrayActivity.class);
                break;
            case R.id.tv_more_post:
                //更多帖子
                startActivity(CommunityForumActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the shop list on every resume from the community saved locally, without waiting
        // for a pull-to-refresh.
        requestShopListByAgentId();
    }

    private void requestShopListByAgentId() {
        //本地保存的小区信息
        CommunityBody communityBody = DataStorage.with(getContext()).getObject(CommunityBody.class);
        // Nothing is requested until a community with a non-empty agent id has been saved, which
        // the communityList response does.
        if (communityBody != null && !Null.isNull(communityBody.getAgentId())) {
            indexApi.shopList(communityBody.getAgentId(), UserHelper.getLatitude(), UserHelper.getLongitude(),this);
        }
    }

    @Override
    public void onRelive() {
        super.onRelive();
        srl.setRefreshing(true);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        srl.setRefreshing(true);
    }

    //刷新各种请求
    @Override
    public void onSwipeRefresh() {
        // Sends seven requests at once; the indicator is cleared by whichever response or failure
        // comes back first, not after all of them.
        indexApi.getOwnerInfo(this);
        mineApi.ownerCertificationStatus(this);
        indexApi.noticeList(this);
        indexApi.bannerList(AgentId.getValue(), this);
        requestShopListByAgentId();
        // Page 1 with 10 posts; the shop list is requested here and again after communityList
        // picks a community.
        forumApi.postList(1, 10, "desc", "desc", "desc", "", this);
        mineApi.communityList(this);
    }

    //权限通过后开始定位
    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        //初始化一次性定位
        LocationHelper.getInstance().setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Concatenates city, district, street and street number with no separators.
                String address = location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNum();//详细地址
                locationProvince = location.getDistrict();//区
                LocationAddress.setDistrict(locationProvince);
                LocationAddress.setAddress(address);
                // Coordinates are stored as strings in LocationAddress but as numbers in
                // UserHelper, which the shop-list requests read.
                LocationAddress.setLatitude(location.getLatitude() + "");
                LocationAddress.setLongitude(location.getLongitude() + "");
                Log.i("RRL", "->onLocationChanged address = " + location.getAddress());
                UserHelper.setLatitude(location.getLatitude());//设置纬度
                UserHelper.setLongitude(location.getLongitude());
                LocationHelper.getInstance().clearLocationListener();

                //城市列表 省/市
                cityApi.openCityList(IndexFgt.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the scroller may never have been injected if the view was not created.
        if (vtv_content!=null){
            vtv_content.stopAutoScroll();
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // A code of "0" means success; every other code shows the server message, and the URL
        // checks below are skipped.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.getCode().equals("0")) {

            if (response.url().contains("getOwnerInfo")) {
                final UserBody userBody = JsonParser.parseJSONObject(UserBody.class, body.getData());//身份信息
                //UserInfoBody保存到本地
                UserInfoBody userInfoBody = JsonParser.parseJSONObject(UserInfoBody.class, body.getData());
                // The integral and the auth state are stored from UserBody, while the full profile
                // is saved as UserInfoBody parsed from the same data.
                DataStorage.with(SPO.app).put("integral", userBody.getIntegral());
                UserHelper.setUserInfo(userInfoBody);
                ImageLoader.showCircle(UserHelper.getBaseUploadUrl() + userBody.getHeadPortrait(),
                        iv_head, R.mipmap.ic_default_icon);
                UserHelper.setAuthState(userBody.getAuthState());

                // Registers the owner id as the push alias under type "owner"; the callback stores
                // the alias whatever the success flag says.
                PushAgent.getInstance(getActivity()).setAlias(userBody.getOwnerId(), "owner", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        Log.e("zzz","  flag  "+b+"       msg"+s);
                        DataStorage.with(SPO.app).put("alias", userBody.getOwnerId());
                    }
                });
            }

            if (response.url().contains("ownerCertificationStatus")) {
                //业主认证状态
                this.certificationStatus = body.getData();
            }

            if (response.url().contains("noticeList")) {
                //公告
                noticeBodies = JsonParser.parseJSONArray(NoticeBody.class, body.getData());
                noticeList = new ArrayList<>();
                for (int i = 0; i < ListUtils.getSize(noticeBodies); i++) {
                    noticeList.add(noticeBodies.get(i).getTitle());
                }
                //公告显示
                vtv_content.setTextList(noticeList);
                vtv_content.setText(12, 5, Color.parseColor("#ff333333"));//设置属性
                vtv_content.setTextStillTime(3000);//设置停留时长间隔
                vtv_content.setAnimTime(300);//设置进入和退出的时间间隔
                // The scroller is stopped and then started again on every notice response, with
                // 3000 ms display and 300 ms animation.
                vtv_content.stopAutoScroll();//停止循环滚动
                vtv_content.startAutoScroll();//开始循环滚动
            }


            if (response.url().contains("bannerList")) {
                bannerBodies = JsonParser.parseJSONArray(BannerBody.class, body.getData());
                // A null or empty banner list hides the pager rather than leaving old banners
                // visible.
                if (bannerBodies != null && bannerBodies.size() > 0) {
                    bannerAdapter = new ImageBannerAdapter(getContext());
                    bannerAdapter.setItems(bannerBodies);
                    banner.setOnPageClickListener(new BannerPager.OnBannerPagerClickListener() {
                        @Override
                        public void onBannerPagerClick(int adapterPosition, int viewPagerPosition) {
                            Bundle bundle = new Bundle();
                            // The clicked banner's link is passed to the web page under the key
                            // "url".
                            bundle.putString("url", bannerAdapter.getItem(adapterPosition).getLink());
                            startActivity(WebAty.class, bundle);
                        }
                    });
                    banner.setAdapter(bannerAdapter);
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            if (response.url().contains("postList")) {
                postAdapter.setItems(JsonParser.parseJSONArray(ForumArrayBody.class, body.getData()));
            }

            if (response.url().contains("openCityList")) {
                //开通城市列表
                List<SelectCityBody> openCityBodies = JsonParser.parseJSONArray(SelectCityBody.class,
                        body.getData());
                int size = ListUtils.getSize(openCityBodies);
                for (int i = 0; i < size; i++) {
                    // The match is an exact name comparison against the district from the location
                    // fix; each matching city is saved.
                    if (openCityBodies.get(i).getName().equals(locationProvince)) {
                        DataStorage.with(getContext()).put(openCityBodies.get(i));
                    }
                }
            }

            if (response.url().contains("shopList")) {
                storeBodies = JsonParser.parseJSONArray(MerchantArrayBody.class, body.getData());
                storeAdapter.setItems(storeBodies);
                // Scrolls by 2 pixels after the shop list is set.
                sv.smoothScrollBy(0, 2);
            }

            if (response.url().contains("communityList")) {
                List<CommunityBody> list = JsonParser.parseJSONArray(CommunityBody.class, body.getData());
                if (ListUtils.getSize(list) > 0) {
                    // The saved position "CommunityPosition", 0 by default, falls back to 0 when it
                    // is not less than the list size.
                    int communityPosition = DataStorage.with(getActivity()).getInt("CommunityPosition", 0);
                    // Any saved index outside the list falls back to 0, e.g. a saved 3 with two
                    // communities, or a saved -1, both select the first.
                    CommunityBody communityBody = list.get(communityPosition >= 0 && communityPosition < list.size() ? communityPosition : 0);
                    tv_name.setText("欢迎您," + communityBody.getOwnerName());//名字
                    DataStorage.with(getContext()).put(communityBody);
                    tv_address.setText(communityBody.getCommunityName());
                    // Device and shop requests are chained only after a community is chosen, so
                    // the shop list uses the newly saved community's agent id.
                    deviceApi.deviceList(this);
                    indexApi.shopList(communityBody.getAgentId(), UserHelper.getLatitude(), UserHelper.getLongitude(),this);
                }
            }

            if (response.url().contains("deviceList")) {
                //门禁设备列表
                List<DeviceBody> list = JsonParser.parseJSONArray(DeviceBody.class, body.getData());
                // deviceCount becomes the number of devices returned.
                deviceCount = ListUtils.getSize(list);
            }

        } else {//请求错误返回
            showToast(body.getMsg());
        }
        // Runs after every response, successful or not, so the indicator stops even on a server
        // error code.
        srl.setRefreshing(false);
    }

    /**
     * 填补星星
     */
    private String fill(int n) {
        // Returns n asterisks; n of 0 gives an empty string.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < n; i++) {
            buffer.append("*");
        }
        return buffer.toString();
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        srl.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 帖子点赞、取消点赞
     */
    private void like(String postId, String likeState, int position) {
        // A likeState of "1" sends "1"; any other value, including "2", sends "2". E.g. state "1"
        // with likeNum 4 becomes "2" with likeNum 5 on success.
        final String state = likeState.equals("1") ? "1" : "2";
        forumApi.like(postId, state, new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                if (body.isSuccess()) {
                    // The item is looked up again by its captured position when the response
                    // arrives, so it relies on the adapter list being unchanged in between.
                    postAdapter.getItem(position).likeState = likeState.equals("1") ? "2" : "1";
                    if (state.equals("1")) {
                        postAdapter.getItem(position).likeNum++;
                    } else {
                        postAdapter.getItem(position).likeNum--;
                    }
                    postAdapter.notifyDataSetChanged();
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onHttpFailure(HttpResponse response) {

            }
        });
    }
}
