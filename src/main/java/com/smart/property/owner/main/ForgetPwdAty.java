/*
 * Runs the first step of password recovery or change: the user proves a phone number with an SMS
 * code, and on success the screen hands off to SettingPwdAty. The caller picks the mode through
 * the start-location extra. That mode sets the title, and in change mode it also fills the phone
 * from the stored user info and locks the field. Clicks validate the inputs and send LoginApi
 * requests with this activity as the callback. onHttpSucceed tells the two replies apart by URL
 * substring and passes the start location on to the next screen.
 */
package com.smart.property.owner.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.SMSTimer;
import com.android.view.ShapeButton;
import com.smart.property.owner.R;
import com.smart.property.owner.api.LoginApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mine.body.UserInfoBody;
import com.smart.property.owner.utils.UserHelper;

public class ForgetPwdAty extends BaseAty {
    public static final String KEY_START_LOCATION = "startLocation";

    @ViewInject(R.id.btn_next)
    private ShapeButton btn_next;

    @ViewInject(R.id.et_phone)
    private EditText et_phone;

    @ViewInject(R.id.et_code)
    private EditText et_code;

    @ViewInject(R.id.tv_code_get)
    private TextView tv_code_get;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    private SMSTimer timer;
    private LoginApi loginApi;
    /**
     * Mode read from the intent, -1 when absent; it is forwarded unchanged to SettingPwdAty after
     * a successful code check.
     */
    private int mStartLocation;

    /**
     * Pass SettingPwdAty.START_FORGET_PASSWORD or START_CHANGE_PASSWORD; any other value leaves
     * the title unset and the phone field editable.
     */
    public static void startActivity(Context context, int startLocation) {
        Intent intent = new Intent(context, ForgetPwdAty.class);
        intent.putExtra(KEY_START_LOCATION, startLocation);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_forget_pwd;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setStatusBarColor(R.color.color_white);
        loginApi = new LoginApi();
        timer = new SMSTimer(tv_code_get);
        mStartLocation = getIntent().getIntExtra(KEY_START_LOCATION, -1);
        if (mStartLocation == SettingPwdAty.START_FORGET_PASSWORD) {
            tv_title.setText("找回密码");
        } else if (mStartLocation == SettingPwdAty.START_CHANGE_PASSWORD) {
            tv_title.setText("修改密码");
            // In change mode the number comes from the logged-in user and cannot be edited; if no
            // user info is stored the field stays empty and locked, so every click below stops at
            // the empty-phone toast.
            et_phone.setEnabled(false);
            UserInfoBody userInfoBody = UserHelper.getUserInfo();
            if (userInfoBody != null) {
                et_phone.setText(userInfoBody.getPhone());
            }
        }
    }

    @OnClick({R.id.btn_next, R.id.tv_code_get})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code_get:
                // A number passes only if, after trimming, it has exactly 11 characters; a
                // 10-character entry shows the wrong-number toast and no SMS is sent.
                if (et_phone.getText().toString().trim().isEmpty()) {
                    showToast("请输入手机号");
                } else if (et_phone.getText().toString().trim().length() != 11) {
                    showToast("请输入正确的手机号");
                } else {
                    loginApi.sendVerifySMS(et_phone.getText().toString().trim(), this);
                    timer.start();
                }
                break;
            case R.id.btn_next:
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                if (phone.isEmpty()) {
                    showToast("请输入手机号");
                } else if (phone.length() != 11) {
                    showToast("请输入正确的手机号");
                } else if (code.isEmpty()) {
                    showToast("请输入短信验证码");
                } else {
                    // Only the code check is sent here; moving on to SettingPwdAty waits for a
                    // successful retrieveCheck reply in onHttpSucceed.
                    loginApi.retrieveCheck(phone, code, this);
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Replies are told apart by a substring of the request URL, so renaming an endpoint
            // path breaks this dispatch.
            if (response.url().contains("sendVerifySMS")) {
                showToast("验证码获取成功");
                timer.start();
            } else if (response.url().contains("retrieveCheck")) {
                // The phone is read again from the field and the mode passed on; finish removes
                // this step from the back stack.
                SettingPwdAty.startActivity(this, et_phone.getText().toString().trim(), mStartLocation);
                finish();
            }
        } else {
            showToast(body.getMsg());
        }
    }
}
