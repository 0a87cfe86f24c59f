/*
 * Certifies the user as a property owner through a phone number and an SMS code. The get-code tap
 * checks the number and requests a code; the countdown starts only once the server confirms it
 * sent the code. Submit checks the number and code and calls ownerCertification. A successful
 * result either opens community details in add mode with the same number or shows a success toast,
 * and the screen closes in both cases. The countdown is cancelled in onDestroy.
 */
package com.smart.property.owner.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.SMSTimer;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;

/**
 * 业主认证。
 */
public class CommunityAuthenticateActivity extends BaseAty {

    @ViewInject(R.id.evAuthenticateMobile)
    private EditText evAuthenticateMobile;

    @ViewInject(R.id.evAuthenticateMobileCode)
    private EditText evAuthenticateMobileCode;

    @ViewInject(R.id.tvAuthenticateGetCode)
    private TextView tvAuthenticateGetCode;

    private MineApi mineApi;

    private SMSTimer smsTimer;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("业主认证");
        mineApi = new MineApi();
        // The countdown is tied to the get-code view, the same view the user taps to request a
        // code.
        smsTimer = new SMSTimer(tvAuthenticateGetCode);
        setStatusBarColor(R.color.color_white);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_community_authenticate;
    }

    @OnClick({R.id.tvAuthenticateGetCode, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAuthenticateGetCode: // 获取短信验证码
                // A code is requested only for a non-empty number of exactly 11 characters;
                // otherwise a toast explains the problem.
                if (evAuthenticateMobile.getText().toString().trim().isEmpty()) {
                    showToast("输入手机号");
                } else if (evAuthenticateMobile.getText().toString().trim().length() != 11) {
                    showToast("请输入正确的手机号");
                } else {
                    mineApi.sendVerifySMS(evAuthenticateMobile.getText().toString().trim(), this);
                }
                break;
            case R.id.btn_submit: // 提交认证
                String mobile = evAuthenticateMobile.getText().toString().trim();
                String mobileCode = evAuthenticateMobileCode.getText().toString().trim();
                if (mobile.isEmpty()) {
                    showToast("请输入手机号");
                } else if (mobile.length() != 11) {
                    showToast("请输入正确的手机号");
                } else if (mobileCode.isEmpty()) {
                    showToast("请输入短信验证码");
                } else {
                    // The number and code are sent only after all three checks pass, so an
                    // 11-character number with an empty code is rejected here.
                    mineApi.ownerCertification(mobile, mobileCode, this);
                }
                break;
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("sendVerifySMS")) {
                showToast("验证码获取成功");
                // The countdown starts only after the server reports success, so a failed send
                // leaves the view free to tap again.
                smsTimer.start();
            } else if (response.url().contains("myInfo/ownerCertification")) {
                // type值为1时，进入小区详情继续认证；否则直接提示认证成功。
                if (body.dataMap().get("type").equals("1")) {
                    // The trimmed number is passed on so the community details screen can keep
                    // using it.
                    CommunityDetailsActivity.startActivity(this, CommunityDetailsActivity.START_ADD_COMMUNITY, evAuthenticateMobile.getText().toString().trim());
                } else {
                    showToast("认证成功");
                }
                // The screen closes after either result; on failure it stays open with the server
                // message instead.
                finish();
            }
        } else {
            showToast(body.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because the timer exists only after onPrepare has run; cancelling stops the
        // countdown on the get-code view.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        super.onDestroy();
    }

}
