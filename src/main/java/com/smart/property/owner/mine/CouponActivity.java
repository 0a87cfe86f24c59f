/*
 * Shows the user's coupons in four tabbed pages, one CouponArrayFragment per status code, with the
 * tab strip and the ViewPager kept in step: picking a tab moves the pager, and swiping the pager
 * moves the tab.
 */
package com.smart.property.owner.mine;

import androidx.viewpager.widget.ViewPager;

import com.android.annotation.ViewInject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.FragmentAdapter;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.mine.view.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功　　能： 我的优惠券
 */
public class CouponActivity extends BaseAty {

    @ViewInject(R.id.commonLayout)
    CommonTabLayout commonTabLayout;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Parallel to mType by index; the loop walks mTitles, so both arrays must keep the same length
     * and order.
     */
    private String[] mTitles = {"全部", "未使用","已使用","已过期"};
    private String[] mType = {"1", "2","3","4"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    List<BaseFgt> baseFgtList = new ArrayList<>();

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("我的优惠卷");
        setStatusBarColor(R.color.color_white);
        // Tab i and page i are built in the same pass, so tab positions match pager positions one
        // to one.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
            baseFgtList.add(CouponArrayFragment.getInstance(mType[i]));
        }
        commonTabLayout.setTabData(mTabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        initViewPager();
    }

    private void initViewPager() {
        viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), baseFgtList));
        // The offscreen limit equals the page count, so all four fragments stay alive while
        // paging.
        viewpager.setOffscreenPageLimit(baseFgtList.size());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
