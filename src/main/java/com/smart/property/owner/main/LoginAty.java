/*
 * Login screen offering password login or SMS-code login, switched by a toggle that rewrites
 * labels, hints and input types. On start a logged-in user is sent to MainAty, saved credentials
 * are prefilled, and runtime permissions are requested. Once they are granted, a one-shot location
 * listener stores the address, district and coordinates in LocationAddress and UserHelper. The
 * login button checks the fields and the agreement box, shows a loading dialog and calls the
 * matching LoginApi method. onHttpSucceed routes replies by URL: an SMS reply starts the
 * countdown, and a login reply stores the session, enables push, may save the credentials and
 * opens MainAty.
 */
package com.smart.property.owner.main;

import android.Manifest;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.android.utils.SMSTimer;
import com.android.utils.StatusBar;
import com.smart.property.owner.R;
import com.smart.property.owner.api.LoginApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.SPO;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.LoginBody;
import com.smart.property.owner.utils.LocationAddress;
import com.smart.property.owner.utils.LocationHelper;
import com.smart.property.owner.utils.UserHelper;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

public class LoginAty extends BaseAty {

    @ViewInject(R.id.et_account)
    private EditText et_account;

    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;

    @ViewInject(R.id.cb_read)
    private CheckBox cb_read;
    @ViewInject(R.id.iv_logo)
    private ImageView iv_logo;

    @ViewInject(R.id.tv_forget)
    private TextView tv_forget;

    @ViewInject(R.id.tv_code)
    private TextView tv_code;

    @ViewInject(R.id.tv_account)
    private TextView tv_account;

    @ViewInject(R.id.tv_pwd)
    private TextView tv_pwd;

    @ViewInject(R.id.tv_code_get)
    private TextView tv_code_get;

    @ViewInject(R.id.check_save)
    private CheckBox check_save;
    /**
     * Mode codes compared against type with ==; type starts at LOGIN_PASSWORD, so the first toggle
     * tap switches to code login.
     */
    private int LOGIN_MOBILE = 0;

    private int LOGIN_PASSWORD = 1;
    /**
     * 手机号登录 0 , 密码登录 1
     */
    private int type = LOGIN_PASSWORD;

