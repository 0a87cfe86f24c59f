/*
 * Shows a paged list of merchants, filtered by an optional category id and name, with three
 * mutually exclusive sort options: overall, distance and rating. startActivity is the entry point;
 * it passes both filters as extras, and onPrepare reads them before the first request. Each sort
 * choice sets one of three strings, clears the other two, resets PAGE to 1 and refetches. Distance
 * refetches only once a value is picked in its dialog. Pull-to-refresh and load-more move PAGE,
 * and empty, unsuccessful or failed load-more responses step it back so the next pull retries the
 * same page.
 */
package com.smart.property.owner.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.StoreListAdapter;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.body.MerchantArrayBody;
import com.smart.property.owner.mall.view.SelectDistanceDialog;
import com.smart.property.owner.utils.UserHelper;

import java.util.List;

public class MerchantArrayActivity extends BaseAty implements SwipeRequestLayout.OnSwipeLoadListener, SwipeRequestLayout.OnSwipeRefreshListener {

    private static final String KEY_GOODS_TYPE_ID = "goodsTypeId";
    private static final String KEY_MERCHANT_NAME = "merchantName";
    @ViewInject(R.id.listView_merchant)
    private ListView listView_merchant;
    /* 综合排序 */
    @ViewInject(R.id.tv_sequence_complex)
    private CheckedTextView tv_sequence_complex;
    /* 距离排序 */
    @ViewInject(R.id.tv_sequence_distance)
    private CheckedTextView tv_sequence_distance;
    /* 评分排序 */
    @ViewInject(R.id.tv_sequence_score)
    private CheckedTextView tv_sequence_score;
    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;
    private StoreListAdapter merchantAdapter;
    private MallApi mallApi;
    /**
     * Created on first use and kept, so later taps show the same dialog instance.
     */
    private SelectDistanceDialog distanceDialog;
    //综合排序方式
    private String distanceSorting = "1";
    //筛选距离
    private String distanceContest = "";
    //评分排序方式
    private String ratingRank = "";
    //页码
    private int PAGE = 1;
    //商品分类ID
    private String mGoodsTypeID;
    //搜索名称
    private String mMerchantName;

    /**
     * Either argument may be null; MallSearchActivity passes null for the category and its query
     * as the name.
     */
    public static void startActivity(Context context, String goodsTypeId, String merchantName) {
        Intent intent = new Intent(context, MerchantArrayActivity.class);
        intent.putExtra(KEY_GOODS_TYPE_ID, goodsTypeId);
        intent.putExtra(KEY_MERCHANT_NAME, merchantName);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("商城");
        mallApi = new MallApi();
        swipeLayout.setOnSwipeRefreshListener(this);
        swipeLayout.setOnSwipeLoadListener(this);
        mGoodsTypeID = getIntent().getStringExtra(KEY_GOODS_TYPE_ID);
        mMerchantName = getIntent().getStringExtra(KEY_MERCHANT_NAME);

        setStatusBarColor(R.color.color_white);
        initMerchantListView();
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        queryMerchantArray();
    }

    private void initMerchantListView() {
        merchantAdapter = new StoreListAdapter(this);
        listView_merchant.setAdapter(merchantAdapter);
    }

    @OnClick({R.id.searchView, R.id.tv_sequence_complex, R.id.tv_sequence_distance, R.id.tv_sequence_score})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sequence_complex:
                // Toggles the overall sort between "1" when checked and "2" when unchecked, and
                // clears the distance and rating parameters so only one ordering is sent.
                tv_sequence_complex.setChecked(!tv_sequence_complex.isChecked());
                distanceSorting = tv_sequence_complex.isChecked() ? "1" : "2";
                distanceContest = "";
                ratingRank = "";
                tv_sequence_score.setChecked(false);
                tv_sequence_distance.setChecked(false);
                PAGE = 1;
                queryMerchantArray();
                break;
            case R.id.tv_sequence_distance:
                // Only opens the picker; no request goes out until a distance is chosen, and
                // dismissing the dialog leaves the toggled check state and the previous query in
                // place.
                showDistanceDialog();
                tv_sequence_distance.setChecked(!tv_sequence_distance.isChecked());
                tv_sequence_complex.setChecked(false);
                tv_sequence_score.setChecked(false);
                break;
            case R.id.tv_sequence_score:
                // Uses the same toggle scheme as the overall sort, with the result sent as the
                // rating order.
                tv_sequence_score.setChecked(!tv_sequence_score.isChecked());
                ratingRank = tv_sequence_score.isChecked() ? "1" : "2";
                distanceContest = "";
                distanceSorting = "";
                tv_sequence_complex.setChecked(false);
                tv_sequence_distance.setChecked(false);
                PAGE = 1;
                queryMerchantArray();
                break;
            case R.id.searchView:
                startActivity(MallSearchActivity.class);
                break;
        }
    }

    private void showDistanceDialog() {
        // The listener is attached once and writes straight into this activity's query fields.
        if (distanceDialog == null) {
            distanceDialog = new SelectDistanceDialog(this, new SelectDistanceDialog.SelectDistanceListener() {
                @Override
                public void onSelectDistance(String item) {
                    distanceContest = item;
                    ratingRank = "";
                    distanceSorting = "";
                    tv_sequence_complex.setChecked(false);
                    tv_sequence_score.setChecked(false);
                    // A new distance filter restarts from the first page, so the list is replaced.
                    PAGE = 1;
                    queryMerchantArray();
                }
            });
        }
        distanceDialog.show();
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // The indicators are stopped here for list responses and again below for every
            // response.
            if (response.url().contains("businessList")) {
                if (swipeLayout != null) {
                    swipeLayout.setLoading(false);
                    swipeLayout.setRefreshing(false);
                }
                List<MerchantArrayBody> mList = JsonParser.parseJSONArray(MerchantArrayBody.class, body.getData());
                if (PAGE == 1) {
                    merchantAdapter.setItems(mList);
                } else {
                    // An empty page past the first means the end was reached: if page 3 returns no
                    // rows, PAGE drops to 2 and the next load-more asks for page 3 again. A null
                    // list skips this rollback.
                    if (mList != null && mList.size() == 0) {
                        //没有更多数据 恢复页码
                        if (PAGE > 1) {
                            PAGE -= 1;
                        }
                    }
                    merchantAdapter.addItems(mList);
                }
            }
        } else {
            if (response.url().contains("businessList")) {
                // Unsuccessful list responses roll back the same way, and PAGE stays at 1 or
                // above.
                if (PAGE > 1) {
                    PAGE -= 1;
                }
            }
        }
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        if (response.url().contains("businessList")) {
            //请求失败 恢复页码
            if (PAGE > 1) {
                PAGE -= 1;
            }
        }
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    private void queryMerchantArray() {
        // Sends the current sort and filter strings, the stored location, the search name, a page
        // size of 10 and the current page; cleared options go out as empty strings.
        mallApi.businessList(distanceContest, distanceSorting, ratingRank, mGoodsTypeID,
                UserHelper.getLatitude(), UserHelper.getLongitude(), mMerchantName, 10, PAGE, this);
    }

    @Override
    public void onSwipeLoad() {
        // Incremented before the request, and the response handlers undo it if the page comes back
        // empty or fails.
        PAGE++;
        queryMerchantArray();
    }

    @Override
    public void onSwipeRefresh() {
        // Refresh keeps the current sort and filters and only resets the page.
        PAGE = 1;
        queryMerchantArray();
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_merchant_array;
    }
}
