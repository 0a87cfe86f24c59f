/*
 * Lists the line items of one property bill inside an expanded bill row. Each entry shows the
 * charge item name, the amount received with a currency sign, and its period as the start and end
 * dates joined by a separator.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.utils.Decimal;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.PropertyBillChildBody;

public class PropertyBillChildAdapter extends Adapter<PropertyBillChildBody, PropertyBillChildAdapter.ViewHolder> {
    /**
     * Takes only an activity, matching how PropertyBillAdapter creates it from its own
     * getActivity().
     */
    public PropertyBillChildAdapter(BaseActivity aty) {
        super(aty);
    }

    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_property_bill_child, parent));
    }

    /**
     * The divider under each entry is hidden only for the last position. With three items,
     * positions 0 and 1 show it and position 2 hides it, so the nested list ends without a
     * trailing line.
     */
    @Override
    public void onBindView(ViewHolder holder, int position) {
        //收费项名称
        holder.tv_name.setText(getItem(position).getChargeItemsName());
        //费用
        holder.tv_price.setText("¥" + Decimal.format(getItem(position).getAmountReceived()));
        //时间
        holder.tv_date.setText(getItem(position).getStartDate()
                + " 至 "
                + getItem(position).getEndDate());
        //线条
        holder.v_line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    public class ViewHolder extends com.android.widget.Adapter.ViewHolder {

        @ViewInject(R.id.tv_name)
        private TextView tv_name;

        @ViewInject(R.id.tv_price)
        private TextView tv_price;

        @ViewInject(R.id.tv_date)
        private TextView tv_date;

        @ViewInject(R.id.v_line)
        private View v_line;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
