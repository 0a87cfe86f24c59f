/*
 * Registration screen in which the phone number and SMS code are checked on the device before
 * LoginApi is called. Sending a code and registering both come back through onHttpSucceed, which
 * tells the two apart by URL. The SMSTimer on the code button starts only after the server accepts
 * the SMS request. A successful registration opens SettingPwdAty in register mode with the phone
 * number and then finishes this screen.
 */
package com.smart.property.owner.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.SMSTimer;
import com.android.utils.StatusBar;
import com.smart.property.owner.R;
import com.smart.property.owner.api.LoginApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;

/**
 * 注册
 */

public class RegisterAty extends BaseAty {
    private LoginApi loginApi;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;
    @ViewInject(R.id.tv_login)
    private TextView tv_login;
    @ViewInject(R.id.tv_agreement)
    private TextView tv_agreement;
    @ViewInject(R.id.tv_pwd)
    private TextView tv_pwd;
    @ViewInject(R.id.tv_account)
    private TextView tv_account;
    @ViewInject(R.id.tv_code_get)
    private TextView tv_code_get;
    @ViewInject(R.id.cb_read)
    private CheckBox cb_read;
    /**
     * Bound to tv_code_get in onPrepare, started on a successful SMS send, and cancelled in
     * onDestroy.
     */
    private SMSTimer timer;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_register;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        loginApi = new LoginApi();
        setNavigationBarVisibility(View.GONE);
        StatusBar.setTranslucent(this);
        timer = new SMSTimer(tv_code_get);
    }

    /**
     * The switch handles the send-code, register, login and agreement views; a click with any
     * other id falls through and does nothing.
     */
    @OnClick({2131231550, 2131230874, 2131231570, 2131231612, 2131231638})
    private void onClick(View view) {
        switch (view.getId()) {
            // 发送验证码
            case R.id.tv_code_get:
                if (et_account.getText().toString().trim().isEmpty()){
                    showToast("输入手机号");
                    return;
                }
                // Only the trimmed length is checked: "1380013800" (10 characters) is rejected,
                // and any 11-character string passes.
                if (et_account.getText().toString().trim().length() != 11){
                    showToast("请输入正确的手机号");
                    return;
                }
                loginApi.sendVerifySMS(et_account.getText().toString().trim(), RegisterAty.this);
                break;
            // 注册
            case R.id.btn_register:
                // Checks run in this order: empty phone, length not 11, empty code, agreement not
                // ticked. The first failure shows a toast and returns, and the code's length is
                // never checked.
                String phone = et_account.getText().toString().trim();
                String code = et_pwd.getText().toString().trim();
                if (phone.isEmpty()) {
                    showToast("请输入手机号");
                    return;
                }
                if (phone.length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (code.isEmpty()) {
                    showToast("请输入短信验证码");
                    return;
                }
                if (!cb_read.isChecked()) {
                    showToast("请认真阅读并同意用户协议");
                    return;
                }
                loginApi.register(phone,code,this);
                break;

            case R.id.tv_login:
                startActivity(LoginAty.class);
                break;

            case R.id.tv_agreement:
                ProtocolActivity.startActivity(this, ProtocolActivity.START_USER_AGREEMENT);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown along with the activity so it no longer updates tv_code_get.
        timer.cancel();
    }

    @Override
    public void onHttpSucceed(HttpResponse httpResponse) {
        super.onHttpSucceed(httpResponse);
        Body body = JsonParser.parseJSONObject(Body.class, httpResponse.body());
        if (body.isSuccess()) {
            // A successful SMS response starts the countdown; a failed one falls to the else
            // branch and only shows the server message.
            if (httpResponse.url().contains("sendVerifySMS")) {
                showToast("验证码获取成功");
                timer.start();
            } else if (httpResponse.url().contains("login/register")) {
                showToast("注册成功");
                // The phone is read from the field again when the response arrives, so an edit
                // made after tapping register changes the number passed on.
                SettingPwdAty.startActivity(this,et_account.getText().toString().trim(),SettingPwdAty.START_REGISTER);
                finish();
            }
        } else {
            showToast(body.getMsg());
        }
    }
}
