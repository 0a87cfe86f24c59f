/*
 * Shows the password layout under a white status bar, adding nothing beyond the base activity's
 * hooks.
 */
package com.smart.property.owner.mine;

import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;

/**
 * 修改密码
 */
public class MobilePasswordActivity extends BaseAty
{
	@Override
	protected void onPrepare()
	{
		super.onPrepare();
		setStatusBarColor(R.color.color_white);
	}

	@Override
	protected int setContentLayoutById()
	{
		return R.layout.activity_modify_password;
	}
}
