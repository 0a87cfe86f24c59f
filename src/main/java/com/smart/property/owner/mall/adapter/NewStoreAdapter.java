/*
 * Lists stores as cards, each showing the store avatar with rounded corners, its name, and a
 * nested three-column grid of that store's goods. Every bind builds a new inner
 * MallRecommendProductAdapter from the host page the outer adapter was created with. It fills that
 * adapter with the item's goods list and makes a tap on any of those products open the merchant
 * page of the outer store.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.MerchantPageActivity;
import com.smart.property.owner.mall.body.NewMerchantBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;

import java.util.List;

public class NewStoreAdapter extends RecyclerAdapter<NewMerchantBody, NewStoreAdapter.ViewHolder> {

    public NewStoreAdapter(BaseActivity activity) {
        super(activity);
    }

    public NewStoreAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        // The avatar corner radius is 10dp converted to pixels, and R.mipmap.ic_store_default is
        // passed to the loader as the fallback image.
        ImageLoader.showRadius(ImageLoader.getImageUrl(getItem(position).getAvatar()),holder.iv_recommendThumb, DefaultUtils.dip2px(10),R.mipmap.ic_store_default);
        holder.tv_recommendName.setText(getItem(position).getMerchantName());

        // A new three-column layout manager is set on every bind, replacing whatever a recycled
        // row had from the store it showed before.
        holder.recycler_recommend.setLayoutManager(new GridLayoutManager(getContext(),3));
        // Both host checks run in turn, so if an activity and a fragment were both present, the
        // fragment check runs second and its adapter is the one used.
        MallRecommendProductAdapter mallRecommendProductAdapter = null;
        if (getActivity() != null) {
            mallRecommendProductAdapter  = new MallRecommendProductAdapter(getActivity());
        }

        if (getFragment() != null) {
            mallRecommendProductAdapter  = new MallRecommendProductAdapter(getFragment());
        }
        if (mallRecommendProductAdapter != null) {
            holder.recycler_recommend.setAdapter(mallRecommendProductAdapter);

            // The tapped product's index and list are ignored, and any product opens the page of
            // the store at the position captured from this bind.
            mallRecommendProductAdapter.setOnItemClickListener(new OnItemClickListener<NewMerchantBody.GoodsListBean>() {
                @Override
                public void onItemClick(View v, List<NewMerchantBody.GoodsListBean> items, int index) {
                    MerchantPageActivity.startActivity(getContext(),getItem(position).getMerchantId());
                }
            });
            mallRecommendProductAdapter.setItems(getItem(position).getGoodsList());
        }
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.layout_mall_recommend, parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.iv_recommendThumb)
        private ImageView iv_recommendThumb;

        @ViewInject(R.id.tv_recommendName)
        private TextView tv_recommendName;

        @ViewInject(R.id.group)
        private ConstraintLayout group;

        @ViewInject(R.id.recycler_recommend)
        private RecyclerView recycler_recommend;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
