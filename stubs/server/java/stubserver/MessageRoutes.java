/*
 * Stand-in for the app's backend, messages (MineApi message/*): the notices of the user's
 * communities with the user's own read marks, the user's personal messages, and the red dots that
 * say whether any of either is unread.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;

final class MessageRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/message/redDot", q -> {
            Store.User u = q.user();
            boolean notice = notices(st, u).stream().anyMatch(n -> n.get("readStatus").equals("1"));
            boolean message = messages(st, u).stream().anyMatch(m -> m.get("readStatus").equals("1"));
            return map("notice", notice ? "1" : "0", "message", message ? "1" : "0");
        });
        s.route("/ownerApi/message/noticeList", q -> notices(st, q.user()));
        s.route("/ownerApi/message/messageList", q -> messages(st, q.user()));
        s.route("/ownerApi/message/noticeRead", q -> {
            Store.User u = q.user();
            if (notices(st, u).stream().noneMatch(n -> n.get("noticeId").equals(q.p("id")))) {
                throw new Fail("公告不存在");
            }
            if (!read(st, u, q.p("id"))) {
                st.noticeReads.add(Store.row("userId", u.ownerId, "noticeId", q.p("id")));
            }
            return null;
        });
        s.route("/ownerApi/message/readMsg", q -> {
            Store.own(st.messages, "ownerMessageId", q.p("id"), q.user(), "消息不存在").put("readStatus", "2");
            return null;
        });
    }

    /** The notices of the user's communities, newest first, with the user's read state. */
    private static List<Map<String, String>> notices(Store st, Store.User u) {
        List<String> communities = st.communityIds(u);
        return st.notices.stream().filter(n -> communities.contains(n.get("communityId")))
                .sorted((a, b) -> b.get("createTime").compareTo(a.get("createTime")))
                .map(n -> Store.row("noticeId", n.get("noticeId"), "title", n.get("title"), "content", n.get("content"),
                        "createTime", n.get("createTime"), "readStatus", read(st, u, n.get("noticeId")) ? "2" : "1"))
                .collect(Collectors.toList());
    }

    private static boolean read(Store st, Store.User u, String noticeId) {
        return st.noticeReads.stream().anyMatch(r -> r.get("userId").equals(u.ownerId) && r.get("noticeId").equals(noticeId));
    }

    /** The user's messages, newest first. */
    private static List<Map<String, String>> messages(Store st, Store.User u) {
        return st.messages.stream().filter(m -> m.get("userId").equals(u.ownerId))
                .sorted((a, b) -> b.get("createTime").compareTo(a.get("createTime"))).collect(Collectors.toList());
    }
}
