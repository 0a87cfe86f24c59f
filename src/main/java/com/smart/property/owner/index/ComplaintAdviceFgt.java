/*
 * Shows a paged list of complaint and suggestion work orders, filtered by the state string given
 * to getInstance. A pull-to-refresh or the first request resets PAGE to 1, and the response
 * replaces the adapter items. A swipe load raises PAGE and the response is appended. If a load
 * fails, PAGE is rolled back so the same page is asked for again, and every response, good or bad,
 * stops both swipe indicators.
 */
package com.smart.property.owner.index;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.ComplaintAdviceAdapter;
import com.smart.property.owner.api.WorkOrderApi;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ComplaintAdviceBody;
import com.smart.property.owner.mine.body.CommunityBody;

/**
 * <p>
 * 投诉建议
 */

public class ComplaintAdviceFgt extends BaseFgt implements SwipeRequestLayout.OnSwipeRefreshListener,
        SwipeRequestLayout.OnSwipeLoadListener {

    @ViewInject(R.id.lv_content)
    private ListView lv_content;
    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;
    private ComplaintAdviceAdapter adapter;
    private WorkOrderApi workOrderApi;
    /**
     * Current 1-based page. pageQuery changes it before each request, and the response handlers
     * read it to choose between replacing and appending.
     */
    private int PAGE = 1;
    private static final String KEY_STATE = "state";
    private String mState;

    public static ComplaintAdviceFgt getInstance(String state) {
        ComplaintAdviceFgt fragment = new ComplaintAdviceFgt();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STATE, state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.fgt_complaint_advice;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // State filter stored by getInstance; it is sent unchanged with every page request.
        mState = getArguments().getString(KEY_STATE);

        setStatusBarColor(R.color.color_white);

        swipeLayout.setOnSwipeLoadListener(this);
        swipeLayout.setOnSwipeRefreshListener(this);

        adapter = new ComplaintAdviceAdapter(this);
        lv_content.setAdapter(adapter);

        workOrderApi = new WorkOrderApi();
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        pageQuery(false);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("pageQuery")) {
                // Page 1 means a fresh query, so the list is replaced rather than extended.
                if (PAGE == 1) {
                    adapter.setItems(JsonParser.parseJSONArray(ComplaintAdviceBody.class, body.getData()));
                } else {
                    adapter.addItems(JsonParser.parseJSONArray(ComplaintAdviceBody.class, body.getData()));
                }
            }
        } else {
            showToast(body.getMsg());
            // Rolls back the increment made for a load-more, e.g. a failed request for page 3
            // leaves PAGE at 2, so the next swipe asks for 3 again.
            if (PAGE > 1) {
                --PAGE;
            }
        }

        // Both indicators are cleared, since either a refresh or a load may have started this
        // request.
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // Same rollback as for an unsuccessful body, so a network failure does not skip a page.
        if (PAGE > 1) {
            --PAGE;
        }

        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @OnClick({R.id.btn_add})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                startActivity(ComplaintAdviceAddAty.class);
                break;
        }
    }


    @Override
    public void onSwipeLoad() {
        pageQuery(true);
    }

    @Override
    public void onSwipeRefresh() {
        pageQuery(false);
    }

    /**
     * A load-more moves to the next page; anything else restarts from page 1.
     */
    private void pageQuery(boolean LoadMore) {
        if (LoadMore) {
            ++PAGE;
        } else {
            PAGE = 1;
        }

        CommunityBody community = DataStorage.with(getContext()).getObject(CommunityBody.class);
        // When no community is stored, the request is sent with an empty resource id.
        String resourceId = (community != null ? community.getHousResourcesId() : "");
        // Page size is fixed at 10, and the last two arguments are the state filter and the
        // constant "2".
        workOrderApi.pageQuery(resourceId, PAGE, 10, mState, "2", this);
    }
}
