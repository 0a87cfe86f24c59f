/*
 * Renders the community forum feed. Each row shows the poster's avatar or a placeholder, nickname,
 * release address, text, time, comment and like counts, a like toggle, and a grid of the post's
 * images. Clicking a row opens the post detail screen with the post id and the row position. The
 * like view is also registered through addItemClick. Each bind builds a new ImageAdapter whose
 * items hold full URLs made from the upload base URL and each relative imgUri.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseFragment;
import com.android.view.MeasureGridView;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.ForumArrayBody;
import com.smart.property.owner.body.ImageBody;
import com.smart.property.owner.index.CommunityForumDetailsActivity;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends Adapter<ForumArrayBody, PostAdapter.ViewHolder> {

    public PostAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_index_post, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        addItemClick(holder.itemView, position);
        addItemClick(holder.tv_forum_praise, position);

        // At click time, the listener looks up the item by the position captured during this bind.
        // It then passes that position, together with the post's id, to the detail screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityForumDetailsActivity
                        .startActivity(getFragment().getActivity()
                                , getItem(position).postId
                                , position, "");
            }
        });


        // A null or empty headPortrait shows the bundled placeholder icon. Otherwise the relative
        // path is joined to the upload base URL and drawn as a circle.
        if (getItem(position).headPortrait == null || getItem(position).headPortrait.isEmpty()) {
            ImageLoader.show(R.mipmap.ic_icon_null, holder.iv_user_icon);
        } else {
            ImageLoader.showCircle(UserHelper.getBaseUploadUrl() + getItem(position).headPortrait, holder.iv_user_icon);
        }
        holder.tv_user_nickName.setText(getItem(position).nickname);

        holder.tv_address_info.setText(getItem(position).releaseAddr);

        holder.tv_forum_content.setText(getItem(position).content);
        holder.tv_forum_date.setText(getItem(position).createTime);
        // Counts are concatenated with an empty string so setText receives text. Passing a bare
        // int would make TextView treat the number as a string resource id.
        holder.tv_forum_comment.setText(getItem(position).commentNum + "");
        holder.tv_forum_praise.setText(getItem(position).likeNum + "");
        // The like toggle is checked only when likeState equals "2"; any other value leaves it
        // unchecked.
        holder.tv_forum_praise.setChecked(getItem(position).likeState.equals("2"));

        addItemClick(holder.tv_forum_praise, position);
        List<ImageBody> imgList = new ArrayList<>();
        ImageAdapter adapter = new ImageAdapter(getFragment());
        // Each image is copied into a fresh ImageBody carrying only its full URL, which is the
        // form ImageAdapter loads from.
        for (int i = 0; i < getItem(position).imgList.size(); i++) {
            ImageBody img = new ImageBody();
            img.setUrl(UserHelper.getBaseUploadUrl() + getItem(position).imgList.get(i).imgUri);
            imgList.add(img);
        }
        holder.recycler_photo.setAdapter(adapter);
        adapter.setItems(imgList);

    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.iv_user_icon)
        ImageView iv_user_icon;

        @ViewInject(R.id.tv_user_nickName)
        TextView tv_user_nickName;

        @ViewInject(R.id.tv_address_info)
        TextView tv_address_info;

        @ViewInject(R.id.tv_forum_content)
        TextView tv_forum_content;

        @ViewInject(R.id.tv_forum_date)
        TextView tv_forum_date;

        @ViewInject(R.id.tv_forum_comment)
        TextView tv_forum_comment;

        @ViewInject(R.id.tv_forum_praise)
        CheckedTextView tv_forum_praise;

        @ViewInject(R.id.recycler_photo)
        MeasureGridView recycler_photo;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
