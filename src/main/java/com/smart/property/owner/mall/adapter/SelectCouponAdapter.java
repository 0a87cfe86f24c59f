/*
 * Lists coupons for order confirmation, showing the validity range, the face value with a resized
 * currency unit, the coupon name, and a check mark for the selected coupon. Rows whose isAvailable
 * is "2" get the grey background and a hidden check mark, and all other rows get the red
 * background with the check mark shown. Taps on any row, available or not, are reported by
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
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.ConfirmOrderCouponBody;
import com.smart.property.owner.utils.DefaultUtils;

public class SelectCouponAdapter extends RecyclerAdapter<ConfirmOrderCouponBody, SelectCouponAdapter.ViewHolder> {

    public SelectCouponAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        // The range is the start and end strings joined by a hyphen, with no reformatting.
        holder.tv_coupon_date.setText(getItem(position).effectiveStartTime + "-" + getItem(position).effectiveEndTime);
        String amountCharSequence = getActivity().getString(R.string.unit) + getItem(position).faceValue;
        SpannableString msp = new SpannableString(amountCharSequence);
        // The span covers only index 0 to 1, the first character of the unit string, and sets it
        // to 13sp converted to pixels. The face value after it keeps the view's own text size.
        msp.setSpan(new AbsoluteSizeSpan(DefaultUtils.sp2px(13)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_coupon_price.setText(msp);
        holder.tv_coupon_info.setText(getItem(position).couponName);
        // isAvailable must be non-null because equals is called on it. The match is an exact
        // string comparison, so a value such as "02" takes the red branch.
        if (getItem(position).isAvailable.equals("2")) {
            holder.leftImage.setImageResource(R.mipmap.ic_coupon_left_gray_bg);
            holder.iv_coupon_use.setVisibility(View.GONE);
        } else {
            holder.leftImage.setImageResource(R.mipmap.ic_coupon_left_red_bg);
            holder.iv_coupon_use.setVisibility(View.VISIBLE);
        }
        // The check image follows isSelect on every row, including rows where it was just hidden.
        holder.iv_coupon_use.setImageResource(getItem(position).isSelect ? R.mipmap.ic_protocol_check_true : R.mipmap.ic_protocol_check_false);
        addItemClick(holder.itemView, position);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_select_coupon, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.tv_coupon_price)
        private TextView tv_coupon_price;

        @ViewInject(R.id.tv_coupon_info)
        private TextView tv_coupon_info;

        @ViewInject(R.id.tv_coupon_date)
        private TextView tv_coupon_date;

        @ViewInject(R.id.iv_coupon_use)
        private ImageView iv_coupon_use;

        @ViewInject(R.id.left)
        private ImageView leftImage;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
