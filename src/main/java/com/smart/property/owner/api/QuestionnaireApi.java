package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.smart.property.owner.utils.UserHelper;

/**
 * Questionnaires under the ownerApi questionnaire path. The caller tests "details" before
 * "topicList", so the topicList URL must not contain "details".
 */
public class QuestionnaireApi {

    public void pageQuery(int page, int limit, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("page", String.valueOf(page));
        params.add("limit", String.valueOf(limit));
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/questionnaire/pageQuery", params, listener);
    }

    public void details(String questionnaireId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("questionnaireId", questionnaireId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/questionnaire/details", params, listener);
    }

    public void topicList(String questionnaireId, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.add("questionnaireId", questionnaireId);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/questionnaire/topicList", params, listener);
    }

    /**
     * body is the JSON array of the answers, built by the caller and sent as the whole body.
     */
    public void subAnswer(String body, OnHttpListener listener) {
        RequestParams params = new RequestParams();
        params.addStringBody(body);
        params.addHeader("token", UserHelper.getLoginToken());
        params.add(6, "json");
        OkHttp.post("https://www.owner-service.example/ownerApi/questionnaire/subAnswer", params, listener);
    }
}
