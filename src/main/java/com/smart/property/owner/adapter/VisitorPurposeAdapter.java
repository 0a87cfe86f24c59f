/*
 * Binds visitor-purpose options to checkable rows, ticking each CheckedTextView from the item's
 * isSelect flag and registering the whole row for item clicks with its position.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.VisitorPurposeBody;

public class VisitorPurposeAdapter extends Adapter<VisitorPurposeBody, VisitorPurposeAdapter.ViewHolder> {

    public VisitorPurposeAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public VisitorPurposeAdapter.ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        return new VisitorPurposeAdapter.ViewHolder(createView(R.layout.item_visitor_purpose, parent));
    }

    @Override
    public void onBindView(VisitorPurposeAdapter.ViewHolder holder, int position) {
        holder.tv_title.setText(getItem(position).matterReasonName);
        // The check mark comes from isSelect alone, and nothing here changes it, so a new
        // selection shows only after the items' flags are updated and the rows rebound.
        holder.tv_title.setChecked(getItem(position).isSelect);
        addItemClick(holder.itemView, position);
    }

    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.tv_title)
        private CheckedTextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
