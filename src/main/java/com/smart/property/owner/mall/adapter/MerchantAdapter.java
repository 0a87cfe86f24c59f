/*
 * Renders merchant rows for a base Adapter whose holder factory also receives a convertView. Each
 * bind reads getItem(position) directly to fill in the thumbnail, distance, name, flash-sale and
 * group-buy badges, open or resting state, address and up to two main-business tags. Tapping a row
 * opens MerchantPageActivity with that merchant's id. This adapter stores no state beyond what the
 * base class holds.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.MerchantPageActivity;
import com.smart.property.owner.mall.body.MerchantArrayBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;

/**
 * Describe: [商家适配器]
 */
public class MerchantAdapter extends Adapter<MerchantArrayBody, MerchantAdapter.ViewHolder> {

    public MerchantAdapter(BaseActivity activity) {
        super(activity);
    }

    public MerchantAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int viewType) {
        // convertView is not used here; a new item_merchant view is inflated each time this is
        // called.
        return new ViewHolder(createView(R.layout.item_merchant, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        //商家缩略图
        if (getItem(position).getAvatar() == null || getItem(position).getAvatar().isEmpty()) {
            // A null or empty avatar falls back to a local placeholder. Both branches round the
            // corners by 6dp, converted to px, so the rounding looks the same on any screen
            // density.
            ImageLoader.showRadius(R.mipmap.ic_merchant_null, holder.iv_merchant_thumb, DefaultUtils.dip2px(6));
        } else {
            ImageLoader.showRadius(ImageLoader.getImageUrl(getItem(position).getAvatar()), holder.iv_merchant_thumb, DefaultUtils.dip2px(6));
        }

        //距离
        holder.tv_merchant_distance.setText(getItem(position).getDistance() + "km");

        //商家标题
        holder.tv_merchant_title.setText(getItem(position).getMerchantName());

        //秒杀
        holder.tv_merchant_spike.setVisibility(getItem(position).getSeckillStatus().equals("1") ? View.VISIBLE : View.GONE);

        //拼团
        holder.tv_merchant_group.setVisibility(getItem(position).getGroupStatus().equals("1") ? View.VISIBLE : View.GONE);

        //营业status
        holder.tv_merchant_operation.setBackgroundResource(getItem(position).getBusinessStatus().equals("1") ? R.drawable.shape_merchant_operation_item_bg : R.drawable.shape_merchant_rest_item__bg);
        // The seckill, group and business flags count as on only when they equal the string "1".
        // Any other code shows the badge hidden, or the resting background and text.
        holder.tv_merchant_operation.setText(getItem(position).getBusinessStatus().equals("1") ? "营业中" : "休息中");

        //商家地址
        holder.tv_merchant_address.setText(getItem(position).getAddress());

        //商家主营业务
        String[] split = getItem(position).getMainBusiness().split(",");

        // Java's split drops trailing empty strings, so "a,b,c" gives 3 parts and only a and b are
        // shown. An empty string gives one empty part, so the first tag shows with no text. Length
        // 0 occurs only for strings made of commas alone, such as ",".
        if (split.length == 1) {
            holder.tv_merchant_operateFirst.setText(split[0]);
            holder.tv_merchant_operateFirst.setVisibility(View.VISIBLE);
            // The second tag is hidden explicitly because a recycled holder may still show it from
            // an earlier two-tag merchant.
            holder.tv_merchant_operateSecond.setVisibility(View.GONE);
        } else if (split.length > 1) {
            holder.tv_merchant_operateFirst.setText(split[0]);
            holder.tv_merchant_operateFirst.setVisibility(View.VISIBLE);
            holder.tv_merchant_operateSecond.setText(split[1]);
            holder.tv_merchant_operateSecond.setVisibility(View.VISIBLE);
        } else {
            holder.tv_merchant_operateFirst.setVisibility(View.GONE);
            holder.tv_merchant_operateSecond.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter's activity when it was built with one, and otherwise the host
                // activity of its fragment.
                MerchantPageActivity.startActivity(getActivity() != null ? getActivity() : getFragment().getActivity(), getItem(position).getMerchantId());
            }
        });
    }

    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.iv_merchant_thumb)
        private ImageView iv_merchant_thumb;//缩略图
        @ViewInject(R.id.tv_merchant_title)
        private TextView tv_merchant_title;//商家标题
        @ViewInject(R.id.tv_merchant_distance)
        private TextView tv_merchant_distance;//距离
        @ViewInject(R.id.tv_merchant_spike)
        private TextView tv_merchant_spike;//秒杀
        @ViewInject(R.id.tv_merchant_operation)
        private TextView tv_merchant_operation;//营业状态
        @ViewInject(R.id.tv_merchant_group)
        private TextView tv_merchant_group;//拼团
        @ViewInject(R.id.tv_merchant_address)
        private TextView tv_merchant_address;//地址
        @ViewInject(R.id.tv_merchant_operateFirst)
        private TextView tv_merchant_operateFirst;//主营业务
        @ViewInject(R.id.tv_merchant_operateSecond)
        private TextView tv_merchant_operateSecond;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
