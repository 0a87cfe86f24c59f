/*
 * Binds merchant entries to recommended-store rows, each holding the store's details and a nested
 * horizontal list of its goods. onBindView fills the avatar, name, business hours, monthly sales,
 * distance and group-buy and flash-sale icons. It then builds a StoreListGoodAdapter, hands it the
 * merchant so taps on goods can carry the merchant id, and loads it with that merchant's goods
 * list. Tapping the row itself opens MerchantPageActivity.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.MerchantPageActivity;
import com.smart.property.owner.mall.body.MerchantArrayBody;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

public class StoreListAdapter extends Adapter<MerchantArrayBody, StoreListAdapter.ViewHolder> {


    public StoreListAdapter(BaseActivity activity) {
        super(activity);
    }

    public StoreListAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public StoreListAdapter.ViewHolder onCreateHolder(View itemView, ViewGroup parent, int viewType) {
        return new StoreListAdapter.ViewHolder(createView(R.layout.item_store_recommend, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {

        // The avatar URL is the upload base URL joined to the avatar path, drawn with a corner
        // radius of 20 and with ic_store_default passed as the fallback image.
        ImageLoader.showRadius(UserHelper.getBaseUploadUrl() + getItem(position).getAvatar(), holder.iv_ico,
                20, R.mipmap.ic_store_default);
        holder.tv_name.setText(getItem(position).getMerchantName());

        // The hours text is the label, two spaces, then the start and end times joined by a
        // hyphen.
        holder.tv_business_hours.setText("营业时间  " + getItem(position).getBusinessStartTime() + "-" + getItem(position).getBusinessEndTime());
        holder.tv_month_sale.setText("月售：" + getItem(position).getMonthSales());
        holder.tv_distance.setText(getItem(position).getDistance() + "km");
        String status = getItem(position).getGroupStatus();
        // The badges show only for status "1", and any other value hides them.
        holder.iv_group.setVisibility(status.equals("1")?View.VISIBLE:View.GONE);
        String seckillStatus = getItem(position).getSeckillStatus();
        holder.iv_skill.setVisibility(seckillStatus.equals("1")?View.VISIBLE:View.GONE);
        // When both an activity and a fragment are present, the fragment-based adapter is used
        // because it is assigned last.
        StoreListGoodAdapter adapter = null;
        if (getActivity() != null) {
            adapter = new StoreListGoodAdapter(getActivity());
        }
        if (getFragment() != null) {
            adapter = new StoreListGoodAdapter(getFragment());
        }
        adapter.setMerchantArrayBody(getItem(position));
        // Each bind builds a fresh nested adapter and layout manager, so a rebound row's goods
        // list starts again from its first item.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rv_content.setLayoutManager(linearLayoutManager);

        linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
        holder.rv_content.setLayoutManager(linearLayoutManager);
        holder.rv_content.setAdapter(adapter);
        adapter.setItems(getItem(position).getGoodsList());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MerchantPageActivity.startActivity(getContext(), getItem(position).getMerchantId());
            }
        });
    }


    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.tv_name)
        private TextView tv_name;
        @ViewInject(R.id.tv_business_hours)
        private TextView tv_business_hours;

        @ViewInject(R.id.tv_month_sale)
        private TextView tv_month_sale;

        @ViewInject(R.id.tv_distance)
        private TextView tv_distance;

        @ViewInject(R.id.iv_ico)
        private ImageView iv_ico;

        @ViewInject(R.id.iv_skill)
        private ImageView iv_skill;
        @ViewInject(R.id.iv_group)
        private ImageView iv_group;

        @ViewInject(R.id.rv_content)
        private RecyclerView rv_content;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
