/*
 * Drives the community forum through Robolectric against the stub server. The first test covers
 * browsing, paging, sorting and topic filtering, then publishes a post with two photos. The second
 * test likes and unlikes posts from the home list and the forum list, likes a post on its details
 * screen, and reads and writes comments. Each test first seeds extra rows into server.store, then
 * signs in and moves between screens with clicks and waitFor polls. It checks both what the
 * screens show and what the store recorded. page and posts look up the current pager page on every
 * call, so lambdas that call them follow tab switches and reloads.
 */
package com.smart.property.owner.index;

import static com.smart.property.owner.Steps.find;
import static com.smart.property.owner.Steps.inRow;
import static com.smart.property.owner.Steps.pickPhoto;
import static com.smart.property.owner.Steps.swipe;
import static com.smart.property.owner.Steps.tap;
import static com.smart.property.owner.Steps.text;
import static com.smart.property.owner.Steps.toast;
import static com.smart.property.owner.Steps.type;
import static com.smart.property.owner.index.WorkOrderJobsTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.CommunityForumAdapter;
import com.smart.property.owner.main.MainAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs on a fixed 411dp by 891dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ForumJobsTest extends AppTestBase {

    /**
     * This is the full content of a seeded post, and both tests find its row by this text. Its
     * like control belongs to post "2", as the liked("2") checks show.
     */
    private static final String KEYS = "在1栋门口捡到钥匙一串，已交物业前台。";

    /** The tab's page of the forum that shows now. */
    static View page(CommunityForumActivity forum) {
        // The page shown is the adapter's fragment for the pager's current item. Its view is null
        // until that fragment has built it, which is why the first waits check page(forum) !=
        // null.
        ViewPager pager = forum.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    static CommunityForumAdapter posts(CommunityForumActivity forum) {
        // The current page's recycler adapter gives the item counts and item order that the
        // assertions read.
        return (CommunityForumAdapter) ((RecyclerView) page(forum).findViewById(R.id.recycler_forum)).getAdapter();
    }

    static CheckedTextView praise(View root, String text) {
        // Finds the like toggle in the row that shows the given text. The same lookup works on the
        // home screen and on a forum page.
        return inRow(root, text, R.id.tv_forum_praise);
    }

    static boolean liked(String postId) {
        // Reads the store directly, so it shows what the server recorded, not what the screen
        // shows.
        return server.store.postLikes.stream().anyMatch(l -> l.get("postId").equals(postId) && l.get("userId").equals("1"));
    }

    @Test
    public void browseTopicsSortAndPageThenPublishAPostWithPhotos() throws Exception {
        // Adds ten copies of the second seeded post with distinct ids, content and days. Together
        // with the seeded posts this makes twelve, so the first page holds 10 and loading more
        // brings the last 2.
        for (int i = 1; i <= 10; i++) {
            Map<String, String> post = new LinkedHashMap<>(server.store.posts.get(1));
            post.put("postId", "old" + i);
            post.put("postTypeId", "3");
            post.put("content", "闲置物品" + i);
            // Copy i is created on day i, so old1 is the earliest and comes first once the list is
            // sorted oldest first.
            post.put("createTime", String.format("2026-11-%02d 10:00:00", i));
            server.store.posts.add(post);
        }
        MainAty main = signIn("13800000001", "12345678");
        click(main, R.id.tv_more_post);
        CommunityForumActivity forum = (CommunityForumActivity) startNext();
        waitFor(() -> page(forum) != null && posts(forum).getItemCount() == 10);
        assertEquals("周六上午小区广场有亲子游戏，欢迎参加！", posts(forum).getItem(0).content);
        // Passing true pulls up to load the next page, which raises the count from 10 to 12.
        swipe(page(forum).findViewById(R.id.swipeLayout), true);
        waitFor(() -> posts(forum).getItemCount() == 12);
        // Each tap on the sort toggle reverses the order. The first tap puts old1 first and the
        // second puts the KEYS post first.
        page(forum).findViewById(R.id.tv_sequence_new).performClick();
        waitFor(() -> posts(forum).getItem(0).content.equals("闲置物品1"));
        page(forum).findViewById(R.id.tv_sequence_new).performClick();
        waitFor(() -> posts(forum).getItem(0).content.equals(KEYS));

        // The lost-and-found topic holds only the KEYS post. Tapping "all" then restores the full
        // list for the later refresh check.
        tap(forum.getWindow().getDecorView(), "失物招领");
        waitFor(() -> posts(forum).getItemCount() == 1);
        assertTrue(find(page(forum), KEYS) != null);
        tap(forum.getWindow().getDecorView(), "全部");

        forum.getNavigationMenuImage().performClick();
        CommunityForumPushActivity push = (CommunityForumPushActivity) startNext();
        type(push, R.id.ev_forum_content, "九成新婴儿车，50元自提");
        // A post without a title is refused with a toast and the screen stays open.
        click(push, R.id.btn_push);
        assertEquals("请输入标题", toast());
        type(push, R.id.ev_forum_title, "出闲置婴儿车");
        // Picking this topic tag is what makes the store record postTypeId "3" below.
        tap(push.getWindow().getDecorView(), "#\t二手闲置");
        GridView photos = push.findViewById(R.id.gridView_photo);
        for (int i = 1; i <= 2; i++) {
            // The grid's last cell is always the add-photo slot, so clicking it picks the next
            // photo.
            photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
            pickPhoto(push);
            // The adapter counts the photos plus that slot, so after photo i it holds i + 1. The
            // value is copied into a final local so the lambda can use it.
            int count = i + 1;
            waitFor(() -> photos.getAdapter().getCount() == count);
        }
        click(push, R.id.btn_push);
        // The publish screen finishes only after the server has accepted the post.
        waitFor(push::isFinishing);
        assertEquals("发布成功", toast());
        Map<String, String> post = last(server.store.posts);
        assertEquals("出闲置婴儿车", post.get("title"));
        assertEquals("3", post.get("postTypeId"));
        // imgList is stored as one comma-joined string, so splitting it yields one entry per
        // picked photo.
        assertEquals(2, post.get("imgList").split(",").length);

        // Passing false pulls down to refresh, and the new post then heads the list.
        swipe(page(forum).findViewById(R.id.swipeLayout), false);
        waitFor(() -> posts(forum).getItem(0).content.equals("九成新婴儿车，50元自提"));
    }

    @Test
    public void likeFromHomeListAndPostThenReadAndWriteComments() {
        // Adds ten copies of the first seeded comment on the same post. The details screen then
        // shows 12 comments, 10 on the first page and 2 more after loading.
        for (int i = 1; i <= 10; i++) {
            Map<String, String> comment = new LinkedHashMap<>(server.store.postComments.get(0));
            comment.put("content", "评论" + i);
            comment.put("createTime", String.format("2026-12-13 %02d:00:00", i));
            server.store.postComments.add(comment);
        }
        MainAty main = signIn("13800000001", "12345678");
        CheckedTextView home = praise(main.getWindow().getDecorView(), KEYS);
        // Liking from the home row checks the toggle, raises its count from 0 to 1 and adds a
        // store row for post "2" by user "1".
        home.performClick();
        waitFor(home::isChecked);
        assertEquals("1", home.getText().toString());
        assertTrue(liked("2"));

        click(main, R.id.tv_more_post);
        CommunityForumActivity forum = (CommunityForumActivity) startNext();
        waitFor(() -> page(forum) != null);
        CheckedTextView inList = praise(page(forum), KEYS);
        // The forum list is loaded from the server, so it already shows the like made on the home
        // screen.
        assertTrue(inList.isChecked());
        // Unliking from the list sets the count back to 0 and removes the store row.
        inList.performClick();
        waitFor(() -> !praise(page(forum), KEYS).isChecked());
        assertEquals("0", praise(page(forum), KEYS).getText().toString());
        assertFalse(liked("2"));

        tap(page(forum), "周六上午小区广场有亲子游戏，欢迎参加！");
        CommunityForumDetailsActivity details = (CommunityForumDetailsActivity) startNext();
        ListView replies = details.findViewById(R.id.listView_reply);
        waitFor(() -> replies.getCount() == 10);
        assertEquals("周末亲子活动", text(details, R.id.tv_forum_title));
        assertEquals("全部评论(12)", text(details, R.id.tv_forum_commentNumber));
        // Liking on the details screen raises this post's count from 1 to 2 and records a like on
        // post "1".
        click(details, R.id.tv_forum_praise);
        waitFor(() -> text(details, R.id.tv_forum_praise).equals("2"));
        assertTrue(liked("1"));
        // Pulling up loads the remaining 2 of the 12 replies.
        swipe(details.findViewById(R.id.swipeLayout), true);
        waitFor(() -> replies.getCount() == 12);
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.lv_imageGroup)).getChildCount());

        // An empty comment is refused with a toast and nothing is sent.
        click(details, R.id.tv_forum_comment);
        assertEquals("请输入评论内容", toast());
        type(details, R.id.ev_forum_input, "我们全家都去");
        // The new comment appears as the 13th reply, the header count follows, and the store's
        // last comment holds the text.
        click(details, R.id.tv_forum_comment);
        waitFor(() -> replies.getCount() == 13);
        assertEquals("全部评论(13)", text(details, R.id.tv_forum_commentNumber));
        assertEquals("我们全家都去", last(server.store.postComments).get("content"));
    }
}
