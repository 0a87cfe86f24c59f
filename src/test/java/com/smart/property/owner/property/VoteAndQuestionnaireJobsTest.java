/*
 * Covers community voting and questionnaires, both opened from the more-services page by
 * openFromMoreServices. The voting test casts one vote, hits the daily limit and sees the list's
 * row marked as voted once the details screen closes. The questionnaire test reads the intro page,
 * answers in part to be turned away, then answers every topic and checks the choices stored on the
 * test server. Both tests move the item's end date far ahead first so that it is still open.
 */
package com.smart.property.owner.property;

import static com.smart.property.owner.Steps.inRow;
import static com.smart.property.owner.Steps.tap;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.Steps.type;
import static com.smart.property.owner.Steps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VoteAndQuestionnaireJobsTest extends AppTestBase {

    /** Signs in as the certified owner and opens an entry of the more-services page. */
    static Activity openFromMoreServices(int entry) {
        MainAty main = signIn("13800000001", "12345678");
        click(main, R.id.tv_more_service);
        click(startNext(), entry);
        return startNext();
    }

    static String votes(View root, String candidate) {
        // Finds the row that holds the candidate's name and reads that row's vote count.
        return text(inRow(root, candidate, R.id.tv_vote_number), R.id.tv_vote_number);
    }

    @Test
    public void voteUntilTheDailyLimitAndTheListMarksTheVote() {
        // Moves the end date far ahead so that the voting is still open whenever the test runs.
        server.store.votings.get(0).put("endDate", "2999-12-31");
        Activity list = openFromMoreServices(R.id.tv_vote);
        ImageView mark = inRow(list.getWindow().getDecorView(), "小区绿化改造方案投票", R.id.iv_status);
        assertEquals(R.mipmap.ic_vote_no_participate, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recycler_vote)).getAdapter().getItemCount());

        tap(list.getWindow().getDecorView(), "小区绿化改造方案投票");
        CommunityVoteDetailsActivity details = (CommunityVoteDetailsActivity) startNext();
        View page = details.getWindow().getDecorView();
        assertEquals("总票数:1", votes(page, "方案B：增设儿童乐园"));
        assertTrue(text(details, R.id.tv_explain).startsWith("为提升小区环境"));
        inRow(page, "方案A：增设休闲步道", R.id.tv_vote).performClick();
        // The count is read from the server's reply, so the test waits until A shows one vote.
        waitFor(() -> votes(page, "方案A：增设休闲步道").equals("总票数:1"));
        assertEquals("投票成功", toast());
        // A second vote on the same day is refused with a limit toast. The store then holds two
        // ballots for this voting: B's one from before and A's new one, 1 + 1.
        inRow(page, "方案B：增设儿童乐园", R.id.tv_vote).performClick();
        assertEquals("当日投票已上限", toast());
        assertEquals(2, server.store.ballots.stream().filter(b -> b.get("communityVotingId").equals("1")).count());

        details.finish();
        // The icon changes only after the details screen has closed, so the test waits for it
        // instead of asserting at once.
        waitFor(() -> shadowOf(((ImageView) inRow(list.getWindow().getDecorView(), "小区绿化改造方案投票", R.id.iv_status))
                .getDrawable()).getCreatedFromResId() == R.mipmap.ic_vote_participate);
    }

    @Test
    public void answerEveryTopicOfAQuestionnaire() {
        server.store.questionnaires.get(0).put("endDate", "2999-12-31");
        Activity list = openFromMoreServices(R.id.tv_questionnaire);
        tap(list.getWindow().getDecorView(), "2026年物业服务满意度调查");
        QuestionnaireDetailsActivity details = (QuestionnaireDetailsActivity) startNext();
        WebView explain = details.findViewById(R.id.web_questionnaire);
        // The intro arrives as HTML loaded into the web view once the reply comes in, so the test
        // waits for the load.
        waitFor(() -> shadowOf(explain).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(explain).getLastLoadDataWithBaseURL().data.contains("请花1分钟填写本问卷"));
        click(details, R.id.btn_start);
        // Start closes the intro screen, and only then is the answer screen taken from the queue.
        waitFor(details::isFinishing);
        QuestionnaireAnswerActivity answer = (QuestionnaireAnswerActivity) startNext();
        View page = answer.getWindow().getDecorView();
        waitText(page, "(共3题)");
        assertEquals("1", ((TextView) ((RecyclerView) answer.findViewById(R.id.recycler_answer)).getChildAt(0)
                .findViewById(R.id.tv_answer_number)).getText().toString());
        tap(page, "满意");
        tap(page, "保洁");
        tap(page, "绿化");
        type(answer, R.id.ev_houseNumber, "1-2-301");
        click(answer, R.id.btn_submit);
        // The third topic has no answer yet, so submitting shows a toast and the screen stays.
        assertEquals("请答完所有题目", toast());

        ((RecyclerView) answer.findViewById(R.id.recycler_answer)).scrollToPosition(2);
        tap(page, "愿意");
        click(answer, R.id.btn_submit);
        waitFor(answer::isFinishing);
        assertEquals("提交成功,感谢参与", toast());
        // the one option of each single-choice topic, and both ticks of the multiple-choice one
        assertEquals(Arrays.asList("2", "1,3", "1"), server.store.answers.stream().filter(a -> a.get("userId").equals("1")
                && a.get("houseNumber").equals("1-2-301")).map(a -> a.get("choiceList")).collect(Collectors.toList()));
    }
}
