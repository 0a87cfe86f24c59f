/*
 * Shows a paged questionnaire list with pull-to-refresh and load-more. onHttpRequest fetches the
 * current page, onSwipeRefresh resets PAGE to 1 and onSwipeLoad increments it, and each requests
 * ten items per page. Responses replace the list for page 1 and append for later pages. A rejected
 * or failed request decrements PAGE when it is above 1, so the next load-more asks for the same
 * page again, and both spinners are stopped in every outcome.
 */
package com.smart.property.owner.property;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.QuestionnaireAdapter;
import com.smart.property.owner.api.QuestionnaireApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.QuestionnaireArrayBody;
import com.smart.property.owner.widget.RecyclerItemDecoration;

public class QuestionnaireActivity extends BaseAty implements SwipeRequestLayout.OnSwipeLoadListener, SwipeRequestLayout.OnSwipeRefreshListener {
    /**
     * 1-based page number shared by the request methods and both response handlers.
     */
    private int PAGE = 1;

    @ViewInject(R.id.recycler_questionnaire)
    private RecyclerView recycler_questionnaire;
    @ViewInject(R.id.swipeLayout)
    private SwipeRequestLayout swipeLayout;

    private QuestionnaireAdapter questionnaireAdapter;
    private QuestionnaireApi questionnaireApi;

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_questionnaire;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        questionnaireApi = new QuestionnaireApi();
        setNavigationTitle("问卷调查");
        setStatusBarColor(R.color.color_white);
        initCommunityVoteRecyclerView();
        swipeLayout.setOnSwipeRefreshListener(this);
        swipeLayout.setOnSwipeLoadListener(this);
    }

    private void initCommunityVoteRecyclerView() {
        recycler_questionnaire.setLayoutManager(new LinearLayoutManager(this));
        recycler_questionnaire.addItemDecoration(new RecyclerItemDecoration.VerticalItemDecoration(10, true));
        questionnaireAdapter = new QuestionnaireAdapter(this);
        recycler_questionnaire.setAdapter(questionnaireAdapter);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // The first load uses the current PAGE, which is 1 on entry, with ten items per page.
        questionnaireApi.pageQuery(PAGE, 10, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("pageQuery")) {
                if (questionnaireAdapter != null) {
                    // Page 1 replaces the whole list, so a refresh drops previously appended
                    // pages.
                    if (PAGE == 1) {
                        questionnaireAdapter.setItems(JsonParser.parseJSONArray(QuestionnaireArrayBody.class, body.getData()));
                    } else {
                        questionnaireAdapter.addItems(JsonParser.parseJSONArray(QuestionnaireArrayBody.class, body.getData()));
                    }
                }
            }
        } else {
            // Rolls back the load-more increment, for example a rejected page 3 sets PAGE back to
            // 2 so the next swipe asks for 3 again.
            if (PAGE > 1) {
                PAGE--;
            }
        }
        // Runs after either branch, so the spinners stop whether or not the body reports success.
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // Network failures roll back the same way as rejected bodies, but page 1 is never
        // decremented.
        if (PAGE > 1) {
            PAGE--;
        }
        if (swipeLayout != null) {
            swipeLayout.setLoading(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSwipeLoad() {
        // The increment happens before the request and is undone by either failure handler.
        PAGE++;
        questionnaireApi.pageQuery(PAGE, 10, this);
    }

    @Override
    public void onSwipeRefresh() {
        // Refresh always restarts at page 1, and its response replaces the list.
        PAGE = 1;
        questionnaireApi.pageQuery(PAGE, 10, this);
    }
}
