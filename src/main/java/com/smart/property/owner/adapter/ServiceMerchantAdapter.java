/*
 * Binds life-service merchants into cards with the name, the address, the distance in km, a
 * rounded photo, a plain-text introduction and a preview of their service items. The introduction
 * has its paragraph and line-break tags removed, is stripped of images by
 * DefaultUtils.removeImage, and is rendered with Html.fromHtml. At most two service items are
 * shown through a nested ServiceProjectTextAdapter created on each bind. Tapping a card opens
 * LifeServiceDetailsActivity with the merchant's serviceId.
 */
package com.smart.property.owner.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.LifeServiceBody;
import com.smart.property.owner.property.LifeServiceDetailsActivity;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

/**
 * 生活服务商家Adapter
 */
public class ServiceMerchantAdapter extends RecyclerAdapter<LifeServiceBody, ServiceMerchantAdapter.ViewHolder> {

    public ServiceMerchantAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_life_service_merchant, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        holder.tv_merchant_name.setText(getItem(position).serviceName);
        holder.tv_merchant_address.setText("地址：" + getItem(position).addr);
        holder.tv_distance.setText(getItem(position).distance + "km");

        // The photo URL is the base upload URL followed directly by imgUri, and the photo is drawn
        // with 5dp corners.
        String imageUrl = UserHelper.getBaseUploadUrl() + getItem(position).imgUri;
        ImageLoader.showRadius(imageUrl, holder.iv_merchant_thumb, DefaultUtils.dip2px(5));

        // Each <p> and </p> becomes a space, and the label is added before <br> is replaced. For
        // example, "<p>Hi<br>there</p>" becomes "简介: Hi there ", and trim then drops the trailing
        // space.
        String profile = getItem(position).introduce;
        if (profile.contains("<p>")){
            profile = profile.replace("<p>", " ");
        }

        if (profile.contains("</p>")){
            profile = profile.replace("</p>", " ");
        }

        String introduce = "简介:" + profile;
        if (introduce.contains("<br>")) {
            String replace = introduce.replace("<br>", " ");
            introduce = replace;
        }
        holder.tv_merchant_introduction.setText(Html.fromHtml(DefaultUtils.removeImage(introduce.trim())));


        holder.recycler_project.setLayoutManager(new LinearLayoutManager(getContext()));
        ServiceProjectTextAdapter adapter = new ServiceProjectTextAdapter(getActivity());
        holder.recycler_project.setAdapter(adapter);

        // subList(0, 2) keeps the first two items, and lists of zero, one or two items are passed
        // whole.
        if (getItem(position).itemList.size() > 2) {
            adapter.setItems(getItem(position).itemList.subList(0, 2)); //截取条目
        } else {
            adapter.setItems(getItem(position).itemList);
        }

        // The listener reads the item at the bound position at tap time, so the serviceId comes
        // from whatever list the adapter holds then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeServiceDetailsActivity.startActivity(getActivity(),getItem(position).serviceId);
            }
        });
    }

    /**
     * view holder
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.tv_merchant_name)
        TextView tv_merchant_name;
        @ViewInject(R.id.tv_merchant_address)
        TextView tv_merchant_address;
        @ViewInject(R.id.tv_distance)
        TextView tv_distance;
        @ViewInject(R.id.iv_merchant_thumb)
        ImageView iv_merchant_thumb;
        @ViewInject(R.id.tv_merchant_introduction)
        TextView tv_merchant_introduction;
        @ViewInject(R.id.recycler_project)
        RecyclerView recycler_project;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
