/*
 * Shows complaint and suggestion records as four swipeable pages of ComplaintAdviceFgt, each built
 * with its own filter argument, under a row of radio tabs. Checking a tab moves the pager and
 * slides the indicator line, and swiping a page checks the matching tab. Page order must match the
 * order of the radio buttons inside rg_menu, because both directions map positions to indexes
 * directly.
 */
package com.smart.property.owner.index;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.annotation.ViewInject;
import com.android.utils.Animation;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.FragmentAdapter;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.BaseFgt;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉建议
 */
public class ComplaintAdviceAty extends BaseAty implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private List<BaseFgt> list;

    private FragmentAdapter adapter;

    @ViewInject(R.id.rg_menu)
    private RadioGroup rg_menu;

    @ViewInject(R.id.rb_all)
    private RadioButton rb_all;

    @ViewInject(R.id.rb_wait)
    private RadioButton rb_wait;

    @ViewInject(R.id.rb_doing)
    private RadioButton rb_doing;

    @ViewInject(R.id.rb_did)
    private RadioButton rb_did;

    @ViewInject(R.id.ll_line)
    private LinearLayout ll_line;

    @ViewInject(R.id.vp_content)
    private ViewPager vp_content;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_complaint_advice;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        setNavigationTitle("投诉建议");
        setNavigationColor(R.color.color_white);
        setStatusBarColor(R.color.color_white);

        rg_menu.setOnCheckedChangeListener(this);

        // The pages are added in tab order (all, wait, doing, did); a page's index here is the tab
        // index used in onCheckedChanged and onPageSelected.
        list = new ArrayList<>();

        // 全部
        list.add(ComplaintAdviceFgt.getInstance(""));

        list.add(ComplaintAdviceFgt.getInstance("1"));

        list.add(ComplaintAdviceFgt.getInstance("3"));

        list.add(ComplaintAdviceFgt.getInstance("4"));

        adapter = new FragmentAdapter(getSupportFragmentManager(), list);

        vp_content.setAdapter(adapter);
        vp_content.addOnPageChangeListener(this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The offset uses the first tab's width for every step. With tabs 270 px wide, rb_did
        // gives index 3 and moves the line to 810 px.
        int width = rb_all.getWidth();
        int index = 0;
        // rb_all, or any id not listed, falls back to index 0.
        switch (checkedId) {
            case R.id.rb_wait:
                index = 1;
                break;
            case R.id.rb_doing:
                index = 2;
                break;
            case R.id.rb_did:
                index = 3;
                break;
        }
        // This fires onPageSelected, which checks the same button again. Because it is already
        // checked, the group does not call back here, so the two listeners do not loop.
        vp_content.setCurrentItem(index);
        Animation.startTranslate(ll_line, index * width);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Assumes the group's children are the four radio buttons in page order; any other view at
        // that index would fail the cast.
        RadioButton button = (RadioButton) rg_menu.getChildAt(position);
        button.setChecked(true);

    }

    /**
     * Left empty; the interface requires it, and only page selection matters here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
