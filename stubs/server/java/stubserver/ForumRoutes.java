/*
 * Stand-in for the app's backend, the forum (ForumApi, besides postList in HomeRoutes): post
 * topics, publishing a post in the user's current community, liking and unliking (one like per
 * user and post), one post with its like state, its comments oldest first with paging, and
 * commenting. Uses the posts, postLikes and postComments rows.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;

final class ForumRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/post/postTypeList", q -> {
            q.user();
            return st.postTypes.stream().sorted(Comparator.comparing(t -> Integer.parseInt(t.get("sort"))))
                    .map(t -> map("postTypeId", t.get("postTypeId"), "postTypeName", t.get("postTypeName"), "imgUri", t.get("imgUri")))
                    .collect(Collectors.toList());
        });
        s.route("/ownerApi/post/release", q -> {
            Store.User u = q.user();
            if (q.p("title").trim().isEmpty()) {
                throw new Fail("请输入标题");
            }
            if (q.p("content").trim().isEmpty()) {
                throw new Fail("请输入帖子内容");
            }
            if (!q.p("postTypeId").isEmpty() && Store.find(st.postTypes, "postTypeId", q.p("postTypeId")) == null) {
                throw new Fail("话题不存在");
            }
            List<String> communities = st.communityIds(u);
            st.posts.add(Store.row("postId", st.newId(), "userId", u.ownerId, "postTypeId", q.p("postTypeId"),
                    "communityId", communities.isEmpty() ? "" : communities.get(0), "title", q.p("title").trim(),
                    "content", q.p("content").trim(), "releaseAddr", q.p("releaseAddr"),
                    "imgList", Store.paths(q.p("imgList")), "createTime", Store.now()));
            return null;
        });
        s.route("/ownerApi/post/like", q -> {
            Store.User u = q.user();
            String id = post(st, q).get("postId"), state = q.p("state");
            if (!state.equals("1") && !state.equals("2")) {
                throw new Fail("参数错误");
            }
            st.postLikes.removeIf(l -> l.get("postId").equals(id) && l.get("userId").equals(u.ownerId));
            if (state.equals("1")) {
                st.postLikes.add(Store.row("postId", id, "userId", u.ownerId));
            }
            return null;
        });
        s.route("/ownerApi/post/queryById", q -> {
            Store.User u = q.user();
            Map<String, String> p = post(st, q);
            String id = p.get("postId");
            Store.User a = st.author(p.get("userId"));
            return map("postId", id, "title", p.get("title"), "content", p.get("content"),
                    "releaseAddr", p.get("releaseAddr"), "createTime", p.get("createTime"),
                    "nickname", a.nickname, "headPortrait", a.headPortrait,
                    "likeState", st.postLikes.stream().anyMatch(l -> l.get("postId").equals(id)
                            && l.get("userId").equals(u.ownerId)) ? "2" : "1",
                    "likeNum", (int) st.postLikes.stream().filter(l -> l.get("postId").equals(id)).count(),
                    "imgList", Store.images(p.get("imgList")));
        });
        s.route("/ownerApi/post/postCommentList", q -> {
            q.user();
            String id = post(st, q).get("postId");
            return Store.page(q, st.postComments.stream().filter(c -> c.get("postId").equals(id))
                    .sorted(Comparator.comparing(c -> c.get("createTime"))).map(c -> {
                        Store.User a = st.author(c.get("userId"));
                        return map("nickname", a.nickname, "headPortrait", a.headPortrait, "createTime", c.get("createTime"),
                                "content", c.get("content"), "addr", c.get("addr"));
                    }).collect(Collectors.toList()));
        });
        s.route("/ownerApi/post/releaseComment", q -> {
            Store.User u = q.user();
            String id = post(st, q).get("postId");
            if (q.p("content").trim().isEmpty()) {
                throw new Fail("请输入评论内容");
            }
            st.postComments.add(Store.row("commentId", st.newId(), "postId", id, "userId", u.ownerId,
                    "content", q.p("content").trim(), "addr", q.p("addr"), "createTime", Store.now()));
            return null;
        });
    }

    private static Map<String, String> post(Store st, StubServer.Req q) {
        Map<String, String> p = Store.find(st.posts, "postId", q.p("postId"));
        if (p == null) {
            throw new Fail("帖子不存在");
        }
        return p;
    }
}
