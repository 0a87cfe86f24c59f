/*
 * Stand-in for the app's backend, community votes (VotingApi): the votes of the user's
 * communities with paging, one vote with its candidates and their counts, and voting. A vote is
 * open from startDate to endDate; each user may cast dailyLimit ballots a day in it. Counts and
 * participants come from the ballots.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;

final class VoteRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/voting/pageQuery", q -> {
            Store.User u = q.user();
            List<String> communities = st.communityIds(u);
            return Store.page(q, st.votings.stream().filter(v -> communities.contains(v.get("communityId")))
                    .sorted((a, b) -> b.get("startDate").compareTo(a.get("startDate"))).map(v -> {
                        String id = v.get("communityVotingId");
                        return map("communityVotingId", id, "title", v.get("title"), "imgUri", v.get("imgUri"),
                                "startDate", v.get("startDate"), "endDate", v.get("endDate"),
                                "participants", String.valueOf(st.ballots.stream().filter(b -> b.get("communityVotingId")
                                        .equals(id)).map(b -> b.get("userId")).distinct().count()),
                                "expiredState", open(v) ? "1" : "2", "votingState", today(st, u, id) > 0 ? "1" : "0");
                    }).collect(Collectors.toList()));
        });
        s.route("/ownerApi/voting/details", q -> {
            Store.User u = q.user();
            Map<String, String> v = voting(st, q);
            String id = v.get("communityVotingId");
            return map("communityVotingId", id, "title", v.get("title"), "explain", v.get("explain"),
                    "state", today(st, u, id) < Integer.parseInt(v.get("dailyLimit")) ? "1" : "2",
                    "objectList", st.votingObjects.stream().filter(o -> o.get("communityVotingId").equals(id)).map(o -> {
                        String oid = o.get("votingObjectId");
                        return map("votingObjectId", oid, "communityVotingId", id, "title", o.get("title"),
                                "introduce", o.get("introduce"), "explain", o.get("explain"), "imgUri", o.get("imgUri"),
                                "votes", (int) st.ballots.stream().filter(b -> b.get("votingObjectId").equals(oid)).count(),
                                "state", st.ballots.stream().anyMatch(b -> b.get("votingObjectId").equals(oid)
                                        && b.get("userId").equals(u.ownerId)) ? "1" : "0");
                    }).collect(Collectors.toList()));
        });
        s.route("/ownerApi/voting/vote", q -> {
            Store.User u = q.user();
            Map<String, String> v = voting(st, q);
            String id = v.get("communityVotingId");
            Map<String, String> o = Store.find(st.votingObjects, "votingObjectId", q.p("votingObjectId"));
            if (!open(v)) {
                throw new Fail("投票已结束");
            }
            if (o == null || !o.get("communityVotingId").equals(id)) {
                throw new Fail("投票对象不存在");
            }
            if (today(st, u, id) >= Integer.parseInt(v.get("dailyLimit"))) {
                throw new Fail("当日投票已上限");
            }
            st.ballots.add(Store.row("communityVotingId", id, "votingObjectId", o.get("votingObjectId"),
                    "userId", u.ownerId, "day", Store.now().substring(0, 10)));
            return null;
        });
    }

    /** The vote of the request, if it is one of the user's communities. */
    private static Map<String, String> voting(Store st, StubServer.Req q) {
        Map<String, String> v = Store.find(st.votings, "communityVotingId", q.p("communityVotingId"));
        if (v == null || !st.communityIds(q.user()).contains(v.get("communityId"))) {
            throw new Fail("投票不存在");
        }
        return v;
    }

    private static boolean open(Map<String, String> v) {
        String day = Store.now().substring(0, 10);
        return day.compareTo(v.get("startDate")) >= 0 && day.compareTo(v.get("endDate")) <= 0;
    }

    /** The user's ballots in the vote today. */
    private static long today(Store st, Store.User u, String id) {
        String day = Store.now().substring(0, 10);
        return st.ballots.stream().filter(b -> b.get("communityVotingId").equals(id) && b.get("userId").equals(u.ownerId)
                && b.get("day").equals(day)).count();
    }
}
