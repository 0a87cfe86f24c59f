/*
 * Builds the merchant-delivery order screen as seven swipeable tabs, each an OrderArrayFragment
 * for DELIVERY_METHOD_MERCHANT with its own status filter. Titles and status codes are paired by
 * index, and initViewPager wires the pages into the ViewPager and the SlidingTabLayout.
 */
package com.smart.property.owner.order;

import androidx.viewpager.widget.ViewPager;

import com.android.annotation.ViewInject;
import com.flyco.tablayout.SlidingTabLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.FragmentAdapter;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.utils.DefaultUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDeliveryFragment extends BaseFgt {

    @ViewInject(R.id.slidingLayout)
    private SlidingTabLayout slidingLayout;

    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;

    private final String[] mTitles = {"全部", "待支付", "待接单", "待配送", "待成团", "待评价", "已完成"};
    /**
     * Must stay the same length as mTitles and in the same order. An empty entry means no status
     * filter, and "3,4" stands for two codes.
     */
    private final String[] mStatus = {"", "1", "3,4", "7", "2", "8", "9"};
    private List<BaseFgt> baseFgtList = new ArrayList<>();

    @Override
    protected void onPrepare() {
        super.onPrepare();
        initViewPager();
    }

    private void initViewPager() {
        for (int i = 0; i < mTitles.length; i++) {
            List<String> list = new ArrayList<>();
            // Each tab's codes are collected into a list and turned into one string by
            // DefaultUtils.fromString. For example "3,4" becomes the list [3, 4], and the first
            // tab passes an empty list.
            if (!mStatus[i].isEmpty()) {
                if (mStatus[i].equals("3,4")) {
                    list.add("3");
                    list.add("4");
                } else {
                    list.add(mStatus[i]);
                }
            }
            baseFgtList.add(OrderArrayFragment.getInstance(
                    OrderActivity.DELIVERY_METHOD_MERCHANT, DefaultUtils.fromString(list)));
        }
        viewpager.setAdapter(new FragmentAdapter(getChildFragmentManager(), baseFgtList));
        slidingLayout.setViewPager(viewpager, mTitles);
        // The limit equals the tab count of seven, so the ViewPager keeps every page alive rather
        // than tearing down off-screen ones.
        viewpager.setOffscreenPageLimit(mTitles.length);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.fragment_order;
    }
}
