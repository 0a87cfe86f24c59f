/*
 * Changes the account's phone number in two steps. tv_get_code sends a verification SMS to the
 * typed number and starts a countdown on that button once the send succeeds; btn_save then submits
 * the number with the code. A successful update writes the new number into the cached user info,
 * posts EventModifyUserInfo so the profile tab redraws, and closes the screen. A failed reply
 * shows the server message.
 */
package com.smart.property.owner.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.SMSTimer;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventModifyUserInfo;
import com.smart.property.owner.mine.body.UserInfoBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.UserHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号码
 */
public class ModifyMobileActivity extends BaseAty
{

	private MineApi mineApi;
	@ViewInject(R.id.tv_old_mobile)
	private TextView tv_old_mobile;
	@ViewInject(R.id.ev_input_newMobile)
	private AppCompatEditText ev_input_newMobile;
	@ViewInject(R.id.ev_input_code)
	private AppCompatEditText ev_input_code;
	@ViewInject(R.id.newMobile)
	private TextView newMobile;
	@ViewInject(R.id.code)
	private TextView code;
	@ViewInject(R.id.tv_get_code)
	private TextView tv_get_code;
	/**
	 * Countdown bound to tv_get_code; it is started only after a successful send and cancelled in
	 * onDestroy.
	 */
	private SMSTimer timer;
	@Override
	protected void onPrepare()
	{
		super.onPrepare();
		mineApi = new MineApi();
		timer=new SMSTimer(tv_get_code);
		setStatusBarColor(R.color.color_white);
		userInfoBody= UserHelper.getUserInfo();
		if (userInfoBody!=null){
			tv_old_mobile.setText(DefaultUtils.maskPhone(userInfoBody.getPhone()));
		}
	}

	/**
	 * Cached user info read in onPrepare; it is null when UserHelper holds none.
	 */
	UserInfoBody userInfoBody;
	@OnClick({R.id.btn_save, R.id.tv_get_code})
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_save://保存
				String mobile = ev_input_newMobile.getText().toString().trim();
				String code = ev_input_code.getText().toString().trim();
				if (mobile.isEmpty())
				{
					showToast("请输入手机号");
					return;
				}
				// Only the length is checked: any 11-character text passes, while 10 or 12
				// characters are rejected.
				if (mobile.length()!=11){
					showToast("请输入正确的手机号");
					return;
				}
				if (code.isEmpty())
				{
					showToast("请输入短信验证码");
					return;
				}
				// The dialog is closed in onHttpSucceed, which also runs for the SMS reply.
				showLoadingDialog(LoadingMode.DIALOG);
				mineApi.updatePhone(mobile,code,this);
				break;
			case R.id.tv_get_code://获取验证码


				if (ev_input_newMobile.getText().toString().trim().isEmpty()){
					showToast("输入手机号");
					return;
				}
				if (ev_input_newMobile.getText().toString().trim().length()!=11){
					showToast("请输入正确的手机号");
					return;
				}
				mineApi.sendVerifySMS(ev_input_newMobile.getText().toString().trim(),this);

				break;
		}
	}

	@Override
	public void onHttpSucceed(HttpResponse response) {
		super.onHttpSucceed(response);
		dismissLoadingDialog();
		Body body= JsonParser.parseJSONObject(Body.class,response.body());
		if (body.isSuccess()){
			if (response.url().contains("sendVerifySMS")){
				showToast("验证码获取成功");
				timer.start();//开启计时器
			}else if (response.url().contains("updPhone")){
				showToast("修改成功");
				// Re-read in case nothing was cached when the screen opened.
				if (userInfoBody==null){
					userInfoBody=UserHelper.getUserInfo();
				}
				if (userInfoBody!=null){
					// The new number comes from the field's text at the moment the reply arrives.
					userInfoBody.setPhone(ev_input_newMobile.getText().toString().trim());
					EventBus.getDefault().post(new EventModifyUserInfo(userInfoBody, EventModifyUserInfo.TYPE_MOBILE));
				}
				finish();
			}
		}else {
			showToast(body.getMsg());
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		timer.cancel();
	}

	@Override
	protected int setContentLayoutById()
	{
		return R.layout.activity_modify_mobile;
	}
}
