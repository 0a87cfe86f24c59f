/*
 * A ViewPager adapter for featured merchants. Each page inflates layout_mall_recommend and shows
 * the merchant's avatar and name, plus a 3-column grid of its goods built with
 * MallRecommendProductAdapter. Tapping the header group or any goods cell opens
 * MerchantPageActivity for that page's merchant. instantiateItem adds each page's view to the
 * container and returns that same view as its key; destroyItem removes it, and isViewFromObject
 * matches the two by identity.
 */
package com.smart.property.owner.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.MerchantPageActivity;
import com.smart.property.owner.mall.body.NewMerchantBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;

import java.util.List;

/**
 * Describe: 精选商品适配器
 */
public class NewProductPageAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * The list is kept by reference and getCount reads its size, so a PagerAdapter only reflects
     * changes to it after notifyDataSetChanged.
     */
    private List<NewMerchantBody> newMerchantBodyList;

    /**
     * Only one of these two hosts is set, depending on which constructor was used. It decides
     * which MallRecommendProductAdapter constructor each page uses.
     */
    private BaseActivity baseActivity;
    private BaseFragment baseFragment;

    public NewProductPageAdapter(Context Context, List<NewMerchantBody> newMerchantBodyList, BaseActivity baseActivity) {
        mContext = Context;
        this.newMerchantBodyList = newMerchantBodyList;
        this.baseActivity = baseActivity;
    }

    public NewProductPageAdapter(Context Context, List<NewMerchantBody> newMerchantBodyList, BaseFragment baseFragment) {
        mContext = Context;
        this.newMerchantBodyList = newMerchantBodyList;
        this.baseFragment = baseFragment;
    }

    @Override
    public int getCount() {
        return newMerchantBodyList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The view is inflated without a parent, so it gets MATCH_PARENT layout params when it is
        // added to the container below.
        View view = inflater.inflate(R.layout.layout_mall_recommend, null);
        ImageView iv_recommendThumb = (ImageView) view.findViewById(R.id.iv_recommendThumb);
        TextView tv_recommendName = (TextView) view.findViewById(R.id.tv_recommendName);
        ConstraintLayout group = (ConstraintLayout) view.findViewById(R.id.group);
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantPageActivity.startActivity(mContext, newMerchantBodyList.get(position).getMerchantId());
            }
        });
        // Loads the avatar with 10dp rounded corners and also passes ic_store_default.
        ImageLoader.showRadius(ImageLoader.getImageUrl(newMerchantBodyList.get(position).getAvatar()), iv_recommendThumb, DefaultUtils.dip2px(10), R.mipmap.ic_store_default);
        tv_recommendName.setText(newMerchantBodyList.get(position).getMerchantName());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        RecyclerView recycler_recommend = (RecyclerView) view.findViewById(R.id.recycler_recommend);
        recycler_recommend.setLayoutManager(gridLayoutManager);
        // The reference stays null only if both hosts are null. In that case the grid gets no
        // adapter and the page shows just the header.
        MallRecommendProductAdapter mallRecommendProductAdapter = null;
        if (baseActivity != null) {
            mallRecommendProductAdapter = new MallRecommendProductAdapter(baseActivity);
        } else if (baseFragment != null) {
            mallRecommendProductAdapter = new MallRecommendProductAdapter(baseFragment);
        }
        if (mallRecommendProductAdapter != null) {
            recycler_recommend.setAdapter(mallRecommendProductAdapter);
            mallRecommendProductAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<NewMerchantBody.GoodsListBean>() {
                @Override
                public void onItemClick(View view, List<NewMerchantBody.GoodsListBean> list, int position1) {
                    // The tapped cell's index is not used, so every goods cell opens the page's
                    // merchant rather than a specific product.
                    MerchantPageActivity.startActivity(mContext, newMerchantBodyList.get(position).getMerchantId());
                }
            });
            mallRecommendProductAdapter.setItems(newMerchantBodyList.get(position).getGoodsList());
        }
        // PagerAdapter requires the page to be added to the container here. The returned view then
        // serves as the key passed to destroyItem and isViewFromObject.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added, since that view is also the key object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
