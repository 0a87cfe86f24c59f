/*
 * Shows one forum post with its comments, and lets the user like the post and add a comment tagged
 * with the current location's POI name. onHttpRequest asks for the post; the success handler shows
 * it and only then requests the first comment page. Details, comment pages and like responses
 * share onHttpSucceed, which tells them apart by URL substring. Load-more swipes advance PAGE, and
 * failures roll it back. Posting a comment waits for a location callback and then uses its own
 * listener, which appends the new comment locally.
 */
package com.smart.property.owner.index;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.utils.DateUtils;
import com.android.view.MeasureListView;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.CommunityForumReplyAdapter;
import com.smart.property.owner.api.ForumApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ForumCommentBody;
import com.smart.property.owner.body.ForumDetailsBody;
import com.smart.property.owner.mine.body.UserInfoBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.LocationHelper;
import com.smart.property.owner.utils.UserHelper;

/**
 * 帖子详情
 */
public class CommunityForumDetailsActivity extends BaseAty
        implements SwipeRequestLayout.OnSwipeLoadListener {

    /**
     * Intent extra keys written by startActivity and read in onPrepare.
     */
    private static final String KEY_POST_ID = "postId";
    private static final String KEY_POSITION = "position";
    private static final String KEY_TYPE = "type";


    /**
     * Launch helper: the caller passes the row position and post type, and onPrepare keeps them in
     * mPosition and mType.
     */
    public static void startActivity(Context context, String postID, int position, String type) {
        Intent intent = new Intent(context, CommunityForumDetailsActivity.class);
        intent.putExtra(KEY_POST_ID, postID);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }


    @ViewInject(R.id.tv_forum_title)
    private TextView tv_forum_title;

    @ViewInject(R.id.tv_user_nickName)
    private TextView tv_user_nickName;

    @ViewInject(R.id.iv_user_icon)
    private ImageView iv_user_icon;

    @ViewInject(R.id.tv_forum_date)
    private TextView tv_forum_date;

    @ViewInject(R.id.tv_forum_content)
    private TextView tv_forum_content;

    @ViewInject(R.id.tv_forum_praise)
    private CheckedTextView tv_forum_praise;

    @ViewInject(R.id.tv_address_info)
    private TextView tv_address_info;

    @ViewInject(R.id.tv_forum_commentNumber)
    private TextView tv_forum_commentNumber;

    @ViewInject(R.id.listView_reply)
    private MeasureListView listView_reply;

    @ViewInject(R.id.tv_forum_comment)
    private TextView tv_forum_comment;

    @ViewInject(R.id.ev_forum_input)
    private TextView ev_forum_input;

    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;

    @ViewInject(R.id.lv_imageGroup)
    private LinearLayout lv_imageGroup;

    private String mPostID;

    private int mPosition;

    private String mType;

    /**
     * One-based comment page; it is lowered again when a comment page request fails.
     */
    private int PAGE = 1;

    /**
     * Total comment count from the server. releaseComment raises it locally after each successful
     * post so the header stays current without a refetch.
     */
    private int maxReplyNumber;

    private ForumApi forumApi;

    private CommunityForumReplyAdapter forumReplyAdapter;


    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_community_forum_details;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setStatusBarColor(R.color.color_white);
        setNavigationTitle("帖子详情");
        mPostID = getIntent().getStringExtra(KEY_POST_ID);
        // The position defaults to 0 when the extra is absent.
        mPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        mType = getIntent().getStringExtra(KEY_TYPE);
        swipeLayout.setOnSwipeLoadListener(this);
        forumApi = new ForumApi();
        initReplyListView();
        // An empty trimmed input is rejected. Otherwise a loading dialog is shown and the button
        // is disabled, so one tap sends only one comment while the app waits for a location fix.
        // The comment is sent from the location callback, with the POI name as its address.
        tv_forum_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String input = ev_forum_input.getText().toString().trim();
                if (input.isEmpty()) {
                    showToast("请输入评论内容");
                    return;
                }
                showLoadingDialog(LoadingMode.DIALOG);
                tv_forum_comment.setEnabled(false);
                LocationHelper.getInstance().setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        releaseComment(aMapLocation.getPoiName(), input);
                        // The listener is removed after the first fix so later location updates
                        // don't post the same comment again.
                        LocationHelper.getInstance().clearLocationListener();
                    }
                });
            }
        });
        tv_forum_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked button means the post is liked, so "2" removes the like and "1" adds
                // it. The reply is handled by the "like" branch of onHttpSucceed.
                forumApi.like(mPostID, tv_forum_praise.isChecked() ? "2" : "1",
                        CommunityForumDetailsActivity.this);
            }
        });
    }

    private void initReplyListView() {
        forumReplyAdapter = new CommunityForumReplyAdapter(this);
        listView_reply.setAdapter(forumReplyAdapter);
    }


    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Only the details are requested here; the comment list is chained from their success.
        forumApi.queryById(mPostID, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("queryById")) {
                showForumDetails(JsonParser.parseJSONObject(ForumDetailsBody.class, body.getData()));
                // The first comment page is requested only after the details arrive, using the
                // current PAGE.
                forumApi.postCommentList(PAGE, 10, mPostID, this);
            } else if (response.url().contains("postCommentList")) {
                maxReplyNumber = body.getCount();
                // The header text is set only when the header is first shown. Later pages leave it
                // alone, and after that releaseComment updates it.
                if (tv_forum_commentNumber.getVisibility() == View.GONE) {
                    tv_forum_commentNumber.setText("全部评论(" + maxReplyNumber + ")");
                    tv_forum_commentNumber.setVisibility(View.VISIBLE);
                }

                if (PAGE == 1) {
                    forumReplyAdapter.setItems(JsonParser.parseJSONArray(ForumCommentBody.class, body
                            .getData()));
                } else {
                    forumReplyAdapter.addItems(JsonParser.parseJSONArray(ForumCommentBody.class, body
                            .getData()));
                }
            } else if (response.url().contains("like")) {
                // The count is read back from the praise text that showForumDetails set. It moves
                // opposite to the checked state the request was based on, so a checked button
                // showing "7" becomes unchecked with "6".
                int likeNum = Integer.parseInt(tv_forum_praise.getText().toString());
                if (tv_forum_praise.isChecked()) {
                    likeNum--;
                } else {
                    likeNum++;
                }
                tv_forum_praise.setChecked(!tv_forum_praise.isChecked());
                tv_forum_praise.setText(likeNum + "");
            }
        } else {
            // Only a failed comment page rolls the page back; every unsuccessful response shows
            // the server message.
            if (response.url().contains("postCommentList") && PAGE > 1) {
                PAGE--;
            }
            showToast(body.getMsg());
        }
        // The load-more indicator is stopped after any response, because comment pages share this
        // handler.
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
        }
    }

    private void releaseComment(final String address, final String input) {
        forumApi.releaseComment(address, input, mPostID, new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                // The dialog is closed first so it goes away on both the success and the error
                // path.
                dismissLoadingDialog();
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                if (body.isSuccess()) {
                    // The new comment is built locally from the input, the address, the current
                    // time and the stored user's nickname and avatar (left empty when there is no
                    // user info). It is appended without refetching the list.
                    ForumCommentBody forumCommentBody = new ForumCommentBody();
                    forumCommentBody.addr = address;
                    forumCommentBody.content = input;
                    forumCommentBody.createTime = DateUtils.now();
                    UserInfoBody userInfo = UserHelper.getUserInfo();
                    if (userInfo != null) {
                        forumCommentBody.nickname = userInfo.getNickname();
                        forumCommentBody.headPortrait = userInfo.getHeadPortrait();
                    }
                    forumReplyAdapter.addItem(forumCommentBody);
                    maxReplyNumber++;
                    tv_forum_commentNumber.setText("全部评论(" + maxReplyNumber + ")");
                    ev_forum_input.setText("");
                    tv_forum_comment.setEnabled(true);
                } else {
                    showToast(body.getMsg());
                    tv_forum_comment.setEnabled(true);
                }
            }

            @Override
            public void onHttpFailure(HttpResponse response) {
                // A transport failure shows no message; it only closes the dialog and re-enables
                // the button.
                dismissLoadingDialog();
                tv_forum_comment.setEnabled(true);
            }
        });
    }


    private void showForumDetails(ForumDetailsBody details) {
        // A null body leaves the labels and image group as they were.
        if (details != null) {
            tv_forum_title.setText(details.title);
            tv_user_nickName.setText(details.nickname);
            // The avatar is loaded only when a path is present; it is joined to the base upload
            // URL.
            if (details.headPortrait != null && !details.headPortrait.isEmpty()) {
                ImageLoader.showCircle(UserHelper.getBaseUploadUrl() + details.headPortrait,
                        iv_user_icon);
            }
            tv_forum_date.setText(details.createTime);
            tv_forum_content.setText(details.content);
            // likeState "2" means already liked and shows as checked, the same mapping the like
            // request relies on.
            tv_forum_praise.setChecked(details.likeState.equals("2"));
            tv_forum_praise.setText(details.likeNum + "");
            tv_forum_praise.setVisibility(View.VISIBLE);
            tv_address_info.setText(details.releaseAddr);
            tv_address_info.setVisibility(View.VISIBLE);

            // Each image gets its own full-width ImageView with a 5dp top margin, appended in list
            // order.
            for (int i = 0; i < details.imgList.size(); i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                                .LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                layoutParams.setMargins(0, DefaultUtils.dip2px(5.0F), 0, 0);
                ImageLoader.show(UserHelper.getBaseUploadUrl() + details.imgList
                        .get(i).imgUri, imageView);
                lv_imageGroup.addView(imageView);
            }
        }
    }

    @Override
    public void onSwipeLoad() {
        // Load-more asks for the next comment page alone; the details are not shown again.
        PAGE++;
        forumApi.postCommentList(PAGE, 10, mPostID, this);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // A failed comment page lowers PAGE so the next swipe retries it. For example, page 2
        // fails, PAGE goes back to 1, and the next load asks for 2 again.
        if (response.url().contains("postCommentList") && PAGE > 1) {
            PAGE--;
        }
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
        }
    }
}
