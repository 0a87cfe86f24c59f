/*
 * Paged list of community votes with pull-to-refresh and load-more, ten items per request. PAGE
 * tracks the page last asked for: refresh resets it to 1 and replaces the list, load-more
 * increments it before asking and then appends, and a failed load-more rolls it back by one. A
 * vote cast on the details page arrives as an EventCommunityVote, which flips that row to voted
 * without reloading.
 */
package com.smart.property.owner.property;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.CommunityVoteAdapter;
import com.smart.property.owner.api.VotingApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.CommunityVoteBody;
import com.smart.property.owner.event.EventCommunityVote;
import com.smart.property.owner.widget.RecyclerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区投票 列表展示页面
 */
public class CommunityVoteActivity extends BaseAty implements SwipeRequestLayout.OnSwipeLoadListener, SwipeRequestLayout.OnSwipeRefreshListener {

    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;

    @ViewInject(R.id.recycler_vote)
    private RecyclerView recycler_vote;

    private CommunityVoteAdapter communityVoteAdapter;
    /**
     * 1-based page of the latest request, rolled back after a failed load-more.
     */
    private int PAGE = 1;
    private VotingApi votingApi;

    /**
     * Runs on the main thread because it changes the adapter. event.position is the row index
     * handed to the details page, so only that row is redrawn, and only while it still shows "0"
     * (not voted).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCommunityVote(EventCommunityVote event) {
        if (communityVoteAdapter != null) {
            CommunityVoteBody communityVoteBody = communityVoteAdapter.getItem(event.position);
            if (communityVoteBody.votingState.equals("0")) { // 在详情页已投票但本页面还显示未投票的需要修改
                communityVoteAdapter.getItem(event.position).votingState = "1";
                communityVoteAdapter.notifyItemChanged(event.position);
            }
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_community_vote;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        initCommunityVoteRecyclerView();
        setNavigationTitle("社区投票");
        setStatusBarColor(R.color.color_white);
        swipeLayout.setOnSwipeRefreshListener(this);
        swipeLayout.setOnSwipeLoadListener(this);
        votingApi = new VotingApi();
        // Registered here and unregistered in onDestroy, so vote events arrive only while this
        // screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        votingApi.pageQuery(PAGE, 10, this);
    }

    private void initCommunityVoteRecyclerView() {
        recycler_vote.setLayoutManager(new LinearLayoutManager(this));
        recycler_vote.addItemDecoration(new RecyclerItemDecoration.VerticalItemDecoration(10, true));
        communityVoteAdapter = new CommunityVoteAdapter(this);
        recycler_vote.setAdapter(communityVoteAdapter);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Only the pageQuery response is handled; page 1 replaces the adapter items and later
            // pages append.
            if (response.url().contains("pageQuery")) {
                if (communityVoteAdapter != null)
                    if (PAGE == 1)
                        communityVoteAdapter.setItems(JsonParser.parseJSONArray(CommunityVoteBody.class, body.getData()));
                    else
                        communityVoteAdapter.addItems(JsonParser.parseJSONArray(CommunityVoteBody.class, body.getData()));
            }
        } else {
            // The rollback makes a retry ask for the same page. For example, load-more from 2 asks
            // for 3; if that fails PAGE goes back to 2, and the next load-more asks for 3 again. A
            // failed refresh stays at 1.
            if (PAGE > 1)// 加载失败后 把page 恢复到上一个
                PAGE = PAGE - 1;
        }
        // Both indicators are cleared on every response, whichever gesture started it.
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        if (PAGE > 1)// 加载失败后 把page 恢复到上一个
            PAGE = PAGE - 1;
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSwipeLoad() {
        // Pre-increment means the request carries the new page; from 1 it asks for 2.
        votingApi.pageQuery(++PAGE, 10, this);
    }

    @Override
    public void onSwipeRefresh() {
        PAGE = 1;
        votingApi.pageQuery(PAGE, 10, this);
    }

}
