/*
 * Renders IntegralBody point records in item_integral rows for a BaseActivity. Each bind shows the
 * creation time as given and a signed point amount colored by direction. It shows the payment
 * method for income records only, and a title chosen from the record type code.
 */
package com.smart.property.owner.mine.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mine.body.IntegralBody;

public class IntegralAdapter extends Adapter<IntegralBody, IntegralAdapter.ViewHolder> {
    public IntegralAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder onCreateHolder(View view, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_integral, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        holder.tvIntegralTime.setText(getItem(position).getCreateTime());
        //1-收入 2-支出
      if (getItem(position).getIncomeOrExpenses().equals("1")){
          holder.tv_IntegralPayment.setVisibility(View.VISIBLE);
          holder.tvIntegral.setText( "+"+getItem(position).getAmount() + "积分");
          holder.tvIntegral.setTextColor(Color.parseColor("#88B070"));
          // Payment method "1" is shown as WeChat Pay. Any other value, null included, is shown as
          // Alipay.
          holder.tv_IntegralPayment.setText("1".equals(getItem(position).getPaymentMethod())?"微信支付":"支付宝支付");
      }else {
          holder.tv_IntegralPayment.setVisibility(View.GONE);
          holder.tvIntegral.setTextColor(Color.parseColor("#FF4545"));
          holder.tvIntegral.setText("-"+getItem(position).getAmount() + "积分");
      }
        // Type codes 1 to 8 map to titles for points earned or deducted on property fees and
        // goods, and for parking, water, electricity and gas payments. Any other code leaves the
        // title from the row's previous bind.
        switch (getItem(position).getType()) {
            case "1":
                holder.tvIntegralTitle.setText("缴物业费获得积分");
                break;
            case "2":
                holder.tvIntegralTitle.setText("购买商品获得积分");
                break;
            case "3":
                holder.tvIntegralTitle.setText("购买商品扣除积分");
                break;
            case "4":
                holder.tvIntegralTitle.setText("缴物业费扣除");
                break;
            case "5":
                holder.tvIntegralTitle.setText("缴停车费");
                break;
            case "6":
                holder.tvIntegralTitle.setText("缴水费");
                break;
            case "7":
                holder.tvIntegralTitle.setText("缴电费");
                break;
            case "8":
                holder.tvIntegralTitle.setText("缴燃气费");
                break;
        }


    }

    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.tvIntegralTitle)
        private TextView tvIntegralTitle;
        @ViewInject(R.id.tvIntegralTime)
        private TextView tvIntegralTime;
        @ViewInject(R.id.tvIntegral)
        private TextView tvIntegral;
        @ViewInject(R.id.tv_IntegralPayment)
        private TextView tv_IntegralPayment;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
