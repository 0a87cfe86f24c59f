/*
 * Lists repair work orders for one state, passed in through getInstance, with pull-to-refresh and
 * load-more paging. Every request goes through pageQuery, which resets the PAGE counter to 1 for a
 * refresh or advances it for a load, and sends the house resource id stored in DataStorage.
 * onHttpSucceed replaces the rows for page 1 and appends them for later pages. A failed or
 * unsuccessful reply steps PAGE back so the next load asks for the same page again. Both swipe
 * indicators are stopped after every reply.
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
import com.smart.property.owner.adapter.ReportRepairAdapter;
import com.smart.property.owner.api.WorkOrderApi;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ReportRepairBody;
import com.smart.property.owner.mine.body.CommunityBody;

public class ReportRepairFgt extends BaseFgt implements SwipeRequestLayout.OnSwipeLoadListener,
        SwipeRequestLayout.OnSwipeRefreshListener {

    private static final String KEY_STATE = "state";

    /**
     * Factory that stores the state in the fragment arguments; onPrepare reads it back under
     * KEY_STATE.
     */
    public static ReportRepairFgt getInstance(String state) {
        ReportRepairFgt fgt = new ReportRepairFgt();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STATE, state);
        fgt.setArguments(bundle);
        return fgt;
    }

    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;
    @ViewInject(R.id.lv_content)
    private ListView lv_content;
    private ReportRepairAdapter adapter;

    private WorkOrderApi workOrderApi;

    /**
     * 1-based number of the page last requested, shared by pageQuery and both reply handlers.
     */
    private int PAGE = 1;
    private String mState;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setStatusBarColor(R.color.color_white);

        mState = getArguments().getString(KEY_STATE);

        swipeLayout.setOnSwipeLoadListener(this);
        swipeLayout.setOnSwipeRefreshListener(this);

        adapter = new ReportRepairAdapter(this);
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
                // PAGE still holds the number used for the request, so page 1 replaces the rows
                // and, for example, page 3 appends to the rows of pages 1 and 2.
                if (PAGE == 1) {
                    adapter.setItems(JsonParser.parseJSONArray(ReportRepairBody.class, body.getData()));
                } else {
                    adapter.addItems(JsonParser.parseJSONArray(ReportRepairBody.class, body.getData()));
                }
            }
        } else {
            showToast(body.getMsg());
            // Undoes the increment made by a load-more, so PAGE again names the last page that
            // loaded; the guard keeps it from dropping below 1.
            if (PAGE > 1) PAGE--;
        }
        // Both indicators are stopped whichever gesture started the request, since this handler
        // cannot tell them apart.
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        if (PAGE > 1) PAGE--;
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @OnClick({
            R.id.btn_add
    })
    private void onClick(View view) {
        if (view.getId() == R.id.btn_add) {
            startActivity(ReportRepairAddAty.class);
        }
    }

    private void pageQuery(boolean isLoading) {
        if (isLoading) {
            PAGE++;
        } else {
            PAGE = 1;
        }
        CommunityBody communityBody = DataStorage.with(getContext()).getObject(CommunityBody.class);
        // With no stored community, the query is sent with an empty house resource id.
        String housResourcesId = "";
        if (communityBody != null) {
            housResourcesId = communityBody.getHousResourcesId();
        }
        workOrderApi.pageQuery(housResourcesId, PAGE, 10, mState, "1", this);
    }

    @Override
    public void onSwipeLoad() {
        // Load-more advances PAGE before querying; refresh below resets it to 1.
        pageQuery(true);
    }

    @Override
    public void onSwipeRefresh() {
        pageQuery(false);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.fgt_report_repair;
    }

}
