/*
 * Binds merchant entries to rows for a fragment-hosted list, showing the avatar or a placeholder,
 * distance, name, flash-sale and group-buy badges, open or resting status, address and up to two
 * main-business tags. onCreateHolder inflates item_merchant, and onBindView sets each view on
 * every call, showing and hiding views explicitly so reused rows keep nothing from their previous
 * item. Tapping a row opens MerchantPageActivity for that merchant's id.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseFragment;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.MerchantPageActivity;
import com.smart.property.owner.mall.body.MerchantArrayBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;

public class StoreAdapter extends Adapter<MerchantArrayBody, StoreAdapter.ViewHolder> {


    public StoreAdapter(BaseFragment fragment) {
        super(fragment);
    }


    @Override
    public StoreAdapter.ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        return new StoreAdapter.ViewHolder(createView(R.layout.item_merchant,parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        // A null or empty avatar path falls back to the ic_merchant_null resource, and both
        // branches use the same 6 dp corner radius so rows look alike.
        if (getItem(position).getAvatar()!=null && !getItem(position).getAvatar().isEmpty()){
            ImageLoader.showRadius(ImageLoader.getImageUrl(getItem(position).getAvatar()), holder.iv_merchant_thumb, DefaultUtils.dip2px(6));
        }else{
            ImageLoader.showRadius(R.mipmap.ic_merchant_null, holder.iv_merchant_thumb, DefaultUtils.dip2px(6));
        }
        // Distance is the raw value with "km" appended and no space between them.
        holder.tv_merchant_distance.setText(getItem(position).getDistance()+"km");
        holder.tv_merchant_title.setText(getItem(position).getMerchantName());
        //秒杀标识  1开启
        holder.tv_merchant_spike.setVisibility(getItem(position).getSeckillStatus().equals("1")?View.VISIBLE:View.GONE);
        //团购标识  1开启
        holder.tv_merchant_group.setVisibility(getItem(position).getGroupStatus().equals("1")?View.VISIBLE:View.GONE);
        //营业状态  1营业
        holder.tv_merchant_operation.setBackgroundResource(getItem(position).getBusinessStatus().equals("1")?R.drawable.shape_merchant_operation_item_bg:R.drawable.shape_merchant_rest_item__bg);
        // Status "1" shows 营业中 (open) on the operation background; any other value shows 休息中
        // (resting) on the rest background.
        holder.tv_merchant_operation.setText(getItem(position).getBusinessStatus().equals("1")?"营业中":"休息中");
        //详细地址
        holder.tv_merchant_address.setText(getItem(position).getAddress());
        //业务说明
        String[] mainBusinesses = getItem(position).getMainBusiness().split(",");
        if(mainBusinesses.length==1){
            holder.tv_merchant_operateFirst.setText(mainBusinesses[0]);
            holder.tv_merchant_operateFirst.setVisibility(View.VISIBLE);
            holder.tv_merchant_operateSecond.setVisibility(View.GONE);
        }else if(mainBusinesses.length>1){
            holder.tv_merchant_operateFirst.setText(mainBusinesses[0]);
            holder.tv_merchant_operateFirst.setVisibility(View.VISIBLE);
            holder.tv_merchant_operateSecond.setText(mainBusinesses[1]);
            holder.tv_merchant_operateSecond.setVisibility(View.VISIBLE);
        }else {
            holder.tv_merchant_operateFirst.setVisibility(View.GONE);
            holder.tv_merchant_operateSecond.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures that bind's position, replacing the
        // listener left from the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the adapter's own activity when there is one and otherwise takes the
                // activity from the fragment, since this adapter is constructed only with a
                // fragment.
                MerchantPageActivity.startActivity(getActivity() != null ? getActivity() : getFragment().getActivity(), getItem(position).getMerchantId());
            }
        });
    }



    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.tv_merchant_title)
        private TextView tv_merchant_title;

        @ViewInject(R.id.tv_merchant_spike)
        private TextView tv_merchant_spike;

        @ViewInject(R.id.tv_merchant_group)
        private TextView tv_merchant_group;

        @ViewInject(R.id.tv_merchant_address)
        private TextView tv_merchant_address;

        @ViewInject(R.id.tv_merchant_operateFirst)
        private TextView tv_merchant_operateFirst;

        @ViewInject(R.id.tv_merchant_operateSecond)
        private TextView tv_merchant_operateSecond;

        @ViewInject(R.id.tv_merchant_operation)
        private TextView tv_merchant_operation;

        @ViewInject(R.id.tv_merchant_distance)
        private TextView tv_merchant_distance;

        @ViewInject(R.id.iv_merchant_thumb)
        private ImageView iv_merchant_thumb;



        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
