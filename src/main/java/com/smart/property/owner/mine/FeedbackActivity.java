/*
 * Collects a feedback form made of a type, a description and an 11-character phone number, and
 * submits it through MineApi. The radio group listener keeps mFeedBackType in step with the
 * checked button. The submit handler checks the fields in order and stops with a toast at the
 * first one that fails. onHttpSucceed parses the reply as Body and either closes the screen or
 * shows the server's message.
 */
package com.smart.property.owner.mine;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;

public class FeedbackActivity extends BaseAty {

    private MineApi          mineApi;
    @ViewInject(R.id.ev_content)
    private AppCompatEditText ev_content;
    @ViewInject(R.id.ev_mobile)
    private AppCompatEditText ev_mobile;
    @ViewInject(R.id.radio_group)
    private RadioGroup        radio_group;
    @ViewInject(R.id.radio_bug)
    private RadioButton       radio_bug;
    @ViewInject(R.id.radio_suggest)
    private RadioButton       radio_suggest;
    @ViewInject(R.id.radio_spit)
    private RadioButton       radio_spit;
    @ViewInject(R.id.radio_bad)
    private RadioButton       radio_bad;
    //缺陷（Bug）1、建议（Suggest）2、吐槽（Spit）3、差评（Bad）4
    private String mFeedBackType = "";

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("意见反馈");
        setStatusBarColor(R.color.color_white);
        mineApi = new MineApi();
        // When the content box can scroll in either direction, the parent is asked not to
        // intercept touches, so a drag scrolls the text rather than an enclosing container. The
        // request is released again on ACTION_UP.
        ev_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ev_content.canScrollVertically(1) || ev_content.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the EditText's own touch handling, such as cursor
                // placement and selection, in place.
                return false;
            }
        });
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id to the code string sent to the server; for example,
                // checking radio_spit sets "3". Any other id leaves the previous value unchanged.
                switch (checkedId) {
                    case R.id.radio_bug: {
                        mFeedBackType = "1";
                        break;
                    }
                    case R.id.radio_bad: {
                        mFeedBackType = "4";
                        break;
                    }
                    case R.id.radio_suggest: {
                        mFeedBackType = "2";
                        break;
                    }
                    case R.id.radio_spit: {
                        mFeedBackType = "3";
                        break;
                    }
                }
            }
        });

    }

    @OnClick(R.id.btn_submit)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // getCheckedRadioButtonId returns -1 while nothing in the group is checked, so the
            // type must be chosen before any text field is checked.
            if (radio_group.getCheckedRadioButtonId()==-1){
                showToast("请选择反馈类型");
                return;
            }
            String mContent = ev_content.getText().toString().trim();
            if (mContent.isEmpty()) {
                showToast("请输入详细描述内容");
                return;
            }
            String mMobile = ev_mobile.getText().toString().trim();
            if (mMobile.isEmpty()) {
                showToast("请输入手机号码");
                return;
            }
            // Only the length is tested, not the characters, so any 11-character entry such as
            // "12345678901" passes.
            if (mMobile.length()!=11){
                showToast("请输入正确的手机号码");
                return;
            }
            showLoadingDialog(LoadingMode.DIALOG);
            // This activity is passed as the callback, so the reply is handled in onHttpSucceed.
            mineApi.addFeedback(mMobile, mContent, mFeedBackType, this);
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // On success a thank-you toast is shown and the screen closes. Otherwise the server
        // message is shown and the form keeps its input for another attempt.
        if (body.isSuccess()) {
            showToast("感谢您的反馈!");
            finish();
        } else {
            showToast(body.getMsg());
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_feedback;
    }
}
