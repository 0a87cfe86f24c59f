/*
 * Shows property bill payments as expandable rows. Each header carries the payment method name, an
 * online or offline icon, the total fee or a no-bill notice, and the creation time, above a nested
 * list of the bill's line items. The expanded state lives on each PropertyBillBody. Tapping the
 * price flips that flag and notifyDataSetChanged rebinds the rows. setSpread then turns the flag
 * into the arrow icon and the visibility of the divider and the child list.
 */
package com.smart.property.owner.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.utils.Decimal;
import com.android.utils.ListUtils;
import com.android.view.MeasureListView;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.PropertyBillBody;

public class PropertyBillAdapter extends Adapter<PropertyBillBody, PropertyBillAdapter.ViewHolder> {

    public PropertyBillAdapter(BaseActivity aty) {
        super(aty);
    }

    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_property_bill, parent));
    }

    @Override
    public void onBindView(final ViewHolder holder, final int position) {
        //展开
        setSpread(holder, getItem(position).isSpread());

        showPayMethodName(holder, position);

        //价格
        showPrice(holder
                , ListUtils.getSize(getItem(position).getBillList())
                , Decimal.format(getItem(position).getFee()));

        //时间
        holder.tv_date.setText(getItem(position).getCreateTime());

        // A fresh child adapter is created on each bind and given this bill's line items, so the
        // nested list shows the bill it sits under.
        PropertyBillChildAdapter childAdapter = new PropertyBillChildAdapter(getActivity());
        childAdapter.setItems(getItem(position).getBillList());
        holder.mlv_content.setAdapter(childAdapter);

        holder.tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded flag is kept on the data item rather than on the view, so it
                // survives view reuse while scrolling. The redraw after the toggle comes from
                // notifyDataSetChanged.
                getItem(position).setSpread(!getItem(position).isSpread());
                notifyDataSetChanged();
            }
        });
    }


    /**
     * 设置展开
     *
     * @param isSpread 是否展开
     */
    private void setSpread(ViewHolder holder, boolean isSpread) {
        holder.tv_price.setCompoundDrawablesWithIntrinsicBounds(0, 0
                , isSpread ? R.mipmap.ic_up : R.mipmap.ic_down, 0);
        holder.mlv_content.setVisibility(isSpread ? View.VISIBLE : View.GONE);
        holder.v_line.setVisibility(isSpread ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示价格
     *
     * @param size  账单数量
     * @param price 价格
     */
    private void showPrice(ViewHolder holder, int size, String price) {
        // The number of line items, not the fee, decides the text. With no entries the row shows a
        // grey no-bill notice. With two entries it shows the fee from Decimal.format, prefixed
        // with ¥, in red, even when that fee is zero.
        if (size == 0) {
            holder.tv_price.setText("暂无账单");
            holder.tv_price.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.tv_price.setText("¥" + price);
            holder.tv_price.setTextColor(Color.parseColor("#FF4545"));
        }
    }

    /**
     * 显示缴费名称
     */
    private void showPayMethodName(ViewHolder holder, int position) {

        String payMethod = getItem(position).getPaymentMethod();
        //缴费方式 1微信支付，2支付宝，3积分支付，4赠送，5减免，6刷卡，7现金，8冲抵，9转账
        String[] titles = {"微信支付", "支付宝", "积分支付", "赠送", "减免", "刷卡", "现金", "冲抵", "转账"};
        // Codes "1" to "9" map to titles[0] to titles[8], so code "3" selects titles[2]. A code
        // outside that range matches no iteration, and this method leaves tv_name unchanged.
        for (int i = 0; i < 9; i++) {
            if (payMethod.equals(String.valueOf(i + 1))) {
                holder.tv_name.setText(titles[i]);
            }
        }
        String flag = getItem(position).getOnlineOrOffline();
        // Flag "1" shows the online payment icon; every other value, including an empty string,
        // shows the offline one.
        holder.iv_type.setImageResource(flag.equals("1") ? R.mipmap.ic_online_pay : R.mipmap.ic_offline_pay);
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

        @ViewInject(R.id.mlv_content)
        private MeasureListView mlv_content;

        @ViewInject(R.id.iv_type)
        private ImageView iv_type; //标记是 线上或线下

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
