/*
 * Sets a password for the phone number passed in the extras, in one of three flows chosen by the
 * start-location int. onClick checks both fields, then calls setRegisterPassword for registration
 * or setPassword for any other value. onHttpSucceed picks the follow-up from the same int:
 * registration and forgot-password show a toast and finish, while change-password logs the user
 * out and restarts at the login screen.
 */
package com.smart.property.owner.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.LoginApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;

/**
 * 设置密码。
 */

public class SettingPwdAty extends BaseAty {
    /**
     * Read with a default of -1; that value takes the setPassword path in onClick and matches no
     * branch on success, so no toast is shown and the screen does not finish.
     */
    private static final String KEY_START_LOCATION = "startLocation";
    public static final int START_REGISTER = 10000;
    public static final int START_FORGET_PASSWORD = 20000;
    public static final int START_CHANGE_PASSWORD = 30000;
    private static final String KEY_PHONE = "phone";
    private LoginApi loginApi;
    private String mPhone;
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;
    @ViewInject(R.id.et_confirm_pwd)
    private EditText et_confirm_pwd;

    private int mStartLocation;

    public static void startActivity(Context activity, String phone, int startLocation) {
        Intent intent = new Intent(activity, SettingPwdAty.class);
        intent.putExtra(KEY_START_LOCATION, startLocation);
        intent.putExtra(KEY_PHONE,phone);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_setting_pwd;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setStatusBarColor(R.color.color_white);
        loginApi = new LoginApi();

        // Null when the caller passed no phone; it is forwarded to LoginApi as it is.
        mPhone = getIntent().getStringExtra(KEY_PHONE);
        mStartLocation = getIntent().getIntExtra(KEY_START_LOCATION, -1);
    }

    @OnClick(R.id.btn_ok)
    private void onClick(View view) {
        switch (view.getId()) {

            // 确定
            case R.id.btn_ok:
                String pwd = et_pwd.getText().toString().trim();
                String confirmPwd = et_confirm_pwd.getText().toString().trim();
                if (pwd.isEmpty()) {
                    showToast("请输入新密码");
                    return;
                }
                // Bounds are inclusive and apply after trimming: "1234567" (7 characters) is
                // rejected, and 8 to 20 characters pass.
                if (pwd.length() < 8 || pwd.length() > 20) {
                    showToast("8-20位新密码");
                    return;
                }
                if (confirmPwd.isEmpty()) {
                    showToast("请输入确认密码");
                    return;
                }
                // The comparison is exact and case-sensitive, after both values are trimmed.
                if (!pwd.equals(confirmPwd)) {
                    showToast("两次密码不一致");
                    return;
                }
                // Forgot-password and change-password both use setPassword; only registration uses
                // setRegisterPassword.
                if (mStartLocation == START_REGISTER) {
                    loginApi.setRegisterPassword(mPhone, pwd, confirmPwd, this);
                } else {
                    loginApi.setPassword(mPhone, pwd, confirmPwd, this);
                }
                break;
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse httpResponse) {
        super.onHttpSucceed(httpResponse);
        Body body = JsonParser.parseJSONObject(Body.class, httpResponse.body());
        // The success branch is chosen by mStartLocation, not by URL, because this screen sends
        // only one kind of request.
        if (body.isSuccess()) {
            if (mStartLocation == START_REGISTER) {
                showToast("设置密码成功");
                finish();
            }else if (mStartLocation == START_FORGET_PASSWORD){
                showToast("找回密码成功");
                finish();
            }else if (mStartLocation == START_CHANGE_PASSWORD){
                showToast("修改密码成功");
                setLogin(false);
                Intent intent = new Intent(this, LoginAty.class);
                // CLEAR_TASK with NEW_TASK empties the whole back stack, so login becomes the only
                // activity without calling finish here; logged out, it shows its form.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            showToast(body.getMsg());
        }

    }
}
