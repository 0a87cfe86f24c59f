/*
 * Stand-in for the app's backend, owner certification (MineApi): by SMS against the property's
 * resident registry (binds the user to the registered rooms at once), or by a manual application
 * for a room picked from the house tree, which stays pending (status 1) until the property office
 * approves it (3) or rejects it (2); a pending or rejected one can be withdrawn. The office's review
 * is a plain stand-in: a call of /property/reviewCertification (householdId, status 3 or 2), which
 * also leaves the user a message.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;

final class CertRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/myInfo/ownerCertification", q -> {
            Store.User u = q.user();
            st.checkCode(q.p("phone"), q.p("code"));
            List<Map<String, String>> rows = st.residents.stream().filter(r -> r.get("phone").equals(q.p("phone")))
                    .collect(Collectors.toList());
            for (Map<String, String> r : rows) {
                if (st.approved(u).stream().noneMatch(h -> h.housResourcesId.equals(r.get("housResourcesId")))) {
                    Store.Household h = apply(st, u, r.get("housResourcesId"), r.get("residentName"), r.get("residentLabel"), q.p("phone"));
                    h.status = "3";
                }
            }
            return map("type", rows.isEmpty() ? "1" : "2");
        });
        s.route("/ownerApi/myInfo/resourcesList", q -> {
            q.user();
            return st.resources.stream().filter(r -> r.parentId.equals(q.p("parentId")))
                    .map(r -> map("housResourcesId", r.housResourcesId, "resourceNumber", r.resourceNumber, "type", r.type))
                    .collect(Collectors.toList());
        });
        s.route("/ownerApi/myInfo/addOwnerCertification", q -> {
            Store.User u = q.user();
            Store.Res room = st.res(q.p("housResourcesId"));
            if (room == null || !room.type.equals("6")) {
                throw new Fail("请选择房号");
            }
            if (q.p("residentName").isEmpty()) {
                throw new Fail("请输入您的姓名");
            }
            if (st.households.stream().anyMatch(h -> h.userId.equals(u.ownerId) && h.status.equals("1"))) {
                throw new Fail("您已提交认证,请耐心等待审核");
            }
            if (st.approved(u).stream().anyMatch(h -> h.housResourcesId.equals(room.housResourcesId))) {
                throw new Fail("您已认证该房屋");
            }
            Store.Household h = apply(st, u, room.housResourcesId, q.p("residentName"), q.p("residentLabel"), q.p("contactInformation"));
            h.residentType = q.p("residentType");
            return null;
        });
        s.route("/ownerApi/myInfo/queryOwnerCertification", q -> {
            String me = q.user().ownerId;
            Store.Household h = st.households.stream().filter(x -> x.userId.equals(me) && !x.status.equals("3"))
                    .reduce((a, b) -> b).orElseThrow(() -> new Fail("暂无认证记录"));
            Map<String, Object> m = map("community", "", "building", "", "unitNumber", "", "floor", "", "roomNumber", "",
                    "residentLabel", h.residentLabel, "residentName", h.residentName, "householdId", h.householdId);
            String[] keys = {"community", "", "building", "unitNumber", "floor", "roomNumber"};
            for (Store.Res r = st.res(h.housResourcesId); r != null; r = st.res(r.parentId)) {
                m.put(keys[Integer.parseInt(r.type) - 1], r.resourceNumber);
            }
            return m;
        });
        s.route("/property/reviewCertification", q -> {
            Store.Household h = st.households.stream().filter(x -> x.householdId.equals(q.p("householdId")) && x.status.equals("1"))
                    .findFirst().orElseThrow(() -> new Fail("认证记录不存在"));
            if (!q.p("status").matches("[23]")) {
                throw new Fail("请选择审核结果");
            }
            h.status = q.p("status");
            st.messages.add(Store.row("ownerMessageId", st.newId(), "userId", h.userId, "title", "业主认证",
                    "content", h.status.equals("3") ? "您的业主认证已通过审核" : "您的业主认证未通过审核，请重新提交",
                    "readStatus", "1", "createTime", Store.now()));
            return null;
        });
        s.route("/ownerApi/myInfo/deleteOwnerCertification", q -> {
            String me = q.user().ownerId;
            if (!st.households.removeIf(h -> h.userId.equals(me) && h.householdId.equals(q.p("id")) && !h.status.equals("3"))) {
                throw new Fail("认证记录不存在");
            }
            return null;
        });
    }

    /** A new application (status 1) of the user for the room. */
    private static Store.Household apply(Store st, Store.User u, String roomId, String name, String label, String phone) {
        Store.Household h = new Store.Household();
        h.householdId = st.newId();
        h.userId = u.ownerId;
        h.housResourcesId = roomId;
        h.residentName = name;
        h.residentLabel = label;
        h.contactInformation = phone;
        h.status = "1";
        h.createTime = Store.now();
        st.households.add(h);
        return h;
    }
}
