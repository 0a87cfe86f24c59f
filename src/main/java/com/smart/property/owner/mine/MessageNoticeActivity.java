/*
 * Hosts two tabs, notices and messages, each backed by a fragment in a ViewPager. The tab layout
 * and the pager are kept in step in both directions. A red dot is shown on each tab from the
 * server's redDot reply. That request is made once through onHttpRequest and again each time
 * MessageArrayFragment posts EventChangeRed after marking a message read. The activity registers
 * with EventBus in onPrepare and unregisters in onDestroy.
 */
package com.smart.property.owner.mine;

import androidx.viewpager.widget.ViewPager;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.FragmentAdapter;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventChangeRed;
import com.smart.property.owner.mine.view.TabEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageNoticeActivity extends BaseAty {

    @ViewInject(R.id.commonLayout)
    private CommonTabLayout commonLayout;
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;

    private MineApi mineApi;

    /**
     * The order must match the fragments added to baseFgtList in onPrepare: tab 0 is notices and
     * tab 1 is messages. showRedDot uses the same indices.
     */
    private String[] mTitles = {"公告", "消息"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    List<BaseFgt> baseFgtList = new ArrayList<>();


    /**
     * Posted by MessageArrayFragment after a message is marked read. The null check covers events
     * that arrive between the EventBus register in onPrepare and the creation of mineApi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventChangeRed(EventChangeRed eventChangeRed) {
        if(mineApi != null){
            mineApi.redDot(this);
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        setNavigationTitle("消息公告");
        setStatusBarColor(R.color.color_white);
        EventBus.getDefault().register(this);

        mineApi = new MineApi();

        // One tab entry per title, in the same order as the fragments added below.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        baseFgtList.add(new NoticeArrayFragment());
        baseFgtList.add(new MessageArrayFragment());

        commonLayout.setTabData(mTabEntities);

        // Tab taps move the pager here, and page swipes move the tab in initViewPager, so the two
        // never drift apart.
        commonLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        initViewPager();
    }

    private void initViewPager() {
        viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), baseFgtList));
        // The offscreen limit equals the fragment count, so neither page is torn down when the
        // other one is shown.
        viewpager.setOffscreenPageLimit(baseFgtList.size());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                commonLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Fetches the dot state for both tabs. The reply is handled in onHttpSucceed.
        mineApi.redDot(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);

        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Failed replies are dropped without a toast, so the dots stay as they were.
            if (response.url().contains("message/redDot")) {
                String message = body.dataMap().get("message");
                String notice = body.dataMap().get("notice");
                // Both values must be present; if either is missing, neither tab's dot changes.
                if(message != null && notice != null){
                    showRedDot(message, notice);
                }
            }
        }
    }

    /**
     * A value of "1" shows the dot on that tab and any other value hides it. For example, message
     * "1" and notice "0" give a dot on the messages tab only.
     */
    private void showRedDot(String messageCount, String noticeCount){
        if(noticeCount.equals("1")){
            commonLayout.showDot(0);
        }else{
            commonLayout.hideMsg(0);
        }

        if(messageCount.equals("1")){
            commonLayout.showDot(1);
        }else{
            commonLayout.hideMsg(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onPrepare, so no red-dot events reach this screen once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_message_notice;
    }

}
