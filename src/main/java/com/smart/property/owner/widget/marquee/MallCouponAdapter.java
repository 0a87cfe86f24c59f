/*
 * Binds coupon records to the item views of a scrolling marquee. The marquee base asks for a blank
 * item through onCreateView and then fills it through onBindView with the record at a position in
 * the list given to the constructor. Each item shows a face value with a smaller unit prefix, the
 * coupon name, a validity range and a receive button styled by whether the coupon can still be
 * taken. Button taps go to the caller's listener with the record and its position.
 */
package com.smart.property.owner.widget.marquee;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.DateUtils;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.CouponCenterBody;
import com.smart.property.owner.utils.DefaultUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MallCouponAdapter extends XMarqueeViewAdapter<CouponCenterBody> {

    /**
     * 条目点击事件
     */
    private SpellOnItemClickListener itemClickListener;
    /**
     * Used only to read the unit string resource during binding.
     */
    private Context mContext;

    public MallCouponAdapter(List<CouponCenterBody> datas, Context context, SpellOnItemClickListener itemClickListener) {
        super(datas);
        this.itemClickListener = itemClickListener;
        this.mContext = context;
    }

    @Override
    public View onCreateView(XMarqueeView parent) {
        // Inflating with a null root drops the layout parameters declared on the layout's root
        // element.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mall_coupon_scroll_view, null);
    }

    @Override
    public void onBindView(View parent, View itemView, int position) {
        // The record comes from the list held by the base class.
        final CouponCenterBody centerBody = mDatas.get(position);
        //价格
        TextView tvPrice = itemView.findViewById(R.id.tv_coupon_price);
        // Face value is appended to the unit, so a one-character unit and face value 20 give a
        // three-character text.
        String string = mContext.getString(R.string.unit) + centerBody.getFaceValue();
        SpannableString spanString = new SpannableString(string);
        AbsoluteSizeSpan unit = new AbsoluteSizeSpan(DefaultUtils.sp2px(10.0F));
        // Only index 0 up to 1 gets the 10sp size, so this assumes the unit is exactly one
        // character and the digits keep the view's own size.
        spanString.setSpan(unit, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spanString);
        //信息
        TextView tvName = itemView.findViewById(R.id.tv_coupon_info);
        tvName.setText(centerBody.getCouponName());
        //日期
        TextView tvDate = itemView.findViewById(R.id.tv_coupon_date);
        // Pattern yields dotted dates, so the label reads like start date, space, dash, space, end
        // date.
        DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String couponExpire;
        String startTime = dateFormat.format(DateUtils.parse(centerBody.getEffectiveStartTime()));
        String endTime = dateFormat.format(DateUtils.parse(centerBody.getEffectiveEndTime()));
        couponExpire = startTime + " - " + endTime;
        tvDate.setText(couponExpire);
        //领取
        TextView tvReceive = itemView.findViewById(R.id.tv_coupon_receive);
        ImageView ivLeft = itemView.findViewById(R.id.left);
        // A true canReceive() gives the red image with "领取". A false one gives the gray image with
        // "已领完".
        if (centerBody.canReceive()) {
            //可领取
            ivLeft.setImageResource(R.mipmap.ic_coupon_left_red_bg);
            tvReceive.setText("领取");
            tvReceive.setBackgroundResource(R.drawable.shape_coupon_use_bg);
        } else {
            //已领完
            ivLeft.setImageResource(R.mipmap.ic_coupon_left_gray_bg);
            tvReceive.setText("已领完");
            tvReceive.setBackgroundResource(R.drawable.shape_coupon_received_bg);

        }
        //事件
        tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. Without one, taps do nothing. It fires in both states,
                // so the handler must check canReceive() itself.
                if (itemClickListener != null) {
                    itemClickListener.onSpellItemClick(centerBody, position);
                }
            }
        });
    }


    /**
     * Implemented by the screen that hosts the marquee to act on receive taps.
     */
    public interface SpellOnItemClickListener {
        void onSpellItemClick(CouponCenterBody centerBody, int position);
    }

}
