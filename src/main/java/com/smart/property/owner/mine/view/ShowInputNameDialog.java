/*
 * Shows a dialog with a text field for a name and returns the trimmed text through
 * InputNameListener. Its size comes from getWidth and getHeight. Cancel only closes the dialog,
 * while confirm checks the input first.
 */
package com.smart.property.owner.mine.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.smart.property.owner.R;
import com.smart.property.owner.widget.DefaultDialog;

public class ShowInputNameDialog extends DefaultDialog {

	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;

	@ViewInject(R.id.tv_define)
	private TextView tv_define;

	@ViewInject(R.id.ev_name)
	private EditText ev_name;

	@ViewInject(R.id.tv_tips)
	private TextView tv_tips;

	private InputNameListener listener;

	public ShowInputNameDialog(Context context, InputNameListener listener) {
		super(context);
		this.listener = listener;
		initView();
	}

	@Override
	protected void initView() {
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tv_define.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = ev_name.getText().toString().trim();
				// Input made only of spaces trims to empty, so the tip appears and the dialog
				// stays open. A non-empty name hides the tip, closes the dialog and goes to the
				// listener if one is set.
				if (name.isEmpty()) {
					tv_tips.setVisibility(View.VISIBLE);
				} else {
					tv_tips.setVisibility(View.GONE);
					dismiss();
					if (listener != null) {
						listener.onInputName(name);
					}
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_input_name_dialog;
	}

	/**
	 * 昵称填写接口
	 */
	public interface InputNameListener {
		void onInputName(String name);
	}

	@Override
	public float getWidth() {
		return 0.72f;
	}

	@Override
	public int getHeight() {
		return 200;
	}
}
