/*
 * Shows a paged list of forum posts for one post type, sorted by comment count, creation time or
 * like count. getInstance stores the type id in the arguments and onPrepare reads it back, so the
 * fragment must be built through getInstance. Every list request goes through queryPostList, which
 * sets PAGE before calling postList. onHttpSucceed replaces the rows for page one and appends them
 * for later pages, and both HTTP callbacks roll PAGE back when a request fails. Like taps use
 * their own listener in like(), which patches the single row in place instead of reloading.
 */
package com.smart.property.owner.index;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.widget.RecyclerAdapter;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.CommunityForumAdapter;
import com.smart.property.owner.api.ForumApi;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ForumArrayBody;

import java.util.List;

/**
 * 论坛列表
 */


public class CommunityForumAryFragment extends BaseFgt
        implements SwipeRequestLayout.OnSwipeLoadListener,
        SwipeRequestLayout.OnSwipeRefreshListener {

    /**
     * Argument key that getInstance writes and onPrepare reads back.
     */
    private static final String KEY_POST_TYPE_ID = "postTypeId";

    /**
     * Sort directions sent in the sort fields: a checked header sends "asc" and an unchecked one
     * sends "desc".
     */
    private static final String KEY_POSITIVE = "asc";
    private static final String KEY_INVERTED = "desc";

    /**
     * Without this bundle, getArguments() in onPrepare would return null and reading the type id
     * would throw.
     */
    public static CommunityForumAryFragment getInstance(String postTypeId) {
        CommunityForumAryFragment fragment = new CommunityForumAryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_POST_TYPE_ID, postTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @ViewInject(R.id.tv_sequence_hot)
    private CheckedTextView tv_sequence_hot;

    @ViewInject(R.id.tv_sequence_new)
    private CheckedTextView tv_sequence_new;

    @ViewInject(R.id.tv_sequence_praise)
    private CheckedTextView tv_sequence_praise;

    @ViewInject(R.id.recycler_forum)
    private RecyclerView recycler_forum;

    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;

    private CommunityForumAdapter communityForumAdapter;

    private String mPostTypeId;

    private ForumApi forumApi;

    /**
     * One-based page of the last list request. Load-more raises it before sending, and a failure
     * lowers it again, so a retry asks for the same page.
     */
    private int PAGE = 1;

    /**
     * The three sort fields sent to postList. onClick gives one of them a direction and clears the
     * other two, so at most one is set. The list starts sorted by comment count, descending.
     */
    private String commentNum = KEY_INVERTED;
    private String createTime = "";
    private String likeNum = "";

    @Override
    protected int setContentLayoutById() {
        return R.layout.fragment_community_forum_ary;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        mPostTypeId = getArguments().getString(KEY_POST_TYPE_ID);
        forumApi = new ForumApi();
        // Pull-to-refresh and load-more both end in queryPostList, with page reset and page
        // advance respectively.
        swipeLayout.setOnSwipeRefreshListener(this);
        swipeLayout.setOnSwipeLoadListener(this);
        initProductRecyclerView();
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // The first load asks for page one, which replaces the adapter's rows.
        queryPostList(false);
    }

    private void initProductRecyclerView() {
        recycler_forum.setLayoutManager(new LinearLayoutManager(getActivity()));
        communityForumAdapter = new CommunityForumAdapter(this);
        communityForumAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<ForumArrayBody>() {
            @Override
            public void onItemClick(View item, List<ForumArrayBody> array, int position) {
                // The praise button and the rest of the row share one listener and are told apart
                // by view id.
                if (item.getId() == R.id.tv_forum_praise) {
                    // The current likeState is passed so like() can decide whether this tap adds
                    // or removes a like.
                    like(communityForumAdapter
                            .getItem(position).postId, communityForumAdapter
                            .getItem(position)
                            .likeState, position);
                } else {
                    // The details screen receives the row position and the post type along with
                    // the post id.
                    CommunityForumDetailsActivity.startActivity(getActivity(), communityForumAdapter
                            .getItem
                                    (position).postId, position, mPostTypeId);
                }
            }
        });
        recycler_forum.setAdapter(communityForumAdapter);
    }


    /**
     * Each header toggles its own checked state. For example, a first tap on hot moves it from
     * unchecked to checked, so commentNum becomes "asc" and the other two fields are cleared. The
     * other headers keep their own checked state, so tapping one later flips from wherever it was
     * left.
     */
    @OnClick({R.id.tv_sequence_hot, R.id.tv_sequence_new, R.id.tv_sequence_praise})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sequence_hot:
                tv_sequence_hot.setChecked(!tv_sequence_hot.isChecked());
                commentNum = tv_sequence_hot.isChecked() ? KEY_POSITIVE : KEY_INVERTED;
                createTime = "";
                likeNum = "";
                break;
            case R.id.tv_sequence_new:
                tv_sequence_new.setChecked(!tv_sequence_new.isChecked());
                createTime = tv_sequence_new.isChecked() ? KEY_POSITIVE : KEY_INVERTED;
                commentNum = "";
                likeNum = "";
                break;
            case R.id.tv_sequence_praise:
                tv_sequence_praise.setChecked(!tv_sequence_praise.isChecked());
                likeNum = tv_sequence_praise.isChecked() ? KEY_POSITIVE : KEY_INVERTED;
                createTime = "";
                commentNum = "";
                break;
        }
        // A new sort order restarts from page one so old rows are replaced, not mixed with the new
        // order.
        queryPostList(false);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Only postList responses touch the list. Like responses never reach this method
            // because they use their own listener.
            if (response.url().contains("postList")) {
                if (communityForumAdapter != null) {
                    // Page one replaces the rows, which refresh and sort changes rely on; later
                    // pages append.
                    if (PAGE == 1) {
                        communityForumAdapter.setItems(JsonParser.parseJSONArray
                                (ForumArrayBody.class, body.getData()));
                    } else {
                        communityForumAdapter.addItems(JsonParser.parseJSONArray
                                (ForumArrayBody.class, body.getData()));
                    }
                }
            }
        } else {
            // An unsuccessful body undoes the load-more increment. For example, PAGE 3 fails and
            // becomes 2, and the next swipe asks for 3 again.
            if (PAGE > 1)
                PAGE--;
        }
        // Both indicators are stopped because either a refresh or a load-more may have started the
        // request.
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }


    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // A transport failure gets the same page rollback as an unsuccessful body.
        if (PAGE > 1)
            PAGE--;
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }


    private void queryPostList(boolean loadMore) {
        if (loadMore) {
            PAGE++;
        } else {
            PAGE = 1;
        }
        // The page size is fixed at 10, and all three sort fields are sent, empty ones included.
        forumApi.postList(PAGE, 10, commentNum, createTime, likeNum, mPostTypeId, this);
    }

    @Override
    public void onSwipeLoad() {
        queryPostList(true);
    }

    @Override
    public void onSwipeRefresh() {
        queryPostList(false);
    }

    private void like(String postId, final String likeState, final int position) {
        // "1" means not yet liked, so a "1" request adds a like and a "2" request removes one. The
        // success branch below counts on this mapping.
        final String state = likeState.equals("1") ? "1" : "2";
        forumApi.like(postId, state, new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                if (body.isSuccess()) {
                    // On success the state flips and the count moves by one. For example, state
                    // "1" with likeNum 5 becomes state "2" with 6.
                    communityForumAdapter.getItem(position)
                            .likeState = likeState.equals("1") ? "2" : "1";
                    if (state.equals("1")) {
                        communityForumAdapter
                                .getItem(position).likeNum = communityForumAdapter
                                .getItem(position).likeNum + 1;
                    } else {
                        communityForumAdapter
                                .getItem(position).likeNum = communityForumAdapter
                                .getItem(position).likeNum - 1;
                    }
                    // Only the changed row is redrawn.
                    communityForumAdapter.notifyItemChanged(position);
                } else {
                    showToast(body.getMsg());
                }
            }

            // A failed like request leaves the row unchanged and shows nothing.
            @Override
            public void onHttpFailure(HttpResponse response) {

            }
        });
    }
}
