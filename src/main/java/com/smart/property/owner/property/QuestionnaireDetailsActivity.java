/*
 * Shows a questionnaire's title and explanation and checks that it has topics before opening the
 * answer screen. onHttpRequest asks for the details, which fill the title and a WebView. Tapping
 * start asks for the topic list, and only a non-empty list opens QuestionnaireAnswerActivity with
 * the same id and closes this screen. Both replies arrive in onHttpSucceed and are told apart by
 * URL.
 */
package com.smart.property.owner.property;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.QuestionnaireApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.QuestionnaireAnswerBody;
import com.smart.property.owner.utils.DefaultUtils;

import java.util.List;

public class QuestionnaireDetailsActivity extends BaseAty {

    private static final String KEY_QUESTIONNAIRE_ID = "questionnaireID";

    @ViewInject(R.id.web_questionnaire)
    private WebView web_questionnaire;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    private QuestionnaireApi questionnaireApi;

    public static void startActivity(Context context, String questionnaireID) {
        Intent intent = new Intent(context, QuestionnaireDetailsActivity.class);
        intent.putExtra(KEY_QUESTIONNAIRE_ID, questionnaireID);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_questionnaire_details;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("问卷调查");
        setStatusBarColor(R.color.color_white);

        questionnaireApi = new QuestionnaireApi();

        web_questionnaire.setHorizontalScrollBarEnabled(false);
        web_questionnaire.setVerticalScrollBarEnabled(false);

    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // The id is read from the launching intent each time rather than stored in a field.
        questionnaireApi.details(getIntent().getStringExtra(KEY_QUESTIONNAIRE_ID), this);
    }

    @OnClick({R.id.btn_start})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // The topic list is fetched here only as a check; the answer screen fetches it
                // again for itself.
                questionnaireApi.topicList(getIntent().getStringExtra(KEY_QUESTIONNAIRE_ID), this);
                break;
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse httpResponse) {
        super.onHttpSucceed(httpResponse);
        Body body = JsonParser.parseJSONObject(Body.class, httpResponse.body());
        // Replies whose body is not successful are not acted on, and no message is shown for them.
        if (body.isSuccess()) {
            if (httpResponse.url().contains("details")) {
                // The explanation is wrapped by DefaultUtils.getHtmlData and loaded with a null
                // base URL, so it renders as a local UTF-8 HTML string.
                web_questionnaire.loadDataWithBaseURL(null, DefaultUtils.getHtmlData(body.dataMap().get("explain")), "text/html", "utf-8", null);
                tv_title.setText(body.dataMap().get("title"));
            } else if (httpResponse.url().contains("topicList")) {
                List<QuestionnaireAnswerBody> list = JsonParser.parseJSONArray(QuestionnaireAnswerBody.class, body.getData());
                if (list == null || list.size() == 0) {
                    showToast("后台未设置问卷");
                    return;
                }
                QuestionnaireAnswerActivity.startActivity(this, getIntent().getStringExtra(KEY_QUESTIONNAIRE_ID));
                // Finishing here takes this screen off the back stack, so going back from the
                // answer screen skips the details.
                finish();
            }
        }
    }
}
