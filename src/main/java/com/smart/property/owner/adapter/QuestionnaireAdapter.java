/*
 * Binds questionnaire summaries into list rows showing the title, the end date, the participant
 * count and a rounded thumbnail, with each row's look and behaviour chosen by expiredState. Rows
 * whose expiredState is exactly "1" get the white rounded background and hide the status icon, and
 * a tap opens QuestionnaireDetailsActivity with the questionnaireId. Any other value shows the
 * icon, uses the expired background and ignores taps. ViewHolder fields are filled through
 * @ViewInject from the item_questionnaire layout.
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
import com.smart.property.owner.body.QuestionnaireArrayBody;
import com.smart.property.owner.property.QuestionnaireDetailsActivity;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;

public class QuestionnaireAdapter extends RecyclerAdapter<QuestionnaireArrayBody, QuestionnaireAdapter.ViewHolder> {

    public QuestionnaireAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_questionnaire, parent));
    }

    @Override
    public void onBindView(final ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at tap time and reads the item at the bound position again, so
                // tapping a row whose state is not "1" does nothing.
                if (getItem(position).expiredState.equals("1")) {
                    QuestionnaireDetailsActivity.startActivity(getActivity(), getItem(position).questionnaireId);
                }
            }
        });
        holder.tv_title.setText(getItem(position).title);
        holder.tv_date.setText("有效期\t\t" + getItem(position).endDate);
        holder.tv_peopleNumber.setText(getItem(position).participants + "人");

        // Visibility and background are set again on every bind because holders are reused, and
        // each branch overwrites whatever a previous item left.
        holder.iv_status.setVisibility(getItem(position).expiredState.equals("1") ? View.GONE : View.VISIBLE);
        holder.group.setBackgroundResource(getItem(position).expiredState.equals("1") ? R.drawable.shape_radius_7_white : R.drawable.shape_expired_bg);

        // ImageLoader.getImageUrl turns the stored path into a full URL, and the image is drawn
        // with 6dp corners converted to pixels.
        ImageLoader.showRadius(ImageLoader.getImageUrl(getItem(position).imgUri), holder.tv_thumb, DefaultUtils.dip2px(6));
    }

    /**
     * view holder
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder {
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
        @ViewInject(R.id.group)
        private RelativeLayout group;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