    private SMSTimer timer;
    private LoginApi loginApi;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_login;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // isLogin comes from the base class; when it reports true, MainAty is opened and this
        // activity is finished.
        if (isLogin()) {
            startActivity(MainAty.class);
            finish();
        }
        loginApi = new LoginApi();
        setNavigationBarVisibility(View.GONE);
        StatusBar.setTranslucent(this);
        timer = new SMSTimer(tv_code_get);
        String loginMobile = DataStorage.with(SPO.app).getString("loginMobile", "");
        String loginPassword = DataStorage.with(SPO.app).getString("loginPassword", "");
        // Credentials are prefilled only when both saved values are non-empty; they are written
        // only after a successful password login with the save box checked.
        if (loginMobile != null && !loginMobile.isEmpty() && loginPassword != null && !loginPassword.isEmpty())
        {

            et_account.setText(loginMobile);
            et_pwd.setText(loginPassword);

        }
        // Asks for storage, location, camera and microphone permissions; the location lookup
        // starts only from onRequestPermissionsSucceed.
        checkRunTimePermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO});
    }

    @OnClick({R.id.btn_login, R.id.tv_agreement, R.id.tv_code_get, R.id.tv_code, R.id.tv_forget, R.id.tv_register})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                startActivity(RegisterAty.class);
                break;
            case R.id.tv_agreement:
                ProtocolActivity.startActivity(this, ProtocolActivity.START_USER_AGREEMENT);
                break;
            case R.id.tv_code:
                // Each tap flips the mode and then reapplies the matching form, for example from
                // password (1) to code (0).
                if (type == LOGIN_PASSWORD) {
                    type = LOGIN_MOBILE;
                } else {
                    type = LOGIN_PASSWORD;
                }
                switchLoginType(type);
                break;
            case R.id.tv_forget:
                ForgetPwdAty.startActivity(this, SettingPwdAty.START_FORGET_PASSWORD);
                break;
            case R.id.tv_code_get:
                // The account field must be an 11-character phone number here; the countdown
                // starts only after the server confirms the send in onHttpSucceed.
                if (et_account.getText().toString().trim().isEmpty()) {
                    showToast("输入手机号");
                    return;
                }
                if (et_account.getText().toString().trim().length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                loginApi.sendVerifySMS(et_account.getText().toString().trim(), this);
                break;
            case R.id.btn_login:
                String account = et_account.getText().toString().trim();
                String secret = et_pwd.getText().toString().trim();
                if (account.isEmpty()) {
                    showToast(type == LOGIN_MOBILE ? "请输入手机号" : "请输入登录账号");
                    return;
                }
                if (secret.isEmpty()) {
                    showToast(type == LOGIN_MOBILE ? "请输入验证码" : "请输入登录密码");
                    return;
                }
                // The agreement box must be ticked in both modes before any request goes out.
                if (!cb_read.isChecked()) {
                    showToast("请认真阅读并同意用户协议");
                    return;
                }
                showLoadingDialog(LoadingMode.DIALOG);
                if (loginApi != null) {
                    // The mode picks the endpoint; onHttpSucceed recognises the reply by the
                    // matching pwdLogin or codeLogin path.
                    if (type == LOGIN_MOBILE) {
                        loginApi.codeLogin(account, secret, this);
                    } else {
                        loginApi.passwordLogin(account, secret, this);
                    }
                }
                break;
        }
    }

    /**
     * Reconfigures the form for the given mode and clears the secret field in both branches, so a
     * typed code never carries over as a password or the reverse. In code mode the save box is
     * hidden and unchecked, so a code login never stores credentials.
     */
    private void switchLoginType(int type) {
        if (type == LOGIN_MOBILE) {
            tv_account.setText("手机号");
            tv_pwd.setText("验证码");
            et_account.setHint("请输入手机号");
            et_pwd.setHint("请输入验证码");
            et_pwd.setText("");
            et_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv_code_get.setVisibility(View.VISIBLE);
            tv_code.setText("密码登录");
            tv_forget.setVisibility(View.GONE);
            check_save.setVisibility(View.INVISIBLE);
            check_save.setChecked(false);
        }
        if (type == LOGIN_PASSWORD) {
            tv_account.setText("账号");
            tv_pwd.setText("密码");
            et_account.setHint("请输入登录账号");
            et_pwd.setHint("请输入登录密码");
            tv_code.setText("验证码登录");
            et_pwd.setText("");
            tv_code_get.setVisibility(View.GONE);
            tv_forget.setVisibility(View.VISIBLE);
            check_save.setVisibility(View.VISIBLE);
            check_save.setChecked(true);
        }
        // Final input type: masked text in password mode and plain numbers otherwise, replacing
        // the number type set in the first branch.
        et_pwd.setInputType(type == LOGIN_PASSWORD ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        // The listener removes itself after the first fix, so the values are stored once per
        // permission grant.
        LocationHelper.getInstance().setLocationListener(aMapLocation -> {
            // The address is city, district, street and street number joined with no separators.
            LocationAddress.setAddress(aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum());
            UserHelper.setDistrict(aMapLocation.getDistrict());
            UserHelper.setLatitude(aMapLocation.getLatitude());
            UserHelper.setLongitude(aMapLocation.getLongitude());
            LocationHelper.getInstance().clearLocationListener();
        });
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        // Dismissed first, so every reply, whether success or server error, closes the loading
        // dialog.
        dismissLoadingDialog();
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("sendVerifySMS")) {
                showToast("验证码获取成功");
                timer.start();
            } else if (response.url().contains("login/pwdLogin") || response.url().contains("login/codeLogin")) {
                showToast("登录成功");
                // Token and auth state come from the data object parsed as LoginBody; the same
                // data is parsed again as a generic object for setUserInfo.
                LoginBody loginBody = JsonParser.parseJSONObject(LoginBody.class, body.getData());
                UserHelper.setLoginToken(loginBody.getToken());
                UserHelper.setAuthState(loginBody.getAuthState());

                // 开启友盟推送
                PushAgent.getInstance(this).enable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                    }
                });
                setUserInfo(JsonParser.parseJSONObject(body.getData()));

                // Credentials are kept only after a password login with the save box checked; code
                // logins never overwrite them.
                if (response.url().contains("login/pwdLogin")) {
                    if (check_save.isChecked()) {
                        DataStorage.with(SPO.app).put("loginMobile", et_account.getText().toString().trim());
                        DataStorage.with(SPO.app).put("loginPassword", et_pwd.getText().toString().trim());
                    }
                }
                // Marks the session as logged in before opening MainAty; this activity stays on
                // the back stack because it is not finished here.
                setLogin(true);
                startActivity(MainAty.class);
            }
        } else {
            showToast(body.getMsg());
        }
    }
}
