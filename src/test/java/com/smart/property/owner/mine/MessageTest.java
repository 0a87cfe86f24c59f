/*
 * A test of the message screen's two tabs, notices and messages. Each tab's red dot shows unread
 * items and hides once they are all read. Reading is checked in the store too: one read record per
 * notice, and a read status on the message.
 */
package com.smart.property.owner.mine;

import static com.smart.property.owner.Steps.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.smart.property.owner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends MineTestBase {

    /**
     * The tab's second child is its red dot, and its visibility is returned.
     */
    private static int dot(MessageNoticeActivity screen, int tab) {
        return ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.commonLayout)).getChildAt(tab)).getChildAt(1).getVisibility();
    }

    /** Red dots for unread notices and messages; reading them marks them read. */
    @Test
    public void readingNoticesAndMessagesClearsTheirDots() {
        MineFragment mine = mineTab("13800000001");
        click(mine, R.id.ivMineMessage);
        MessageNoticeActivity screen = open(MessageNoticeActivity.class);
        ListView notices = (ListView) screen.baseFgtList.get(0).getView().findViewById(R.id.listView_notice);
        View messages = screen.baseFgtList.get(1).getView().findViewById(R.id.listView_message);
        // The store holds three notices and two messages for user 1.
        waitFor(() -> count(notices) == 3 && count(messages) == 2);
        assertEquals(View.VISIBLE, dot(screen, 0));
        assertEquals(View.VISIBLE, dot(screen, 1));
        assertEquals("关于小区停水的通知 [未读]", text(row(notices, 0), R.id.tv_notice_title) + " " + text(row(notices, 0), R.id.tv_notice_status));

        for (int i = 0; i < 3; i++) {
            // Each click passes position i as both position and id. Notice i opens its details
            // with noticeId i + 1.
            notices.performItemClick(row(notices, i), i, i);
            assertEquals(String.valueOf(i + 1), started(NoticeDetailsActivity.class).getStringExtra("noticeId"));
        }
        // The notice dot hides only after all three notices are read, and the store then holds
        // three read records.
        waitFor(() -> dot(screen, 0) == View.GONE);
        assertEquals("[已读]", text(row(notices, 0), R.id.tv_notice_status));
        assertEquals(3, server.store.noticeReads.size());

        assertEquals("订单已送达", text(row(messages, 0), R.id.tv_message_title));
        click(row(messages, 0));
        waitFor(() -> dot(screen, 1) == View.GONE);
        // The first message row shown is the store's second message, and reading it sets its
        // readStatus to "2".
        assertEquals("2", server.store.messages.get(1).get("readStatus"));
    }
}
