/*
 * Binds CouponBody entries into item_coupon rows for a BaseFragment. Each bind sets the coupon
 * name, a validity range formatted as yyyy.MM.dd, and the face value with its first character
 * drawn at a fixed 13sp size. The use state then picks the left background image, whether the use
 * button shows, and which state stamp appears. The use button opens the merchant page for the
 * coupon's merchant from the fragment's activity.
 */
package com.smart.property.owner.mine.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseFragment;
import com.android.utils.DateUtils;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.event.EventMainSelect;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.mall.MerchantPageActivity;
import com.smart.property.owner.mine.body.CouponBody;
import com.smart.property.owner.utils.DefaultUtils;

import java.text.SimpleDateFormat;

public class CouponAdapter extends Adapter<CouponBody, CouponAdapter.ViewHolder> {

    public CouponAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public CouponAdapter.ViewHolder onCreateHolder(View view, ViewGroup parent, int viewType) {
        View itemView = createView(R.layout.item_coupon, parent);
        CouponAdapter.ViewHolder holder = new CouponAdapter.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindView(CouponAdapter.ViewHolder holder, int position) {

        holder.tv_coupon_info.setText(getItem(position).getCouponName());
        // A new formatter is made on each bind. Both the start and end times are parsed by
        // DateUtils.parse and printed with it in year.month.day order with dots, then joined by "
        // - ".
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

        holder.tv_coupon_date.setText(format.format(DateUtils.parse(getItem(position).getEffectiveStartTime()))+" - "+format.format(DateUtils.parse(getItem(position).getEffectiveEndTime())));

        //创建一个 span 字符串
        String Str = getFragment().getString(R.string.unit) + getItem(position).getFaceValue();
        SpannableString ss = new SpannableString(Str);

        //设置第一个字符字体为13sp
        ss.setSpan(new AbsoluteSizeSpan(DefaultUtils.sp2px(13)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_coupon_price.setText(ss);

        holder.tv_coupon_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainAty.startActivity(getFragment().getActivity(), new EventMainSelect(EventMainSelect.TYPE_MALL));
            }
        });
        // Use state "1" shows the red background and the use button. States "2" and "3" show the
        // gray background, hide the button and show the used or expired stamp. Any other value
        // changes none of these views, so a reused row keeps whatever its last bind set.
        switch (getItem(position).getUseState()) {
            case "1"://未使用
                holder.left.setImageResource(R.mipmap.ic_coupon_left_red_bg);
                holder.tv_coupon_use.setVisibility(View.VISIBLE);
                holder.iv_coupon_state.setVisibility(View.GONE);
                break;
            case "2"://已使用
                holder.left.setImageResource(R.mipmap.ic_coupon_left_gray_bg);
                holder.tv_coupon_use.setVisibility(View.GONE);
                holder.iv_coupon_state.setVisibility(View.VISIBLE);
                holder.iv_coupon_state.setImageResource(R.mipmap.ic_coupon_used);
                break;
            case "3":
                //已过期
                holder.left.setImageResource(R.mipmap.ic_coupon_left_gray_bg);
                holder.tv_coupon_use.setVisibility(View.GONE);
                holder.iv_coupon_state.setVisibility(View.VISIBLE);
                holder.iv_coupon_state.setImageResource(R.mipmap.ic_coupon_expired);
                break;
        }
        // The listener reads the item at tap time and starts the merchant page with that item's
        // merchant id.
        holder.tv_coupon_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantPageActivity.startActivity(getFragment().getActivity(), getItem(position).getMerchantId());
            }
        });
    }


    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.tv_coupon_price)
        private TextView tv_coupon_price;

        @ViewInject(R.id.tv_coupon_info)
        private TextView tv_coupon_info;

        @ViewInject(R.id.tv_coupon_date)
        private TextView tv_coupon_date;

        @ViewInject(R.id.tv_coupon_use)
        private TextView tv_coupon_use;

        @ViewInject(R.id.iv_coupon_state)
        private ImageView iv_coupon_state;

        @ViewInject(R.id.left)
        private ImageView left;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
