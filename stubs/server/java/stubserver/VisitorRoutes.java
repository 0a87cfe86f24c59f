/*
 * Stand-in for the app's backend, visitor passes (VisitorsApi): the visit purposes with their
 * most allowed entries, the user's houses, and issuing a pass for one of them, valid from today
 * to useTime for number entries. The pass's qrCode is a random token that the app draws as a
 * QR image and a door station would check.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;

final class VisitorRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/visitors/matterList", q -> {
            q.user();
            return st.matters.stream().map(m -> map("matterReasonId", m.get("matterReasonId"),
                    "matterReasonName", m.get("matterReasonName"), "frequency", Integer.parseInt(m.get("frequency"))))
                    .collect(Collectors.toList());
        });
        s.route("/ownerApi/visitors/queryHousResources", q -> st.approved(q.user()).stream()
                .map(h -> map("housResourcesId", h.housResourcesId, "resourceName", st.fullName(st.res(h.housResourcesId))))
                .collect(Collectors.toList()));
        s.route("/ownerApi/visitors/add", q -> {
            Store.User u = q.user();
            if (q.p("housResourcesId").isEmpty()) {
                throw new Fail("请选择房源");
            }
            Store.Household h = st.household(u, q.p("housResourcesId"));
            if (q.p("visitorName").trim().isEmpty()) {
                throw new Fail("请输入来访人姓名");
            }
            if (q.p("visitorPhone").trim().isEmpty()) {
                throw new Fail("请输入来访人手机号");
            }
            Map<String, String> m = Store.find(st.matters, "matterReasonId", q.p("matterReasonId"));
            if (m == null) {
                throw new Fail("请选择来访目的");
            }
            String today = Store.now().substring(0, 10), until = q.p("useTime");
            if (!until.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new Fail("请选择自定义失效时间");
            }
            if (until.compareTo(today) < 0) {
                throw new Fail("不能小于当前时间");
            }
            int most = Integer.parseInt(m.get("frequency"));
            if (!q.p("number").matches("\\d{1,3}") || Integer.parseInt(q.p("number")) < 1 || Integer.parseInt(q.p("number")) > most) {
                throw new Fail("来访次数不能超过" + most + "次");
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            st.visitorPasses.add(Store.row("passId", st.newId(), "userId", u.ownerId, "housResourcesId", h.housResourcesId,
                    "visitorName", q.p("visitorName").trim(), "visitorPhone", q.p("visitorPhone").trim(),
                    "visitorSex", q.p("visitorSex"), "matterReasonId", m.get("matterReasonId"), "createTime", today,
                    "useTime", until, "remaining", q.p("number"), "qrCode", code));
            return map("qrCode", code);
        });
    }
}
