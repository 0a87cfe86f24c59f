/*
 * Lets an owner compose a forum post with a title, body text, a photo grid and one chosen topic,
 * then publish it. The topic list arrives through the intent extra that startActivity writes and
 * onPrepare reads back. Picking a photo uploads it through publicApi, and each successful upload
 * is added to the front of the grid. Tapping push validates the text and collects the uploaded
 * paths. It then disables the button and waits for one location fix before calling
 * forumApi.release. Both replies are told apart in onHttpSucceed and onHttpFailure by checking the
 * request URL for "uploadFile" or "release".
 */
package com.smart.property.owner.index;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.io.IOUtils;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.view.MeasureGridView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.CommunityForumTopicAdapter;
import com.smart.property.owner.adapter.ImageAdapter;
import com.smart.property.owner.api.ForumApi;
import com.smart.property.owner.api.PublicApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ForumTypeBody;
import com.smart.property.owner.body.ImageBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.LocationHelper;
import com.smart.property.owner.utils.UserHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommunityForumPushActivity extends BaseAty {

    /**
     * Shared by startActivity, which writes the topic list, and onPrepare, which reads it, so both
     * must use the same key.
     */
    private static final String KEY_FORUM_TYPE = "forumTypeData";

    @ViewInject(R.id.ev_forum_title)
    private EditText ev_forum_title;

    @ViewInject(R.id.ev_forum_content)
    private EditText ev_forum_content;

    @ViewInject(R.id.gridView_photo)
    private MeasureGridView gridView_photo;

    private ImageAdapter imageAdapter;

    /**
     * Created in the constructor so it exists before initPhotoGridView adds the "add" placeholder
     * and hands the list to the adapter.
     */
    private List<ImageBody> imageArray;

    @ViewInject(R.id.btn_push)
    private AppCompatButton btn_push;

    // 选的主题
    private String mPostTypeId = "";

    // 主题数据
    private List<ForumTypeBody> forumTypeBodyList;

    // 主题列表视
    @ViewInject(R.id.recycler_topic)
    private RecyclerView recycler_topic;

    // 适配器
    private CommunityForumTopicAdapter forumTopicAdapter;

    private PublicApi publicApi;

    // 所有api  ，里面包括有该模块需要的对应api方法
    private ForumApi forumApi;

    public CommunityForumPushActivity() {
        this.imageArray = new ArrayList<>();
    }

    public static void startActivity(Context context, List<ForumTypeBody> head) {
        Intent intent = new Intent(context, CommunityForumPushActivity.class);
        // The cast means head must really be an ArrayList at runtime, because
        // putParcelableArrayListExtra takes that type.
        intent.putParcelableArrayListExtra(KEY_FORUM_TYPE, (ArrayList) head);
        context.startActivity(intent);
    }


    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_community_forum_push;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        // 更改头部名称
        setNavigationTitle("发布帖子");
        // 替换颜色
        setStatusBarColor(R.color.color_white);
        forumTypeBodyList = getIntent().getParcelableArrayListExtra(KEY_FORUM_TYPE);

        publicApi = new PublicApi();

        forumApi = new ForumApi();

        //初始化gridview
       initPhotoGridView();
        initTopicRecyclerView();

        // 滚动问题
        ev_forum_content.setOnTouchListener((View v, MotionEvent event) -> {
            if (ev_forum_content.canScrollVertically(1)||ev_forum_content.canScrollVertically(-1)){
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP){
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

        btn_push.setOnClickListener(view -> {
            String title = ev_forum_title.getText().toString().trim();
            String content = ev_forum_content.getText().toString().trim();

            if (title.isEmpty()) {
                showToast("请输入标题");
                return;
            }
            if (content.isEmpty()) {
                showToast("请输入帖子内容");
                return;
            }

            // The "add" placeholder is skipped, and the upload base URL is cut from each image to
            // leave a relative path. For example, "<base>a.jpg" becomes " a.jpg" and then "a.jpg"
            // after trim.
            List<String> imageList = new ArrayList<>();
            for (ImageBody body : imageAdapter.getItems()) {
                if (body.isAdd()) {
                    continue;
                }
                imageList.add(body.getUrl().replace(UserHelper.getBaseUploadUrl(), " ").trim());
            }
            // 发帖
            showLoadingDialog(LoadingMode.DIALOG);
            // Disabled to stop a second post while one is pending; it is only re-enabled when a
            // release request fails.
            btn_push.setEnabled(false);
            // 获取当前所处区域
            LocationHelper.getInstance().setLocationListener(aMapLocation -> {
                LocationHelper.getInstance().clearLocationListener();
                forumApi.release(content, DefaultUtils.fromString(imageList), mPostTypeId, aMapLocation.getPoiName(), title, CommunityForumPushActivity.this);
            });
        });
    }

    /**
     * Topics flow left to right and wrap into more rows. Change animations are turned off so that
     * the full notifyDataSetChanged after each tap redraws without a cross-fade.
     */
    private void initTopicRecyclerView() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);

        recycler_topic.setLayoutManager(layoutManager);
        SimpleItemAnimator animator = (SimpleItemAnimator) recycler_topic.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        forumTopicAdapter = new CommunityForumTopicAdapter(this);
        // Keeps a single selection. Tapping a topic that is already selected does nothing.
        // Otherwise every flag is rewritten, so with three topics a tap on index 2 leaves false,
        // false, true.
        forumTopicAdapter.setOnItemClickListener((v, list, position) -> { //点击
            // 如果是选中
            if (forumTopicAdapter.getItem(position).isSelect) {
                return;
            }

            // 循环遍历全部  除当前position 当前位置设给true
            for (int i = 0; i < forumTopicAdapter.getItems().size(); i++) {
                forumTopicAdapter.getItem(i).isSelect = i == position;
            }

            mPostTypeId = forumTopicAdapter.getItem(position).postTypeId;
            forumTopicAdapter.notifyDataSetChanged();
        });
        recycler_topic.setAdapter(forumTopicAdapter);

        // 将帖子主题填充到适配器
        forumTopicAdapter.setItems(forumTypeBodyList);
    }

    /**
     * Seeds the grid with one placeholder item, flagged as add with url "add". Uploaded images are
     * later inserted at index 0, so the placeholder stays after them.
     */
    private void initPhotoGridView() {
        imageAdapter = new ImageAdapter(this);
        imageAdapter.setType(ImageAdapter.SELECT_IMAGE);

        //+的图片
        ImageBody body = new ImageBody();
        body.setAdd(true);
        body.setUrl("add");
        imageArray.add(body);

        gridView_photo.setAdapter(imageAdapter);

        imageAdapter.setItems(imageArray);
    }

    // 选择图片成功
    @Override
    public void onImageSelectSucceed(Uri uri) {
        super.onImageSelectSucceed(uri);

        // The picked Uri is turned into a File and uploaded. The loading dialog shown here is
        // dismissed in onHttpSucceed when the reply arrives.
        File file = IOUtils.decodeUri(this, uri);
        publicApi.uploadImage(file, this);
        showLoadingDialog(LoadingMode.DIALOG);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);

        // Only a failed release re-enables push; a failed upload leaves the grid as it was.
        if (response.url().contains("release")) {
            btn_push.setEnabled(true);
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);

        dismissLoadingDialog();

        // 将结果格式化封装到Body对象中去
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("uploadFile")) {
                String fileUrl = body.dataMap().get("fileUrl");

                ImageBody imageBody = new ImageBody();
                imageBody.setAdd(false);
                imageBody.setUrl(ImageLoader.getImageUrl(fileUrl));
                // Inserting at 0 puts the newest upload first, ahead of earlier uploads and the
                // placeholder.
                imageAdapter.getItems().add(0, imageBody);
                imageAdapter.notifyDataSetChanged();
            } else if (response.url().contains("release")) {
                showToast("发布成功");
                finish();
            }
        } else {
            showToast(body.getMsg());
            if (response.url().contains("release")) {
                btn_push.setEnabled(true);
            }
        }
    }
}
