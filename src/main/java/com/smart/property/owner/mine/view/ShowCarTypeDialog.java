/*
 * Shows a bottom sheet dialog that lists car types and reports the one the user taps. initView
 * builds one CarTypeBody per entry of the parallel Constants.CAR_TYPE_ID and CAR_TYPE_NAME arrays.
 * It hands them to an inner RecyclerAdapter that shows each name. On a tap, the dialog closes and
 * passes the tapped item to the CarTypeSelectListener.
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
import com.smart.property.owner.app.Constants;
import com.smart.property.owner.mine.body.CarTypeBody;
import com.smart.property.owner.widget.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

public class ShowCarTypeDialog extends DefaultDialog {

	@ViewInject(R.id.recycler_carType)
	RecyclerView recycler_carType;
	BaseActivity activity;
	CarTypeAdapter carTypeAdapter;

	private CarTypeSelectListener listener;

	public ShowCarTypeDialog(Context context, BaseActivity activity,
							 CarTypeSelectListener listener) {
		super(context);
		this.listener = listener;
		this.activity = activity;
		// Runs after activity is assigned, because initView needs it to build the adapter.
		initView();
	}

	@Override
	protected void initView() {
		recycler_carType.setLayoutManager(new LinearLayoutManager(mContext));
		carTypeAdapter = new CarTypeAdapter(activity);
		carTypeAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<CarTypeBody>() {
			@Override
			public void onItemClick(View view, List<CarTypeBody> list, int position) {
				// Dismisses first, then notifies the listener; a null listener is simply skipped.
				dismiss();
				if (listener != null) {
					listener.onSelectCarType(carTypeAdapter.getItem(position));
				}
			}
		});
		recycler_carType.setAdapter(carTypeAdapter);
		List<CarTypeBody> list = new ArrayList<>();
		// The loop length comes from the name array, so the ID array needs at least as many
		// entries. Entry i of each array forms item i.
		for (int i = 0; i < Constants.CAR_TYPE_NAME.length; i++) {
			list.add(new CarTypeBody(Constants.CAR_TYPE_ID[i], Constants.CAR_TYPE_NAME[i]));
		}
		carTypeAdapter.setItems(list);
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
		return R.layout.view_select_car_type;
	}

	/**
	 * 车型选择接口
	 */
	public interface CarTypeSelectListener {
		void onSelectCarType(CarTypeBody typeBody);
	}

	public class CarTypeAdapter extends RecyclerAdapter<CarTypeBody, CarTypeAdapter.ViewHolder> {

		public CarTypeAdapter(BaseActivity activity) {
			super(activity);
		}

		@Override
		public void onBindView(CarTypeAdapter.ViewHolder holder, final int position) {
			// Registers the row so that a tap reaches the click listener set in initView with this
			// position.
			addItemClick(holder.itemView, position);
			CarTypeBody item = getItem(position);
			holder.tv_carType.setText(item.carTypeName);
		}

		@Override
		public CarTypeAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(createView(R.layout.item_car_type, parent));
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
