/*
 * Hosts the main tab screen, where the checked button in rg_menu decides which fragment
 * addFragment shows in fgt_content and how the status bar is styled. A tab switch can come from a
 * user tap, from an EventMainSelect posted on EventBus, or from an EventMainSelect carried in a
 * new intent. Intercom calls take one path: a push intent with cmdType "request", an
 * EventQueryTalk or an EventSoundPoolMusic leads to publicApi.getCallInfo. The getCallInfo
 * response comes back through onHttpSucceed as a PushBody, which initCloudOpenSDKConfig uses to
 * open VideoTalkActivity. onPrepare registers with EventBus and creates publicApi, and onDestroy
 * unregisters, so the event handlers only run between those two calls.
 */
package com.smart.property.owner.main;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.StatusBar;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.smart.property.owner.R;
import com.smart.property.owner.api.PublicApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.SPO;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventAuthState;
import com.smart.property.owner.event.EventMainSelect;
import com.smart.property.owner.event.EventQueryTalk;
import com.smart.property.owner.event.EventSoundPoolMusic;
import com.smart.property.owner.index.IndexFgt;
import com.smart.property.owner.mall.MallFragment;
import com.smart.property.owner.mine.MineFragment;
import com.smart.property.owner.order.OrderFragment;
import com.smart.property.owner.push.PushBody;
import com.smart.property.owner.utils.UserHelper;
import com.smart.property.owner.widget.hikvision.VideoTalkActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainAty extends BaseAty implements RadioGroup.OnCheckedChangeListener {

    /**
     * Extra key for the EventMainSelect parcel; startActivity writes it and onNewIntent reads it.
     */
    private static final String KEY_SELECT_DATA = "selectData";
    // 【导航】
    @ViewInject(R.id.rg_menu)
    private RadioGroup rg_menu;
    @ViewInject(R.id.rb_index)
    RadioButton rb_index;
    @ViewInject(R.id.rb_mall)
    RadioButton rb_mall;
    @ViewInject(R.id.rb_property)
    RadioButton rb_property;
    /**
     * Null until onPrepare creates it, which is why the call-info paths check it before calling
     * getCallInfo.
     */
    private PublicApi publicApi;

    /**
     * 事件（主页切换）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMainSelect(EventMainSelect eventMainSelect) {
        // Only TYPE_MALL and TYPE_SERVICE (property) switch tabs, and other types are ignored.
        // setChecked fires onCheckedChanged, which swaps the fragment.
        switch (eventMainSelect.type) {
            // 商城
            case EventMainSelect.TYPE_MALL:
                rb_mall.setChecked(true);
                break;
            // 物业缴费
            case EventMainSelect.TYPE_SERVICE:
                rb_property.setChecked(true);
                break;
        }
    }

    /**
     * Only onNewIntent reads the selection extra; onPrepare reads just the push extras from
     * getIntent, so on a fresh launch it decides the tab from the auth state alone.
     */
    public static void startActivity(Context activity, EventMainSelect eventMainSelect) {
        Intent intent = new Intent(activity, MainAty.class);
        intent.putExtra(KEY_SELECT_DATA, eventMainSelect);
        activity.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Push extras are handled before the tab selection, so a call request is sent even when
        // the intent also carries a selection.
        umengPushStart(intent);

        EventMainSelect eventMainSelect = intent.getParcelableExtra(KEY_SELECT_DATA);
        // Null when the intent has no selection, as with a plain push intent; the current tab then
        // stays as it is.
        if(eventMainSelect!=null)
        // 切换选择
        switch (eventMainSelect.type) {
            // 商城
            case EventMainSelect.TYPE_MALL:
                rb_mall.setChecked(true);
                break;
            // 物业缴费
            case EventMainSelect.TYPE_SERVICE:
                rb_property.setChecked(true);
                break;
        }
    }

    /**
     * Acts only when the extras hold cmdType equal to "request"; the call data that reaches the
     * video screen is the getCallInfo response parsed in onHttpSucceed.
     */
    private void umengPushStart(Intent intent) {
        // The null check on getString runs before equals, so an intent without cmdType is skipped
        // instead of throwing.
        if (intent != null && intent.getExtras() != null && intent.getExtras().getString("cmdType") != null && intent.getExtras().getString("cmdType").equals("request")) {//请求来电
            PushBody pushBody = new PushBody();
            pushBody.setAccessToken(intent.getExtras().getString("accessToken"));
            pushBody.setBuildingNumber(intent.getExtras().getString("buildingNumber"));
            pushBody.setCameraNo(intent.getExtras().getString("cameraNo"));
            pushBody.setCmdType(intent.getExtras().getString("cmdType"));
            pushBody.setDeviceId(intent.getExtras().getString("deviceId"));
            pushBody.setDeviceSerial(intent.getExtras().getString("deviceSerial"));
            pushBody.setDevIndex(intent.getExtras().getString("devIndex"));
            pushBody.setFloorNumber(intent.getExtras().getString("floorNumber"));
            pushBody.setHkDeviceId(intent.getExtras().getString("hkDeviceId"));
            pushBody.setPeriodNumber(intent.getExtras().getString("periodNumber"));
            pushBody.setResourceName(intent.getExtras().getString("resourceName"));
            pushBody.setRoomNumber(intent.getExtras().getString("roomNumber"));
            pushBody.setRoomNumber1(intent.getExtras().getString("roomNumber1"));
            pushBody.setToken(intent.getExtras().getString("token"));
            pushBody.setUnitNumber(intent.getExtras().getString("unitNumber"));
            pushBody.setUnitType(intent.getExtras().getString("unitType"));
            pushBody.setValidateCode(intent.getExtras().getString("validateCode"));
            if (publicApi != null) {
                publicApi.getCallInfo(this);
            }
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        EventBus.getDefault().register(this);
        publicApi = new PublicApi();
        setNavigationBarVisibility(View.GONE);
        // The listener has to be in place before performClick below, otherwise clicking rb_mall
        // would check it without adding MallFragment.
        rg_menu.setOnCheckedChangeListener(this);
        // Runs after publicApi is created on the line above, so a launch from a call push can
        // request call info at once.
        umengPushStart(getIntent());
        // Authenticated users get the index fragment with its tab shown; otherwise the index tab
        // is hidden and the mall tab is selected through a click, which goes through
        // onCheckedChanged.
        if (UserHelper.isAuthState()) {
            Log.i("RRL","->用户已认证");
            addFragment(IndexFgt.class);
            rb_index.setVisibility(View.VISIBLE);
        } else {
            rb_index.setVisibility(View.GONE);
            rb_mall.performClick();
        }
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // The URL is stored when the response arrives in onHttpSucceed, under the
        // common/getBaseUploadUrl branch.
        publicApi.queryBaseUploadUrl(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse httpResponse) {
        super.onHttpSucceed(httpResponse);
        // Both requests share the Body envelope and are told apart by a URL substring; an
        // unsuccessful body is ignored here without a message.
        Body body = JsonParser.parseJSONObject(Body.class, httpResponse.body());
        if (body.isSuccess()) {
            if (httpResponse.url().contains("common/getBaseUploadUrl")) {
                UserHelper.setBaseUploadUrl(body.dataMap().get("baseUploadUrl"));
            } else if (httpResponse.url().contains("getCallInfo")) {
                // The data field is parsed a second time, as the PushBody that carries the access
                // token for SDK init.
                PushBody pushBody = JsonParser.parseJSONObject(PushBody.class, body.getData());
                //海康sdk 初始化
                initCloudOpenSDKConfig(pushBody);

            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every tab makes the status bar transparent; only the property tab passes true to
        // setFontColor.
        switch (checkedId) {
            case R.id.rb_index:
                StatusBar.setViewTransparent(this, null);
                StatusBar.setFontColor(this, false);
                addFragment(IndexFgt.class);
                break;
            // 【商城】
            case R.id.rb_mall:
                StatusBar.setViewTransparent(this, null);
                StatusBar.setFontColor(this, false);
                addFragment(MallFragment.class);
                break;

            // 【物业】
            case R.id.rb_property:
                StatusBar.setViewTransparent(this, null);
                StatusBar.setFontColor(this, true);
                addFragment(OrderFragment.class);
                break;

            // 【我的】
            case R.id.rb_mine:
                StatusBar.setViewTransparent(this, null);
                StatusBar.setFontColor(this, false);
                addFragment(MineFragment.class);
                break;
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_main;
    }

    @Override
    protected int setFragmentContainerViewById() {
        return R.id.fgt_content;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * super is not called, so Back sends the user to the home screen and MainAty stays in its task
     * instead of finishing.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    /**
     * 事件（呼叫）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventQueryTalk(EventQueryTalk eventQueryTalk) {
        if (publicApi != null) {
            publicApi.getCallInfo(this);
        }
    }

    /**
     * 事件（认证状态切换）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAuthState(EventAuthState eventAuthState) {
        // Only the tab's visibility changes; the fragment on show and the checked button stay the
        // same.
        rb_index.setVisibility(eventAuthState.isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * If the SDK is already initialized, the video screen opens at once; otherwise init runs with
     * the call's access token and the screen opens from onSuccess. On failure only a log line is
     * written and no screen opens.
     */
    private void initCloudOpenSDKConfig(PushBody pushBody) {
        //判断是否已经初始化过
        if (CloudOpenSDK.getInstance().isInitSuccess()) {
            VideoTalkActivity.startActivity(this, pushBody);
        } else {
            CloudOpenSDK.getInstance().setDataCacheEncrypt(false, "123456").init(SPO.app, pushBody.getAccessToken(), new OnCommonCallBack() {
                @Override
                public void onSuccess() {
                    VideoTalkActivity.startActivity(MainAty.this, pushBody);
                    //初始化成功
                }
                @Override
                public void onFailed(Exception e) {
                    Log.d("AppApplication", "SDK初始化失败" + e);
                }
            });
        }
    }
    //接收通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSoundPoolMusic(EventSoundPoolMusic eventSoundPoolMusic){
        // Call info is requested only while SPO.isOnTop is set; the sound check below runs either
        // way.
        if (SPO.isOnTop){
            if (publicApi!=null){
                publicApi.getCallInfo(this);
            }
        }
        // The sound plays only on Android 8.0 (API 26) and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            soundPoolMusic();
        }
    }

    /**
     * Each call creates its own MediaPlayer, and the completion listener releases that player once
     * playback ends.
     */
    private void soundPoolMusic(){
        MediaPlayer mp=MediaPlayer.create(this,R.raw.umeng_push_notification_default_sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                arg0.release();
            }
        });
        mp.start();
    }
}
