/*
 * Stand-in for the app's backend, questionnaires (QuestionnaireApi): those of the user's
 * communities with paging, one questionnaire's explanation, its topics by sortNo (type 1 single
 * choice, else multiple; choices 1-4, an empty one absent) and submitting the answers once per
 * user, all topics answered with choices the topic has. Open from startDate to endDate.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import stubserver.StubServer.Fail;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;

final class QuestionnaireRoutes {
    /** One answer as the app sends it (QuestionnaireSubmitBody). */
    static class Answer {
        String houseNumber, questionnaireId, questionnaireTopicId;
        List<String> choiceList;
    }

    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/questionnaire/pageQuery", q -> {
            List<String> communities = st.communityIds(q.user());
            return Store.page(q, st.questionnaires.stream().filter(n -> communities.contains(n.get("communityId")))
                    .sorted((a, b) -> b.get("startDate").compareTo(a.get("startDate"))).map(n -> map(
                            "questionnaireId", n.get("questionnaireId"), "title", n.get("title"), "imgUri", n.get("imgUri"),
                            "startDate", n.get("startDate"), "endDate", n.get("endDate"),
                            "participants", String.valueOf(st.answers.stream().filter(a -> a.get("questionnaireId")
                                    .equals(n.get("questionnaireId"))).map(a -> a.get("userId")).distinct().count()),
                            "expiredState", open(n) ? "1" : "2"))
                    .collect(Collectors.toList()));
        });
        s.route("/ownerApi/questionnaire/details", q -> {
            Map<String, String> n = questionnaire(st, q, q.p("questionnaireId"));
            return map("questionnaireId", n.get("questionnaireId"), "title", n.get("title"), "explain", n.get("explain"));
        });
        s.route("/ownerApi/questionnaire/topicList", q -> {
            String id = questionnaire(st, q, q.p("questionnaireId")).get("questionnaireId");
            if (answered(st, q.user(), id)) {
                throw new Fail("您已参与过该问卷");
            }
            return topics(st, id);
        });
        s.route("/ownerApi/questionnaire/subAnswer", q -> {
            Store.User u = q.user();
            JsonElement body = JsonParser.parseString(q.body);
            Answer[] given = StubServer.GSON.fromJson(body.isJsonArray() ? body
                    : body.getAsJsonObject().entrySet().iterator().next().getValue(), Answer[].class);
            if (given.length == 0) {
                throw new Fail("请答完所有题目");
            }
            Map<String, String> n = questionnaire(st, q, given[0].questionnaireId);
            String id = n.get("questionnaireId");
            if (!open(n)) {
                throw new Fail("问卷已结束");
            }
            if (answered(st, u, id)) {
                throw new Fail("您已参与过该问卷");
            }
            Map<String, Answer> byTopic = new HashMap<>();
            for (Answer a : given) {
                if (a.houseNumber == null || a.houseNumber.trim().isEmpty()) {
                    throw new Fail("请输入门牌号");
                }
                if (!id.equals(a.questionnaireId)) {
                    throw new Fail("答案与问卷不符");
                }
                byTopic.put(a.questionnaireTopicId, a);
            }
            List<Map<String, String>> topics = topics(st, id);
            for (Map<String, String> t : topics) {
                Answer a = byTopic.get(t.get("questionnaireTopicId"));
                if (a == null || a.choiceList == null || a.choiceList.isEmpty()) {
                    throw new Fail("请答完所有题目");
                }
                if (t.get("type").equals("1") && a.choiceList.size() > 1
                        || a.choiceList.stream().anyMatch(c -> !c.matches("[1-4]") || t.get("choice" + c).isEmpty())) {
                    throw new Fail("选项无效");
                }
            }
            for (Map<String, String> t : topics) {
                Answer a = byTopic.get(t.get("questionnaireTopicId"));
                st.answers.add(Store.row("questionnaireId", id, "questionnaireTopicId", a.questionnaireTopicId,
                        "userId", u.ownerId, "houseNumber", a.houseNumber.trim(), "choiceList", String.join(",", a.choiceList),
                        "createTime", Store.now()));
            }
            return null;
        });
    }

    /** The questionnaire, if it is one of the user's communities. */
    private static Map<String, String> questionnaire(Store st, StubServer.Req q, String id) {
        Map<String, String> n = Store.find(st.questionnaires, "questionnaireId", String.valueOf(id));
        if (n == null || !st.communityIds(q.user()).contains(n.get("communityId"))) {
            throw new Fail("问卷不存在");
        }
        return n;
    }

    private static List<Map<String, String>> topics(Store st, String id) {
        return st.topics.stream().filter(t -> t.get("questionnaireId").equals(id))
                .sorted(Comparator.comparing(t -> Integer.parseInt(t.get("sortNo")))).collect(Collectors.toList());
    }

    private static boolean answered(Store st, Store.User u, String id) {
        return st.answers.stream().anyMatch(a -> a.get("questionnaireId").equals(id) && a.get("userId").equals(u.ownerId));
    }

    private static boolean open(Map<String, String> n) {
        String day = Store.now().substring(0, 10);
        return day.compareTo(n.get("startDate")) >= 0 && day.compareTo(n.get("endDate")) <= 0;
    }
}
