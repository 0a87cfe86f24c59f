/*
 * Lists coupons in pages of ten with pull-to-refresh and load-more, and lets the user claim a
 * coupon from its row. PAGE is the shared cursor: refresh resets it to 1, and load-more increments
 * it before requesting. A failed or unsuccessful list response steps PAGE back so the same page is
 * asked for again. The first page replaces the adapter's items and later pages are appended.
 * Claiming uses its own listener instead of the activity's callbacks, so a claim response never
 * touches PAGE or the swipe indicators.
 */
package com.smart.property.owner.mall;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.widget.RecyclerAdapter;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.adapter.CouponCenterAdapter;
import com.smart.property.owner.mall.body.CouponCenterBody;

import java.util.List;

public class CouponCenterActivity extends BaseAty implements SwipeRequestLayout.OnSwipeRefreshListener, SwipeRequestLayout.OnSwipeLoadListener {

    @ViewInject(R.id.recycler_coupon)
    RecyclerView recycler_coupon;
    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;
    private MallApi mallApi;
    private CouponCenterAdapter couponCenterAdapter;
    /**
     * One-based number of the list page most recently requested.
     */
    private int PAGE = 1;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("领卷中心");
        setStatusBarColor(R.color.color_white);
        swipeLayout.setOnSwipeLoadListener(this);
        swipeLayout.setOnSwipeRefreshListener(this);
        mallApi = new MallApi();
        initCouponRecyclerView();
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        queryCouponList();
    }

    private void initCouponRecyclerView() {
        recycler_coupon.setLayoutManager(new LinearLayoutManager(this));
        couponCenterAdapter = new CouponCenterAdapter(this);
        couponCenterAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<CouponCenterBody>() {
            @Override
            public void onItemClick(View view, List<CouponCenterBody> items, int position) {
                // Only a tap on the row's claim button acts; taps elsewhere in the row are
                // ignored.
                if (view.getId() == R.id.tv_coupon_receive) {
                    // The receive request is only sent when canReceive() is true. The loading
                    // dialog stays up until either callback dismisses it.
                    if (items.get(position).canReceive()) {
                        showLoadingDialog(LoadingMode.DIALOG);
                        receiveCouponList(items.get(position).getCouponId(), position);
                    }
                }
            }
        });
        recycler_coupon.setAdapter(couponCenterAdapter);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // Both indicators are cleared on every list response, whichever gesture started the
        // request.
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }

        if (body.isSuccess()) {
            if (response.url().contains("couponList")) {
                List<CouponCenterBody> mList = JsonParser.parseJSONArray(CouponCenterBody.class, body.getData());
                // Page 1 comes from the first load or a refresh, so it replaces stale rows instead
                // of appending to them.
                if (PAGE == 1) {
                    couponCenterAdapter.setItems(mList);
                } else {
                    couponCenterAdapter.addItems(mList);
                }
            }
        } else {
            // Rolls back the increment made by onSwipeLoad: if loading page 3 is rejected, PAGE
            // returns to 2 and the next pull asks for page 3 again. The check keeps PAGE at 1 or
            // above.
            if (PAGE > 1) {
                PAGE -= 1;
            }
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
        // Same rollback for transport failures: a failed load of page 2 returns PAGE to 1, and a
        // failed refresh leaves it at 1.
        if (PAGE > 1) {
            PAGE -= 1;
        }
    }

    @Override
    public void onSwipeLoad() {
        PAGE++;
        queryCouponList();
    }

    @Override
    public void onSwipeRefresh() {
        PAGE = 1;
        queryCouponList();
    }

    private void queryCouponList() {
        // Requests ten items per page, with an empty string as the third argument.
        mallApi.couponList(PAGE, 10, "", this);
    }

    private void receiveCouponList(String couponId, int pos) {
        // The row object is captured now so that the later success callback updates this coupon
        // directly.
        final CouponCenterBody coupon = couponCenterAdapter.getItem(pos);
        mallApi.receiveCouponList(couponId, new OnHttpListener() {
            @Override
            public void onHttpFailure(HttpResponse response) {
                dismissLoadingDialog();
            }

            @Override
            public void onHttpSucceed(HttpResponse response) {
                dismissLoadingDialog();
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                if (body.isSuccess()) {
                    // Both counters are bumped locally instead of reloading the list, and then
                    // only this row is redrawn.
                    coupon.setNumberReceived(coupon.getNumberReceived() + 1);
                    coupon.setReceiveNumber(coupon.getReceiveNumber() + 1);
                    if (couponCenterAdapter != null) {
                        couponCenterAdapter.notifyItemChanged(pos);
                    }
                    showToast("领取成功");
                } else {
                    // On a rejected claim the server's message is shown and the row is left
                    // unchanged.
                    showToast(body.getMsg());
                }
            }
        });
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_coupon_center;
    }
}
