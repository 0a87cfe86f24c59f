/*
 * Lists CommunityBody entries in item_community rows for a BaseActivity. Each bind writes the
 * resource name, owner name, phone and two area figures for the item at that position. It then
 * registers the select button with that position as the row's click target.
 */
package com.smart.property.owner.mine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.view.ShapeButton;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mine.body.CommunityBody;

public class CommunityAdapter extends Adapter<CommunityBody, CommunityAdapter.ViewHolder> {
    public CommunityAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder onCreateHolder(View view, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_community, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        holder.tvCommunityName.setText(getItem(position).getResourceName());
        holder.tvUserName.setText(getItem(position).getOwnerName());
        holder.tvUserMobile.setText(getItem(position).getPhone());
        // A billing area that is null or empty shows as "0.00㎡". Any other string is shown as
        // given with ㎡ appended, so "89.5" becomes "89.5㎡" with no reformatting to two decimals.
        holder.tvBillableArea.setText((getItem(position).getBillingArea() != null && !getItem(position).getBillingArea().isEmpty())?getItem(position).getBillingArea()+"㎡":"0.00㎡");
        // Construction area follows the same rule as billing area: null or empty falls back to
        // "0.00㎡", and anything else is shown unchanged with ㎡ appended.
        holder.tvConstructionArea.setText((getItem(position).getConstructionArea() != null && !getItem(position).getConstructionArea().isEmpty())?getItem(position).getConstructionArea()+"㎡":"0.00㎡");
        // Only the select button is registered for item clicks here; the rest of the row is not.
        addItemClick(holder.btn_select,position);

    }

    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.tvCommunityName)
        private TextView tvCommunityName;
        @ViewInject(R.id.tvUserName)
        private TextView tvUserName;
        @ViewInject(R.id.tvUserMobile)
        private TextView tvUserMobile;
        @ViewInject(R.id.tvBillableArea)
        private TextView tvBillableArea;
        @ViewInject(R.id.tvConstructionArea)
        private TextView tvConstructionArea;
        @ViewInject(R.id.btn_select)
        private ShapeButton btn_select;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
