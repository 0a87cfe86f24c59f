/*
 * Detail screen for one community vote. It loads the title, explanation, daily state and candidate
 * list for the vote id passed in the intent, shows the candidates in a two-column grid, and lets
 * the user vote for one. A successful vote posts an EventCommunityVote carrying the list position
 * the screen was opened with, then reloads the details so the grid reflects the new state. The
 * details response and the reload both go through this activity's onHttpSucceed, while the vote
 * request uses its own listener.
 */
package com.smart.property.owner.property;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.CommunityVoteDetailsAdapter;
import com.smart.property.owner.api.VotingApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.CommunityVoteDetailsBody;
import com.smart.property.owner.event.EventCommunityVote;
import com.smart.property.owner.widget.RecyclerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 社区投票 详情页面
 */
public class CommunityVoteDetailsActivity extends BaseAty {

    private final static String KEY_COMMUNITY_VOTING_ID = "communityVotingId";
    private final static String KEY_POSITION = "position";

    @ViewInject(R.id.recycler_vote)
    private RecyclerView recycler_vote;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_explain)
    private TextView tv_explain;

    private CommunityVoteDetailsAdapter communityVoteAdapter;
    private String mCommunityVotingId;
    private int mPosition;

    /**
     * The position is only carried through to EventCommunityVote, so the list screen can update
     * the row that opened this one.
     */
    public static void startActivity(Context context,String communityVotingId,int position) {
        Intent intent = new Intent(context, CommunityVoteDetailsActivity.class);
        intent.putExtra(KEY_COMMUNITY_VOTING_ID, communityVotingId);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_community_vote_details;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("社区投票");
        setStatusBarColor(R.color.voteDetailsColor);
        getNavigationBar().setBackgroundColor(getResources().getColor(R.color.voteDetailsColor));
        initCommunityVoteRecyclerView();
        mCommunityVotingId = getIntent().getStringExtra(KEY_COMMUNITY_VOTING_ID);
        // A missing position defaults to 0, so the event would then target the first list row.
        mPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        // The vote click handler uses votingApi only at click time, so creating it after the grid
        // is set up is enough.
        votingApi = new VotingApi();
    }

    private void initCommunityVoteRecyclerView() {
        recycler_vote.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_vote.addItemDecoration(new RecyclerItemDecoration.CommunityVoteItemDecoration(10));
        communityVoteAdapter = new CommunityVoteDetailsAdapter(this);
        communityVoteAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<CommunityVoteDetailsBody.ObjectListBean>() {
            @Override
            public void onItemClick(View itemView, List<CommunityVoteDetailsBody.ObjectListBean> items, int position) {
                switch (itemView.getId()) {
                    case R.id.tv_vote: // 投票
                        // State "2" from the details response means today's vote limit is reached,
                        // and no request is sent.
                        if (communityVoteAdapter.getState().equals("2")){ // 已上限
                            showToast("当日投票已上限");
                            return;
                        }
                        // The loading dialog is closed in both callbacks of vote.
                        showLoadingDialog(LoadingMode.DIALOG);
                        vote(communityVoteAdapter.getItem(position).votingObjectId, position);
                        break;
                }
            }
        });
        recycler_vote.setAdapter(communityVoteAdapter);
    }

    private VotingApi votingApi;

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        votingApi.details(mCommunityVotingId, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Only the details response is handled here; a non-success body leaves the screen
            // unchanged.
            if (response.url().contains("details")) {
                CommunityVoteDetailsBody votedBody = JsonParser.parseJSONObject(CommunityVoteDetailsBody.class, body.getData());
                // The adapter's state is also what the vote click checks, so each reload refreshes
                // the daily-limit gate.
                communityVoteAdapter.setState(votedBody.state);
                communityVoteAdapter.setItems(votedBody.objectList);
                tv_title.setText(votedBody.title);
                tv_explain.setText(votedBody.explain);
            }
        }
    }

    private void vote(String votingObjectId, int position) {
        votingApi.vote(mCommunityVotingId, votingObjectId, new OnHttpListener() {
            @Override
            public void onHttpFailure(HttpResponse response) {
                dismissLoadingDialog();
            }

            @Override
            public void onHttpSucceed(HttpResponse response) {
                dismissLoadingDialog();
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                // On success the posted event carries mPosition, the list row index, not
                // votingObjectId.
                if (body.isSuccess()) {
                    // 通知上一个页面
                    EventBus.getDefault().post(new EventCommunityVote(mPosition));
                    // The reload uses this activity as listener, so its result reaches
                    // onHttpSucceed and updates the state, items, title and explanation.
                    votingApi.details(mCommunityVotingId, CommunityVoteDetailsActivity.this);
                    showToast("投票成功");
                } else {
                    // On failure the server message is shown and no event is posted.
                    showToast(body.getMsg());
                }
            }
        });
    }
}
