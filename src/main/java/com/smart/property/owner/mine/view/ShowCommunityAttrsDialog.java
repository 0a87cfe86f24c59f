/*
 * Shows a bottom sheet list of community attribute records, each labelled by its resource number.
 * It reports the tapped record together with a query type supplied by the caller. The list and
 * query type come from the constructor or from setAttrsData, and the listener is set separately
 * through setAttrsSelectListener. A tap closes the dialog and calls that listener with the item
 * and the current mQueryType.
 */
package com.smart.property.owner.mine.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.dialog.Dialog;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mine.body.CommunityAttrsBody;
import com.smart.property.owner.widget.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

public class ShowCommunityAttrsDialog extends DefaultDialog {

	@ViewInject(R.id.recycler_community)
	private RecyclerView recycler_community;
	/**
	 * Starts as an empty list; the constructor and setAttrsData replace it with the caller's list.
	 */
	private List<CommunityAttrsBody> showAttrsList = new ArrayList<>();
	private CommunityAttrsAdapter communityAttrsAdapter;
	private CommunityAttrsSelectListener attrsSelectListener;
	/**
	 * A value from the caller, handed back unchanged with each selection.
	 */
	private int mQueryType;
	private BaseActivity activity;

	/**
	 * Lets an existing dialog be reused for another list and query type. The null check skips the
	 * refresh when the adapter has not been built yet.
	 */
	public void setAttrsData(List<CommunityAttrsBody> showAttrsList, int mQueryType) {
		this.showAttrsList = showAttrsList;
		this.mQueryType = mQueryType;
		if (communityAttrsAdapter != null) {
			communityAttrsAdapter.setItems(showAttrsList);
		}
	}

	public ShowCommunityAttrsDialog(Context context, BaseActivity activity,
									List<CommunityAttrsBody> showAttrsList, int mQueryType) {
		super(context);
		this.showAttrsList = showAttrsList;
		this.activity = activity;
		this.mQueryType = mQueryType;
		// Runs after activity and the list are assigned, since initView builds and fills the
		// adapter from both.
		initView();
	}

	@Override
	protected void initView() {
		communityAttrsAdapter = new CommunityAttrsAdapter(activity);
		recycler_community.setLayoutManager(new LinearLayoutManager(mContext));
		recycler_community.setAdapter(communityAttrsAdapter);
		communityAttrsAdapter.setItems(showAttrsList);
		communityAttrsAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<CommunityAttrsBody>() {
			@Override
			public void onItemClick(View view, List<CommunityAttrsBody> list, int position) {
				dismiss();
				if (attrsSelectListener != null) {
					// Takes the item from the list the adapter passes to the callback. It pairs
					// the item with mQueryType as it stands at tap time, so a later setAttrsData
					// changes the type reported.
					attrsSelectListener.onCommunityAttrs(list.get(position), mQueryType);
				}
			}
		});
	}

	@Override
	public int getGravity() {
		return Gravity.BOTTOM;
	}

	@Override
	public int getAnimations() {
		return Dialog.ANIM_BOTTOM;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_select_community_attrs;
	}

	public void setAttrsSelectListener(CommunityAttrsSelectListener attrsSelectListener) {
		this.attrsSelectListener = attrsSelectListener;
	}

	/**
	 * 小区属性选择接口
	 */
	public interface CommunityAttrsSelectListener {
		void onCommunityAttrs(CommunityAttrsBody item, int mQueryType);
	}

	public class CommunityAttrsAdapter extends RecyclerAdapter<CommunityAttrsBody, CommunityAttrsAdapter.ViewHolder> {

		public CommunityAttrsAdapter(BaseActivity activity) {
			super(activity);
		}

		@Override
		public void onBindView(ViewHolder holder, final int position) {
			addItemClick(holder.itemView, position);
			CommunityAttrsBody item = getItem(position);
			// The row reuses the car type item layout and its tv_carType view to show the resource
			// number.
			holder.tv_carType.setText(item.getResourceNumber());
		}

		@Override
		public CommunityAttrsAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
			return new CommunityAttrsAdapter.ViewHolder(createView(R.layout.item_car_type, parent));
		}

		public class ViewHolder extends RecyclerAdapter.ViewHolder {

			@ViewInject(R.id.tv_carType)
			TextView tv_carType;

			public ViewHolder(View root) {
				super(root);
			}
		}
	}
}
