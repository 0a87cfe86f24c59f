/*
 * Shows a list of AddressBody entries, one item_address row each, for a BaseActivity.
 * onCreateHolder inflates the row. onBindView fills in the recipient name, the phone, the area
 * joined to the street address, and a default badge from the item at that position. It then
 * registers the edit button and the whole row for item clicks.
 */
package com.smart.property.owner.mine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mine.body.AddressBody;

public class AddressAdapter extends Adapter<AddressBody, AddressAdapter.ViewHolder> {
    public AddressAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder onCreateHolder(View view, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_address, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        holder.tv_address_name.setText(getItem(position).getConsignee());
        holder.tv_address_mobile.setText(getItem(position).getPhone());
        // Area and address are joined with no separator, so area "A" and address "B 5" show as "AB
        // 5".
        holder.tv_address_info.setText(getItem(position).getArea() + getItem(position).getAddress());
        // Only an exact "Y" shows the default badge; any other value hides it with GONE, so it
        // takes no space in the row.
        holder.tv_address_default.setVisibility(getItem(position).getIsDefault().equals("Y")?View.VISIBLE:View.GONE);
        addItemClick(holder.tv_address_edit,position);
        addItemClick(holder.itemView,position);
    }

    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.tv_address_name)
        private TextView tv_address_name;
        @ViewInject(R.id.tv_address_mobile)
        private TextView tv_address_mobile;
        @ViewInject(R.id.tv_address_info)
        private TextView tv_address_info;
        @ViewInject(R.id.tv_address_default)
        private TextView tv_address_default;
        @ViewInject(R.id.tv_address_edit)
        private TextView tv_address_edit;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
