/*
 * Lists the coupons of one status code, passed in through the fragment arguments by getInstance,
 * and links to the coupon center. onPrepare builds the adapter and reads the code, onHttpRequest
 * asks for that status's list, and onHttpSucceed hands the parsed array to the adapter.
 */
package com.smart.property.owner.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.CouponCenterActivity;
import com.smart.property.owner.mine.adapter.CouponAdapter;
import com.smart.property.owner.mine.body.CouponBody;

import java.util.ArrayList;
import java.util.List;

public class CouponArrayFragment extends BaseFgt {

    @ViewInject(R.id.listView_coupon)
    private ListView listView_coupon;
    @ViewInject(R.id.tv_receive)
    private TextView tv_receive;
    @ViewInject(R.id.lv_nullView)
    private LinearLayout lv_nullView;

    private CouponAdapter couponAdapter;

    private List<CouponBody> couponArray = new ArrayList<>();

    private static final String KEY_COUPON_TYPE = "couponType";
    private String mCouponType;

    private MineApi mineApi;

    @Override
    protected int setContentLayoutById() {
        return R.layout.fragment_coupon;
    }

    public static CouponArrayFragment getInstance(String couponType) {
        CouponArrayFragment couponArrayFragment = new CouponArrayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COUPON_TYPE, couponType);
        couponArrayFragment.setArguments(bundle);
        return couponArrayFragment;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        mineApi = new MineApi();
        initCouponListView();

        // Must be read before onHttpRequest runs, since the request sends this value as its
        // filter.
        mCouponType = getArguments().getString(KEY_COUPON_TYPE);

        tv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CouponCenterActivity.class);
            }
        });
    }

    private void initCouponListView() {
        couponAdapter = new CouponAdapter(this);
        // The adapter is given the empty view so it can show it when the list has no items.
        couponAdapter.setEmptyView(lv_nullView);
        listView_coupon.setAdapter(couponAdapter);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        mineApi.queryCouponList(mCouponType, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // A failed response is ignored without a message, so the list keeps its previous items.
        if (body.isSuccess()) {
            if (response.url().contains("couponList")) {    //优惠券列表
                couponArray = JsonParser.parseJSONArray(CouponBody.class, body.getData());
                couponAdapter.setItems(couponArray);
            }
        }
    }
}
