/*
 * Settings screen: shows the app version and routes each row to its screen. Account deletion asks
 * for confirmation first and calls destroyAccount only when the right button is pressed. That call
 * is the only request this activity sends, so any successful reply signs the user out through
 * loginOut, and a failed one shows the server message.
 */
package com.smart.property.owner.mine;

import android.view.View;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.manager.ActivityManager;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.App;
import com.android.utils.DataStorage;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.SPO;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.main.ForgetPwdAty;
import com.smart.property.owner.main.LoginAty;
import com.smart.property.owner.main.SettingPwdAty;
import com.smart.property.owner.widget.PromptDialog;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class SettingActivity extends BaseAty {
    @ViewInject(R.id.tv_version)
    private TextView tv_version;


    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("设置");
        setStatusBarColor(R.color.color_white);
        tv_version.setText("版本" + App.getVersionName(this));
    }

    @OnClick({R.id.btn_loginOut, R.id.tv_modify_password, R.id.tv_modify_mobile, R.id.tv_account_destroy,R.id.tv_feedback,R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_loginOut:
                loginOut();
                break;
            case R.id.tv_modify_password://修改密码
                // Password change reuses the forgot-password screen in its change mode.
                ForgetPwdAty.startActivity(this,SettingPwdAty.START_CHANGE_PASSWORD);
                break;
            case R.id.tv_modify_mobile://修改手机号码
                startActivity(ModifyMobileActivity.class);
                break;
            case R.id.tv_account_destroy:
                // Any other dialog button closes the dialog without sending anything.
                new PromptDialog().setContent("是否注销账号？?").setPromptListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onButtonListener(int id) {
                        if (id == PromptDialog.BTN_RIGHT) {
                            new MineApi().destroyAccount(SettingActivity.this);
                        }
                    }
                }).show(getSupportFragmentManager(), PromptDialog.class.getName());
                break;
            case R.id.tv_feedback:
                startActivity(FeedbackActivity.class);
                break;

        }
    }


    /**
     * Signs out: used by 退出登录 and after the account is deleted.
     */
    private void loginOut() {
        // The login flag is cleared and every tracked activity is removed before push is turned
        // off; only then does this screen finish and LoginAty open.
        setLogin(false);
        ActivityManager.getInstance().removeAllActivity();
        // Disabling push and deleting the alias report back through empty callbacks, so sign-out
        // goes on whether or not they succeed.
        PushAgent.getInstance(this).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onFailure(String s, String s1) {
            }
        });
        // The alias saved under the key alias is removed with the alias type owner.
        PushAgent.getInstance(this).deleteAlias(DataStorage.with(SPO.app).getString("alias", ""), "owner", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, final String s) {

            }
        });
        finish();
        startActivity(LoginAty.class);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // A successful account-deletion reply ends the session the same way a normal sign-out
        // does.
        if (body.isSuccess()) {
            loginOut();
        } else {
            showToast(body.getMsg());
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_setting;
    }
}
