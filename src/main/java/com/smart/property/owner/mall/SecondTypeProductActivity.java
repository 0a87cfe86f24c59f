/*
 * Shows a second-level goods category as swipeable tabs. The first tab, titled "推荐", uses the
 * category's own id, and one tab follows for each third-level category returned by
 * levelThreeGoodsType; every tab is a SecondTypeProductFgt built for its type id. The navigation
 * bar is hidden, and the back text view shows the category name and closes the screen when tapped.
 * onPrepare also sets a location listener that stores address, district and coordinates through
 * the helpers, then calls clearLocationListener, so it keeps one result.
 */
package com.smart.property.owner.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.flyco.tablayout.SlidingTabLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.FragmentAdapter;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.body.ThreeGoodsTypeBody;
import com.smart.property.owner.utils.LocationAddress;
import com.smart.property.owner.utils.LocationHelper;
import com.smart.property.owner.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级商品列表
 */
public class SecondTypeProductActivity extends BaseAty {

    @ViewInject(R.id.iv_back)
    private TextView iv_back;
    @ViewInject(R.id.slidingLayout)
    private SlidingTabLayout slidingLayout;
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;

    private MallApi mallApi;
    private String mGoodsTypeID;

    private static final String KEY_GOODS_TYPE_ID = "goodsTypeId";
    /**
     * Tab fragments in tab order; it is filled once, when the category reply arrives.
     */
    private List<BaseFgt> baseFgtList = new ArrayList<>();

    public static void startActivity(Context context, String goodsTypeId, String goodsTypeName) {
        Intent intent = new Intent(context, SecondTypeProductActivity.class);
        intent.putExtra(KEY_GOODS_TYPE_ID, goodsTypeId);
        // The name travels under a literal key and is read back in onPrepare to label the back
        // view.
        intent.putExtra("goodsTypeName", goodsTypeName);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_second_type_product;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        mallApi = new MallApi();
        mGoodsTypeID = getIntent().getStringExtra(KEY_GOODS_TYPE_ID);
        // The back view doubles as the page title, because the navigation bar is hidden just
        // below.
        iv_back.setText(getIntent().getStringExtra("goodsTypeName"));
        getNavigationBar().setVisibility(View.GONE);
        setStatusBarColor(R.color.colorWhite);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LocationHelper.getInstance().setLocationListener(aMapLocation -> {
            // City, district, street and street number are joined with no separator to form one
            // address string.
            LocationAddress.setAddress(aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum());
            UserHelper.setDistrict(aMapLocation.getDistrict());
            UserHelper.setLatitude(aMapLocation.getLatitude());
            UserHelper.setLongitude(aMapLocation.getLongitude());
            // Clearing the listener inside its own callback means only the first location result
            // is stored.
            LocationHelper.getInstance().clearLocationListener();
        });
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        mallApi.levelThreeGoodsType(mGoodsTypeID, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            List<ThreeGoodsTypeBody> threeGoodsTypeBodies = JsonParser.parseJSONArray(ThreeGoodsTypeBody.class, body.getData());
            // If the list is null, no tabs are created and the pager stays empty.
            if (threeGoodsTypeBodies != null) {
                //添加推荐
                ThreeGoodsTypeBody threeGoodsTypeItemBody = new ThreeGoodsTypeBody();
                // The added entry carries the parent category's id, so the first tab lists this
                // category's goods.
                threeGoodsTypeItemBody.setGoodsTypeId(mGoodsTypeID);
                threeGoodsTypeItemBody.setGoodsTypeName("推荐");
                threeGoodsTypeBodies.add(0, threeGoodsTypeItemBody);
                String[] titles = new String[threeGoodsTypeBodies.size()];
                for (int i = 0; i < threeGoodsTypeBodies.size(); i++) {
                    baseFgtList.add(SecondTypeProductFgt.getInstance(threeGoodsTypeBodies.get(i).getGoodsTypeId()));
                    titles[i] = threeGoodsTypeBodies.get(i).getGoodsTypeName();
                }
                // A limit equal to the page count keeps every tab fragment alive once created, so
                // switching tabs does not rebuild them.
                viewpager.setOffscreenPageLimit(threeGoodsTypeBodies.size());
                viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), baseFgtList));
                // The titles array has the same order as baseFgtList, so each title labels its own
                // fragment.
                slidingLayout.setViewPager(viewpager, titles);
            }
        }
    }
}
