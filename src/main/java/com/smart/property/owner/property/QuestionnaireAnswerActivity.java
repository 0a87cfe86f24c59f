/*
 * Shows the topics of one questionnaire as choice lists and sends the resident's answers. The
 * questionnaire id arrives in the launching intent, onHttpRequest fetches its topics, and
 * onHttpSucceed turns each topic's up-to-four choice strings into option rows for the adapter. A
 * submit tap needs a house number and a selection on every topic; isAllSelect both checks this and
 * fills submitBodyList, which the submit request then sends. Both replies come back through
 * onHttpSucceed and are told apart by the request URL.
 */
package com.smart.property.owner.property;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.QuestionnaireAnswerAdapter;
import com.smart.property.owner.api.QuestionnaireApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.AnswerOptionsBody;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.QuestionnaireAnswerBody;
import com.smart.property.owner.body.QuestionnaireSubmitBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.widget.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireAnswerActivity extends BaseAty {

    /**
     * Extra key that startActivity writes and onPrepare reads back, so both sides must use this
     * same string.
     */
    private static final String KEY_QUESTIONNAIRE_ID = "questionnaireID";

    @ViewInject(R.id.recycler_answer)
    private RecyclerView recycler_answer;

    @ViewInject(R.id.btn_submit)
    private AppCompatButton btn_submit;

    @ViewInject(R.id.ev_houseNumber)
    private EditText ev_houseNumber;

    @ViewInject(R.id.houseGroup)
    private ConstraintLayout houseGroup;

    @ViewInject(R.id.tv_answer_number)
    private TextView tv_answer_number;

    private QuestionnaireAnswerAdapter questionnaireAnswerAdapter;
    private QuestionnaireApi questionnaireApi;
    private String mQuestionnaireID;

    /**
     * Rebuilt from the adapter's selections by each call to isAllSelect, so it only reflects the
     * state at the last submit tap.
     */
    private List<QuestionnaireSubmitBody> submitBodyList = new ArrayList<>();

    /**
     * Launch helper; the id given here is what onPrepare stores in mQuestionnaireID and
     * onHttpRequest asks topics for.
     */
    public static void startActivity(Context context, String questionnaireID) {
        Intent intent = new Intent(context, QuestionnaireAnswerActivity.class);
        intent.putExtra(KEY_QUESTIONNAIRE_ID, questionnaireID);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_questionnaire_answer;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("问卷调查");
        setStatusBarColor(R.color.color_white);
        // Read before any request so that onHttpRequest has the id to send.
        mQuestionnaireID = getIntent().getStringExtra(KEY_QUESTIONNAIRE_ID);
        initCommunityVoteRecyclerView();

        questionnaireApi = new QuestionnaireApi();

        btn_submit.setOnClickListener(view -> {
            String houseNumber = ev_houseNumber.getText().toString().trim();
            if (houseNumber.isEmpty()) {
                showToast("请输入门牌号");
                return;
            }
            // Order matters here: isAllSelect fills submitBodyList, which the request below sends,
            // and the list only covers every topic when it returns true.
            if (!isAllSelect(houseNumber)) {
                showToast("请答完所有题目");
                return;
            }
            // onHttpSucceed closes this dialog once the reply arrives.
            showLoadingDialog(LoadingMode.DIALOG);
            questionnaireApi.subAnswer(DefaultUtils.fromString(submitBodyList), QuestionnaireAnswerActivity.this);
        });

    }

    private void initCommunityVoteRecyclerView() {
        recycler_answer.setLayoutManager(new LinearLayoutManager(this));
        recycler_answer.addItemDecoration(new RecyclerItemDecoration.VerticalItemDecoration(10, true));
        questionnaireAnswerAdapter = new QuestionnaireAnswerAdapter(this);
        recycler_answer.setAdapter(questionnaireAnswerAdapter);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        questionnaireApi.topicList(mQuestionnaireID, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse httpResponse) {
        super.onHttpSucceed(httpResponse);
        // Closes the submit dialog for either kind of reply, before the body is checked.
        dismissLoadingDialog();
        Body body = JsonParser.parseJSONObject(Body.class, httpResponse.body());
        if (body.isSuccess()) {
            // A topicList reply fills the screen and a subAnswer reply ends it; the URL substring
            // is the only thing that tells them apart.
            if (httpResponse.url().contains("topicList")) {
                List<QuestionnaireAnswerBody> list = JsonParser.parseJSONArray(QuestionnaireAnswerBody.class, body.getData());
                if (list != null && list.size() > 0) {
                    for (QuestionnaireAnswerBody questionnaireAnswerBody : list) {
                        // Each option keeps its slot number as its position even when earlier
                        // slots are blank: with choice1 and choice3 set and choice2 empty, the
                        // options get "1" and "3". A topic whose four choices are all blank gets
                        // no options and can never count as answered.
                        List<AnswerOptionsBody> optionsBeans = new ArrayList<>();
                        if (questionnaireAnswerBody.choice1 != null && !questionnaireAnswerBody.choice1.isEmpty())
                            optionsBeans.add(new AnswerOptionsBody(questionnaireAnswerBody.choice1, "1"));
                        if (questionnaireAnswerBody.choice2 != null && !questionnaireAnswerBody.choice2.isEmpty())
                            optionsBeans.add(new AnswerOptionsBody(questionnaireAnswerBody.choice2, "2"));
                        if (questionnaireAnswerBody.choice3 != null && !questionnaireAnswerBody.choice3.isEmpty())
                            optionsBeans.add(new AnswerOptionsBody(questionnaireAnswerBody.choice3, "3"));
                        if (questionnaireAnswerBody.choice4 != null && !questionnaireAnswerBody.choice4.isEmpty())
                            optionsBeans.add(new AnswerOptionsBody(questionnaireAnswerBody.choice4, "4"));
                        questionnaireAnswerBody.optionsBeans = optionsBeans;
                    }
                    // The shown count equals the number of topics received; 5 topics
                    // show "(共5题)".
                    tv_answer_number.setText("(共" + list.size() + "题)");
                    // The house number field and the submit button are made visible only after at
                    // least one topic has arrived.
                    houseGroup.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                    questionnaireAnswerAdapter.setItems(list);
                }
            } else if (httpResponse.url().contains("subAnswer")) {
                showToast("提交成功,感谢参与");
                finish();
            }
        } else {
            // An unsuccessful body shows the server's message for either request and leaves the
            // screen as it was.
            showToast(body.getMsg());
        }
    }

    /**
     * Returns true only when every topic has at least one selected option, and builds one submit
     * entry per topic along the way, holding the house number, both ids and the selected
     * positions. Example: with three topics and the second unanswered, the list ends with two
     * entries and false is returned. A missing or empty item list also returns false.
     */
    private boolean isAllSelect(String houseNumber) {
        // Cleared first so that repeated taps do not append to the entries of an earlier tap.
        submitBodyList.clear();
        if (questionnaireAnswerAdapter == null || questionnaireAnswerAdapter.getItems() == null || questionnaireAnswerAdapter.getItems().size() <= 0)
            return false;
        boolean isSelect = false;
        for (int i = 0; i < questionnaireAnswerAdapter.getItems().size(); i++) {
            isSelect = false;
            // A topic may have several selected options; all of their positions go into answer.
            List<String> answer = new ArrayList<>();
            QuestionnaireAnswerBody body = questionnaireAnswerAdapter.getItem(i);
            List<AnswerOptionsBody> list = body.optionsBeans;
            for (int q = 0; q < list.size(); q++) {
                AnswerOptionsBody answerOptionsBody = list.get(q);
                if (answerOptionsBody.isSelect) {
                    answer.add(answerOptionsBody.position);
                    isSelect = true;
                }
            }

            // The entry is added before the check, so the unanswered topic itself is also in the
            // list when false is returned.
            submitBodyList.add(new QuestionnaireSubmitBody(houseNumber, body.questionnaireId, body.questionnaireTopicId, answer));
            if (!isSelect) {
                return false;
            }
        }
        return true;
    }
}
