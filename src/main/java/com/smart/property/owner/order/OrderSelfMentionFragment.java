/*
 * Builds the self-pickup order page as a sliding tab strip over a ViewPager with one order list
 * per status. Two parallel arrays drive it: each title in mTitles has the status codes in mStatus
 * at the same index. Each page is an OrderArrayFragment created with "1" and its list of status
 * codes.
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

/**
 * 自提订单
 */
public class OrderSelfMentionFragment extends BaseFgt {

    @ViewInject(R.id.slidingLayout)
    private SlidingTabLayout slidingLayout;

    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;

    private final String[] mTitles = {
            "全部", "待支付", "待接单", "待自提", "待成团", "待评价", "已完成"
    };

    /**
     * An empty entry means no status filter ("全部"), and "3,4" covers two statuses in one tab.
     */
    private final String[] mStatus = {
            "", "1", "3,4", "7", "2", "8", "9"
    };

    private List<BaseFgt> baseFgtList = new ArrayList<>();

    @Override
    protected void onPrepare() {
        super.onPrepare();
        initViewPager();
    }

    private void initViewPager() {
        baseFgtList = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            List<String> status = new ArrayList<>();
            if (!mStatus[i].isEmpty()) {
                // A combined entry is split so the list gets separate codes, e.g. "3,4" becomes
                // ["3", "4"].
                if (mStatus[i].equals("3,4")) {
                    status.add("3");
                    status.add("4");
                } else {
                    status.add(mStatus[i]);
                }
            }
            baseFgtList.add(OrderArrayFragment.getInstance("1", DefaultUtils.fromString(status)));
        }
        viewpager.setAdapter(new FragmentAdapter(getChildFragmentManager(), baseFgtList));
        slidingLayout.setViewPager(viewpager, mTitles);
        // A limit equal to the tab count keeps all seven pages alive while the user swipes.
        viewpager.setOffscreenPageLimit(mTitles.length);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.fragment_order;
    }
}
