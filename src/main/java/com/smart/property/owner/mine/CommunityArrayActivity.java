/*
 * Shows the user's community list and their owner-certification status, and routes the add button
 * by that status. onHttpRequest sends two requests, status and list, and onHttpSucceed tells the
 * responses apart by URL. The status string in mCertification is set by the status response and by
 * EventChangeCommunity events, and it decides both the tip text and where the add button leads.
 * Tapping a community tells the server about the choice, stores it through DataStorage and closes
 * the screen.
 */
package com.smart.property.owner.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.android.view.MeasureListView;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventChangeCommunity;
import com.smart.property.owner.mine.adapter.CommunityAdapter;
import com.smart.property.owner.mine.body.CommunityBody;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小区列表。
 */
public class CommunityArrayActivity extends BaseAty {

    public static final String CERTIFICATION_1 = "1"; // 在审核

    public static final String CERTIFICATION_2 = "2"; // 审核失败

    /**
     * Default status; any value other than "1" or "2" hides the tip and sends the add button to
     * owner authentication.
     */
    public static final String CERTIFICATION_3 = "3";

    // 服务器中的小区列表
    private List<CommunityBody> communityArray = new ArrayList<>();

    private CommunityAdapter communityAdapter;

    @ViewInject(R.id.listViewCommunity)
    private MeasureListView listViewCommunity;

    @ViewInject(R.id.fv_emptyView)
    private FrameLayout fv_emptyView;

    // 审核时所显示的提示信息
    @ViewInject(R.id.tv_statusTips)
    private TextView tv_statusTips;

    private MineApi mineApi;

    /**
     * Updates the status pushed from another screen without asking the server again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventDeleteCommunity(EventChangeCommunity message) {
        mCertification = message.type;
        showTypeTips();
    }

    /**
     * Starts at "3", so the tip stays hidden until the status response or an event sets another
     * value.
     */
    private String mCertification = CERTIFICATION_3;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("我的小区");
        mineApi = new MineApi();
        EventBus.getDefault().register(this);
        setStatusBarColor(R.color.color_white);
        initCommunityListView();
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // This dialog is closed only when the status response arrives, not when the list response
        // arrives.
        showLoadingDialog(LoadingMode.DIALOG);
        mineApi.ownerCertificationStatus(this);
        mineApi.communityList(this);
    }

    // 初始化小区列表。
    private void initCommunityListView() {
        communityAdapter = new CommunityAdapter(this);
        communityAdapter.setEmptyView(fv_emptyView);
        communityAdapter.setOnItemClickListener((view, items, position) -> {
            // The selection is sent to the server and stored locally, and the screen closes
            // without waiting for the response.
            mineApi.updateOrderBy(items.get(position).getHouseholdId(), this);
            DataStorage.with(getApplication()).put(items.get(position));
            // The stored community position is reset to 0 whenever a new community is chosen.
            DataStorage.with(getApplication()).put("CommunityPosition", 0);
            finish();
        });
        listViewCommunity.setAdapter(communityAdapter);
    }

    @OnClick({R.id.btn_community_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_community_add: // 添加小区。
                // 在审核中或审核失败，则进入小区详情。
                if (mCertification.equals(CERTIFICATION_1) || mCertification.equals(CERTIFICATION_2)) {
                    // No phone number is passed.
                    CommunityDetailsActivity.startActivity(this, mCertification.equals(CERTIFICATION_1)
                            ? CommunityDetailsActivity.START_LOOK_COMMUNITY : CommunityDetailsActivity.START_ERROR_COMMUNITY
                            , "");
                }
                // 其他状态，进入业主认证。
                else {
                    startActivity(CommunityAuthenticateActivity.class);
                }
                break;
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        if (response.url().contains("ownerCertificationStatus")) {
            dismissLoadingDialog();
        }
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("communityList")) {
                // Each list response replaces the whole list given to the adapter.
                communityArray = JsonParser.parseJSONArray(CommunityBody.class, body.getData());
                if (communityAdapter != null) {
                    communityAdapter.setItems(communityArray);
                }
            } else if (response.url().contains("ownerCertificationStatus")) {
                // The status is kept as the raw data string and compared with the constants by
                // equals.
                mCertification = body.getData(); // 1 在审核，2 审核失败。
                showTypeTips();
            }
        } else {
            showToast(body.getMsg());
        }
    }

    // 如果在审核中或审核失败，则显示审核提示。否则隐藏审核提示。
    private void showTypeTips() {
        // "1" shows the waiting tip, "2" shows the failure tip, and any other value hides the tip
        // view.
        if (mCertification.equals(CERTIFICATION_1)) {
            tv_statusTips.setText("你的业主信息正在认证，请耐心等待 ...");
            tv_statusTips.setVisibility(View.VISIBLE);
        } else if (mCertification.equals(CERTIFICATION_2)) {
            tv_statusTips.setText("审核失败!");
            tv_statusTips.setVisibility(View.VISIBLE);
        } else {
            tv_statusTips.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onPrepare, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_community_array;
    }

}
