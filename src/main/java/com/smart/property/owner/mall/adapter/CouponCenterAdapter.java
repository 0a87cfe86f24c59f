/*
 * Shows the coupons offered in a coupon center. Each row has a validity range, a styled face
 * value, the coupon name and a receive button. Binding formats the two dates, builds the price
 * text, and then lets compileReceived pick the claimable or exhausted look from canReceive. The
 * receive button, not the whole row, is the view handed to addItemClick together with the
 * position.
 */
package com.smart.property.owner.mall.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.utils.DateUtils;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.mall.body.CouponCenterBody;
import com.smart.property.owner.utils.DefaultUtils;

import java.text.SimpleDateFormat;

public class CouponCenterAdapter extends RecyclerAdapter<CouponCenterBody, CouponCenterAdapter.ViewHolder> {

    public CouponCenterAdapter(BaseAty aty) {
        super(aty);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // A SimpleDateFormat is created per bind. Both the start and end times are parsed with
        // DateUtils.parse, reformatted to the yyyy.MM.dd pattern, and joined with " - ".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        holder.tv_coupon_date.setText(simpleDateFormat.format(DateUtils.parse(getItem(position).getEffectiveStartTime()))+ " - " +simpleDateFormat.format(DateUtils.parse(getItem(position).getEffectiveEndTime())));
        // 获取金钱格式
        String moneyStr = getActivity().getString(R.string.unit) + getItem(position).getFaceValue();
        SpannableString styledMoney = new SpannableString(moneyStr);
        // The span covers only index 0 to 1, the first character, which is the first character of
        // the unit string. That character is sized to 13sp converted to pixels, while the face
        // value after it keeps the TextView's own size. If the unit text were longer, only its
        // first character would be resized.
        styledMoney.setSpan(new AbsoluteSizeSpan(DefaultUtils.sp2px(13.0f)),
                0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_coupon_price.setText(styledMoney);
        holder.tv_coupon_info.setText(getItem(position).getCouponName());

        // Both branches go through compileReceived, so a recycled holder always has its image,
        // label and button background reset to match this coupon.
        if (getItem(position).canReceive()) {
            compileReceived(holder, true);
        } else {
            compileReceived(holder, false);
        }
        addItemClick(holder.tv_coupon_receive,position);
    }

    /**
     * 设置领取或未领取显示
     */
    private void compileReceived(ViewHolder holder, boolean isReceive) {
        if (isReceive) {
            holder.leftImage.setImageResource(R.mipmap.ic_coupon_left_red_bg);
            holder.tv_coupon_receive.setText("领取");
            holder.tv_coupon_receive.setBackgroundResource(R.drawable.shape_coupon_use_bg);
        } else {
            holder.leftImage.setImageResource(R.mipmap.ic_coupon_left_gray_bg);
            holder.tv_coupon_receive.setText("已领完");
            holder.tv_coupon_receive.setBackgroundResource(R.drawable.shape_coupon_received_bg);
        }
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_coupon_center, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.left)
        private ImageView leftImage;//优惠券左边背景
        @ViewInject(R.id.tv_coupon_price)
        private TextView tv_coupon_price;//价格
        @ViewInject(R.id.tv_coupon_date)
        private TextView tv_coupon_date;//日期
        @ViewInject(R.id.tv_coupon_info)
        private TextView tv_coupon_info;//优惠券名称
        @ViewInject(R.id.tv_coupon_receive)
        private TextView tv_coupon_receive;//领取状况

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
