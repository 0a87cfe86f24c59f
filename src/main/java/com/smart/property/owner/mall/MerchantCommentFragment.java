/*
 * Shows a merchant's reviews as a paged list that supports pull-to-refresh and load-more.
 * getInstance puts the merchant id into the fragment arguments, and onPrepare reads it back,
 * registers both swipe listeners and builds the list. onHttpRequest then asks for the current
 * page. The response handlers either replace or append items and then stop the swipe indicators.
 * The PAGE counter is shared by the swipe callbacks and the response handlers, and it is stepped
 * back when a later page cannot be loaded.
 */
package com.smart.property.owner.mall;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MallApi;
import com.smart.property.owner.app.BaseFgt;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mall.adapter.MerchantCommentAdapter;
import com.smart.property.owner.mall.body.MerchantCommentArrayBody;

import java.util.List;

/**
 * 商家评价
 */
public class MerchantCommentFragment extends BaseFgt implements
		SwipeRequestLayout.OnSwipeRefreshListener,
		SwipeRequestLayout.OnSwipeLoadListener {

	/**
	 * Bundle key that getInstance writes and onPrepare reads, so both must use this same constant.
	 */
	private static final String KEY_MERCHANT_ID = "merchantId";

	public static MerchantCommentFragment getInstance(final String merchantId) {
		MerchantCommentFragment fragment = new MerchantCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_MERCHANT_ID, merchantId);
		fragment.setArguments(bundle);
		return fragment;
	}

	private MallApi mallApi;

	@ViewInject(R.id.recycler_comment)
	private RecyclerView recycler_comment;

	@ViewInject(R.id.swipeLayout)
	private SwipeRequestLayout swipeLayout;

	private MerchantCommentAdapter commentAdapter;

	private String mMerchantID;
	/**
	 * Page index starting at 1; queryEvaluateList always requests 10 items per page.
	 */
	private int PAGE = 1;

	@Override
	protected void onPrepare() {
		super.onPrepare();
		mallApi = new MallApi();
		mMerchantID = getArguments().getString(KEY_MERCHANT_ID);

		swipeLayout.setOnSwipeLoadListener(this);
		swipeLayout.setOnSwipeRefreshListener(this);
		initCommentRecyclerView();
	}

	@Override
	public void onHttpRequest() {
		super.onHttpRequest();
		queryEvaluateList();
	}

	private void initCommentRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		// The next statement turns off change animations, so rows that are updated in place are
		// redrawn without the default fade.
		recycler_comment.setLayoutManager(layoutManager);
		((SimpleItemAnimator) recycler_comment.getItemAnimator())
				.setSupportsChangeAnimations(false);
		commentAdapter = new MerchantCommentAdapter(this);
		recycler_comment.setAdapter(commentAdapter);
	}

	private void queryEvaluateList() {
		mallApi.evaluateList(mMerchantID, 10, PAGE, this);
	}

	@Override
	public void onHttpSucceed(HttpResponse response) {
		super.onHttpSucceed(response);
		Body body = JsonParser.parseJSONObject(Body.class, response.body());
		// When the body does not report success, only a load-more page is rolled back; for
		// example, a failed page 3 sets PAGE to 2, so the next swipe asks for page 3 again.
		if (body.isSuccess()) {
			List<MerchantCommentArrayBody> children = JsonParser.parseJSONArray(
					MerchantCommentArrayBody.class, body.getData());
			// Page 1, from the first load or a refresh, replaces the whole list; any later page is
			// added to the end.
			if (PAGE == 1) {
				commentAdapter.setItems(children);
			} else {
				commentAdapter.addItems(children);
			}
		} else {
			if (PAGE > 1) {
				PAGE--;
			}
		}
		// Both indicators are stopped after every parsed response, whichever branch ran.
		if (swipeLayout != null) {
			swipeLayout.setLoading(false);
			swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onHttpFailure(HttpResponse response) {
		super.onHttpFailure(response);
		// Same rollback as an unsuccessful body, so PAGE never stays on a page that was not
		// received.
		if (PAGE > 1) {
			PAGE--;
		}
		if (swipeLayout != null) {
			swipeLayout.setLoading(false);
			swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onSwipeLoad() {
		// The page is advanced before the request; the response handlers undo this if the page
		// fails.
		PAGE++;
		queryEvaluateList();
	}

	@Override
	public void onSwipeRefresh() {
		// Resetting to 1 makes onHttpSucceed replace the list instead of appending to it.
		PAGE = 1;
		queryEvaluateList();
	}

	@Override
	protected int setContentLayoutById() {
		return R.layout.fragment_merchant_comment;
	}
}
