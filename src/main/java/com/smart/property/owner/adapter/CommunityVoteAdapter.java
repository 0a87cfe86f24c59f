/*
 * Lists community votes as cards. An expiredState of "1" marks an open vote: the card is white,
 * the status icon depends on votingState, and tapping opens CommunityVoteDetailsActivity with the
 * vote id and the list position. Any other expiredState draws the expired background and icon, and
 * taps do nothing.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.CommunityVoteBody;
import com.smart.property.owner.property.CommunityVoteDetailsActivity;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;

public class CommunityVoteAdapter extends RecyclerAdapter<CommunityVoteBody, CommunityVoteAdapter.ViewHolder> {
    public CommunityVoteAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        // The click handler is reattached on every bind and captures the final position, so a
        // recycled card opens the vote it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only open votes navigate, and the position is passed along with the id.
                if (getItem(position).expiredState.equals("1")) {
                    CommunityVoteDetailsActivity.startActivity(getActivity(), getItem(position).communityVotingId, position);
                }
            }
        });
        holder.tv_title.setText(getItem(position).title);
        // The end date follows a label and two tab characters.
        holder.tv_date.setText("有效期\t\t" + getItem(position).endDate);
        holder.tv_peopleNumber.setText(getItem(position).participants + "人");
        if (getItem(position).expiredState.equals("1")) {
            holder.group.setBackgroundResource(R.drawable.shape_radius_7_white);
            // A votingState of "0" shows the not-participated icon; any other value shows the
            // participated icon.
            if (getItem(position).votingState.equals("0")) {
                holder.iv_status.setImageResource(R.mipmap.ic_vote_no_participate);
            } else {
                holder.iv_status.setImageResource(R.mipmap.ic_vote_participate);
            }
        } else {
            holder.group.setBackgroundResource(R.drawable.shape_expired_bg);
            holder.iv_status.setImageResource(R.mipmap.ic_expired);
        }
        // Unlike the other images, the thumbnail URL comes from ImageLoader.getImageUrl. Its 6 dp
        // corner radius is converted to pixels for the current screen.
        ImageLoader.showRadius(ImageLoader.getImageUrl(getItem(position).imgUri), holder.tv_thumb, DefaultUtils.dip2px(6));

    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_community_vote, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {
        @ViewInject(R.id.group)
        private RelativeLayout group;
        @ViewInject(R.id.tv_title)
        private TextView tv_title;
        @ViewInject(R.id.tv_date)
        private TextView tv_date;
        @ViewInject(R.id.tv_peopleNumber)
        private TextView tv_peopleNumber;
        @ViewInject(R.id.iv_status)
        private ImageView iv_status;
        @ViewInject(R.id.tv_thumb)
        private ImageView tv_thumb;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
