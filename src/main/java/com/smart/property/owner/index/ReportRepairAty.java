/*
 * Shows the owner's repair reports in four tabs, each a list page filtered by a status argument,
 * with a radio group above a ViewPager. Tapping a radio button moves the pager and slides the
 * underline; swiping the pager checks the matching button, which runs the same handler again,
 * keeping both in step.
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

public class ReportRepairAty extends BaseAty implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    @ViewInject(R.id.rg_menu)
    private RadioGroup     rg_menu;
    @ViewInject(R.id.rb_all)
    private RadioButton    rb_all;
    @ViewInject(R.id.rb_wait)
    private RadioButton    rb_wait;
    @ViewInject(R.id.rb_doing)
    private RadioButton    rb_doing;
    @ViewInject(R.id.rb_did)
    private RadioButton    rb_did;
    @ViewInject(R.id.ll_line)
    private LinearLayout   ll_line;
    @ViewInject(R.id.vp_content)
    private ViewPager      vp_content;
    private FragmentAdapter adapter;
    private List<BaseFgt>  list;
    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_report_repair;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("报事报修");
        setNavigationColor(R.color.color_white);
        setStatusBarColor(R.color.color_white);
        rg_menu.setOnCheckedChangeListener(this);
        list = new ArrayList<>();
        // Tab order all, wait, doing, did matches the pager index; the first list has an empty
        // status, the others "1", "3" and "4".
        list.add(ReportRepairFgt.getInstance(""));
        list.add(ReportRepairFgt.getInstance("1"));
        list.add(ReportRepairFgt.getInstance("3"));
        list.add(ReportRepairFgt.getInstance("4"));
        adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        vp_content.setAdapter(adapter);
        vp_content.addOnPageChangeListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first button's width is used as the width of every tab, so the underline moves to
        // item times that width, e.g. 2 × width for the third tab.
        final int single = rb_all.getWidth();
        int item = 0;
        switch (checkedId) {
        case R.id.rb_wait:
            item = 1;
            break;
        case R.id.rb_doing:
            item = 2;
            break;
        case R.id.rb_did:
            item = 3;
            break;
        }
        vp_content.setCurrentItem(item);
        Animation.startTranslate(ll_line, item * single);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Relies on the radio buttons being rg_menu's children in page order; checking one calls
        // onCheckedChanged, which also moves the underline.
        RadioButton radioButton = (RadioButton) rg_menu.getChildAt(position);
        radioButton.setChecked(true);
    }
}
