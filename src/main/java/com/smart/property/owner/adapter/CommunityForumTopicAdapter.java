/*
 * Shows forum topics as selectable chips. The selected state is read from each item's isSelect and
 * never changed here, so a caller that handles the click registered through addItemClick must
 * update the items and rebind for the highlight to move.
 */
package com.smart.property.owner.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.ForumTypeBody;

public class CommunityForumTopicAdapter extends RecyclerAdapter<ForumTypeBody, CommunityForumTopicAdapter.ViewHolder> {

    public CommunityForumTopicAdapter(BaseActivity activity) {
        super(activity);
    }

    public CommunityForumTopicAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // A topic name such as "Pets" is shown as "#", a tab, then "Pets".
        holder.tv_topic_title.setText("#\t" + getItem(position).postTypeName);
        // Selected chips use white text on the select background; all others use gray text on the
        // normal background.
        holder.tv_topic_title.setTextColor(getItem(position).isSelect ? Color.WHITE : Color.parseColor("#999999"));
        holder.tv_topic_title.setBackgroundResource(getItem(position).isSelect ? R.drawable.shape_community_forum_topic_select_bg : R.drawable.shape_community_forum_topic_normal_bg);
        addItemClick(holder.itemView, position);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_community_forum_topic, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.tv_topic_title)
        TextView tv_topic_title;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
