/*
 * Shows a bottom sheet with a LoopView of two sex options. On confirm, it returns the chosen label
 * and its type code through SelectSexListener; cancel only closes the dialog.
 */
package com.smart.property.owner.mine.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.dialog.Dialog;
import com.android.view.LoopView;
import com.smart.property.owner.R;
import com.smart.property.owner.widget.DefaultDialog;

import java.util.Arrays;

public class ShowSelectSexDialog extends DefaultDialog {
	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;

	@ViewInject(R.id.tv_define)
	private TextView tv_define;

	@ViewInject(R.id.sexLoopView)
	private LoopView sexLoopView;
	/**
	 * sexName and sexType are parallel: the same index gives a label and its code. Both arrays
	 * must keep the same length and order.
	 */
	private String[] sexName = {"男", "女"};
	private String[] sexType = {"1", "2"};

	private SelectSexListener listener;

	public ShowSelectSexDialog(Context context, SelectSexListener listener) {
		super(context);
		this.listener = listener;
		initView();
	}

	@Override
	protected void initView() {
		sexLoopView.setItems(Arrays.asList(sexName));

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		tv_define.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (listener != null) {
					// The LoopView's selected index picks from both arrays; for example, index 1
					// yields "女" with type "2". The dialog is dismissed before the listener runs.
					listener.onSelectSex(sexName[sexLoopView.getSelectedItem()], sexType[sexLoopView.getSelectedItem()]);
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
		return R.layout.view_select_sex_dialog;
	}

	/**
	 * 性别选择接口
	 */
	public interface SelectSexListener {
		void onSelectSex(String sex, String type);
	}
}
