/*
 * Shows comments in pages of 10, with pull-to-refresh and load-more. PAGE holds the last page
 * requested: refresh sets it to 1 and load adds 1. If a later page fails or the reply is not
 * successful, PAGE is stepped back so that the next load asks for the same page again. A reply for
 * page 1 replaces the list and later pages are appended. Both swipe indicators are cleared after
 * every reply.
 */
package com.smart.property.owner.mall;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.adapter.ProductCommentAdapter;
import com.smart.property.owner.mall.body.MerchantCommentArrayBody;

import java.util.List;

/**
 * 商品评论列表
 */
public class ProductCommentArrayActivity extends BaseAty implements SwipeRequestLayout.OnSwipeRefreshListener, SwipeRequestLayout.OnSwipeLoadListener {

    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;
    @ViewInject(R.id.recycler_comment)
    private RecyclerView recycler_comment;

    private MallApi mallApi;
    private ProductCommentAdapter commentAdapter;

    /**
     * One-based page counter shared by the swipe callbacks and the response handlers.
     */
    private int PAGE = 1;

    private String mProductID;
    private String mMerchantID;
    private static final String KEY_PRODUCT_ID = "productID";
    private static final String KEY_MERCHANT_ID = "merchantID";

    public static void startActivity(Context context, String id, String merchantId) {
        Intent intent = new Intent(context, ProductCommentArrayActivity.class);
        intent.putExtra(KEY_PRODUCT_ID, id);
        intent.putExtra(KEY_MERCHANT_ID, merchantId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_product_comment_array;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("评论列表");
        setStatusBarColor(R.color.color_white);
        mProductID = getIntent().getStringExtra(KEY_PRODUCT_ID);
        mMerchantID = getIntent().getStringExtra(KEY_MERCHANT_ID);
        mallApi = new MallApi();
        swipeLayout.setOnSwipeRefreshListener(this);
        swipeLayout.setOnSwipeLoadListener(this);
        initCommentRecyclerView();
    }

    private void initCommentRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ProductCommentArrayActivity.this);
        recycler_comment.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recycler_comment.getItemAnimator()).setSupportsChangeAnimations(false);
        commentAdapter = new ProductCommentAdapter(this);
        recycler_comment.setAdapter(commentAdapter);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        queryEvaluateList();
    }

    private void queryEvaluateList() {
        // The request is keyed by the merchant id with a page size of 10; the product id is not
        // sent.
        mallApi.evaluateList(mMerchantID, 10, PAGE, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            List<MerchantCommentArrayBody> commentArrayBodies = JsonParser.parseJSONArray(MerchantCommentArrayBody.class, body.getData());
            // A reply for page 1 replaces the list, so refreshing never leaves old rows in place.
            if (PAGE == 1) {
                commentAdapter.setItems(commentArrayBodies);
            } else {
                commentAdapter.addItems(commentArrayBodies);
            }
        } else {
            // Example: a load moves PAGE from 2 to 3 and the reply is not successful, so PAGE goes
            // back to 2 and the next load asks for page 3 again. Page 1 is never stepped below 1.
            if (PAGE > 1) {
                PAGE -= 1;
            }
        }
        // Both indicators are cleared whatever the outcome, because nothing records whether a
        // refresh or a load started the request.
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        if (PAGE > 1) {
            PAGE -= 1;
        }
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSwipeLoad() {
        // PAGE is raised before the request; the response handlers step it back if the page does
        // not arrive.
        PAGE += 1;
        queryEvaluateList();
    }

    @Override
    public void onSwipeRefresh() {
        // Resets to page 1 so that the reply replaces the list instead of appending to it.
        PAGE = 1;
        queryEvaluateList();
    }
}
