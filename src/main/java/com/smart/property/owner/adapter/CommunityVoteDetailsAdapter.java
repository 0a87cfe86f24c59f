/*
 * Binds the options of one vote, each with a title, image, vote total and vote button. The
 * adapter-wide state field picks the button background for every row. A state of "1" gives the
 * active style and anything else gives the inactive style. The vote button is registered with
 * addItemClick whatever the state.
 */
package com.smart.property.owner.adapter;

import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.CommunityVoteDetailsBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

public class CommunityVoteDetailsAdapter extends RecyclerAdapter<CommunityVoteDetailsBody.ObjectListBean, CommunityVoteDetailsAdapter.ViewHolder> {
    public CommunityVoteDetailsAdapter(BaseActivity activity) {
        super(activity);
    }

    /**
     * setState does not rebind, so rows already on screen keep their old button style until the
     * list is refreshed. A null state would throw in onBindView, since equals is called on it.
     */
    private String state = "1";//初始为1
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_vote_name.setText(getItem(position).title);
        ImageLoader.show(UserHelper.getBaseUploadUrl() + getItem(position).imgUri, holder.iv_vote_photo);
        String voteNumber = "总票数:" + getItem(position).votes;
        holder.tv_vote.setBackgroundResource(state.equals("1") ? R.drawable.shape_community_vote_button_bg : R.drawable.shape_community_vote_not_button_bg);
        // For 12 votes the text is "总票数:12", where ':' is at index 3 and the length is 6, so the
        // span runs from the colon to the end and colors ":12".
        holder.tv_vote_number.setText(DefaultUtils.changeTextColor(voteNumber, "#E7721C", voteNumber.indexOf(":"), (voteNumber.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE));
        // Only the vote button is made clickable, not the whole row.
        addItemClick(holder.tv_vote, position);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_community_vote_details, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.iv_vote_photo)
        private ImageView iv_vote_photo;

        @ViewInject(R.id.tv_vote_name)
        private TextView tv_vote_name;
        @ViewInject(R.id.tv_vote)
        private TextView tv_vote;

        @ViewInject(R.id.tv_vote_number)
        private TextView tv_vote_number;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
