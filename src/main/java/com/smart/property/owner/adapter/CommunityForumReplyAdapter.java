/*
 * Binds the replies under a forum post into a list, each showing the commenter's avatar, nickname,
 * reply time, content and address. The avatar rule matches the one for forum posts. This adapter
 * registers no click handling of its own, so rows are display-only here.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.ForumCommentBody;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

public class CommunityForumReplyAdapter extends Adapter<ForumCommentBody, CommunityForumReplyAdapter.ViewHolder> {


    public CommunityForumReplyAdapter(BaseActivity activity) {
        super(activity);
    }

    public CommunityForumReplyAdapter(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * convertView is not used in this method; each call inflates a new item_forum_reply view.
     */
    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_forum_reply, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // A missing or empty headPortrait shows the placeholder icon. A present one is appended to
        // the upload base URL and drawn as a circle.
        if (getItem(position).headPortrait == null || getItem(position).headPortrait.isEmpty()) {
            ImageLoader.show(R.mipmap.ic_icon_null, holder.iv_user_icon);
        } else {
            ImageLoader.showCircle(UserHelper.getBaseUploadUrl() + getItem(position).headPortrait, holder.iv_user_icon);
        }
        holder.tv_user_nickName.setText(getItem(position).nickname);
        holder.tv_forum_replyDate.setText(getItem(position).createTime);
        holder.tv_forum_content.setText(getItem(position).content);
        // The address comes from the addr field, unlike forum posts, which use releaseAddr.
        holder.tv_address_info.setText(getItem(position).addr);
    }

    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.iv_user_icon)
        private ImageView iv_user_icon;
        @ViewInject(R.id.tv_user_nickName)
        private TextView tv_user_nickName;
        @ViewInject(R.id.tv_forum_replyDate)
        private TextView tv_forum_replyDate;
        @ViewInject(R.id.tv_forum_content)
        private TextView tv_forum_content;
        @ViewInject(R.id.tv_address_info)
        private TextView tv_address_info;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
