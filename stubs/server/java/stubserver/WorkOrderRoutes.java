/*
 * Stand-in for the app's backend, work orders (WorkOrderApi): the user's repair reports (type 1)
 * and complaints or suggestions (type 2, complaintType 1 complaint / 2 suggestion), listed by
 * state tab with paging (those about the given house or a place above it), one order's details,
 * filing one (state 1) and rating a processed one (state 4 becomes 5, evaluated), plus the
 * community / building / unit lists of the resource picker. States: 1-2 pending, 3 processing,
 * 4 processed, 5 evaluated, 6 closed; staff move orders on outside the app.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;

final class WorkOrderRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/workOrder/pageQuery", q -> {
            Store.User u = q.user();
            String house = q.p("housResourcesId"), state = q.p("state");
            return Store.page(q, st.workOrders.stream().filter(w -> w.get("userId").equals(u.ownerId)
                    && w.get("type").equals(q.p("type")) && (house.isEmpty() || st.covers(w.get("housResourcesId"), house))
                    && (state.isEmpty() || tab(w.get("state")).equals(state)))
                    .sorted((a, b) -> b.get("createTime").compareTo(a.get("createTime")))
                    .map(w -> map("workOrderId", w.get("workOrderId"), "housResourcesName", w.get("resourceName"),
                            "content", w.get("content"), "createTime", w.get("createTime"),
                            "processResult", w.get("processResult"), "state", w.get("state"),
                            "imgList", Store.images(w.get("imgList"))))
                    .collect(Collectors.toList()));
        });
        s.route("/ownerApi/workOrder/details", q -> {
            Map<String, Object> m = new LinkedHashMap<>(mine(st, q));
            m.put("imgList", Store.images((String) m.get("imgList")));
            return m;
        });
        s.route("/ownerApi/workOrder/evaluate", q -> {
            Map<String, String> w = mine(st, q);
            String text = q.p("evaluate").trim(), state = w.get("state");
            if (text.isEmpty()) {
                throw new Fail("请输入评价内容");
            }
            if (!state.equals("4")) {
                throw new Fail(state.equals("5") ? "该工单已评价" : state.equals("6") ? "该工单已关闭" : "工单尚未处理完成");
            }
            w.put("evaluation", text);
            w.put("evaluateTime", Store.now());
            w.put("state", "5");
            return null;
        });
        s.route("/ownerApi/workOrder/ownerAddWorkOrder", q -> {
            Store.User u = q.user();
            Store.Res r = resource(st, u, q.p("housResourcesId"), "请选择资源位置");
            if (r.type.equals("6")) {
                st.household(u, r.housResourcesId);
            }
            String type = q.p("type"), kind = q.p("complaintType"), content = q.p("content").trim();
            if (!type.equals("1") && !(type.equals("2") && (kind.equals("1") || kind.equals("2")))) {
                throw new Fail("工单类型错误");
            }
            if (q.p("address").trim().isEmpty()) {
                throw new Fail("请输入详细位置");
            }
            if (content.length() < 5 || content.length() > 500) {
                throw new Fail(content.isEmpty() ? "请输入情况说明" : "请输入5-500字的情况说明");
            }
            if (q.p("reflector").trim().isEmpty()) {
                throw new Fail("请输入反馈人姓名");
            }
            if (!q.p("phone").matches("\\d{11}")) {
                throw new Fail("请输入正确的手机号");
            }
            String images = Store.paths(q.p("imgList"));
            if (images.split(",").length > 9) {
                throw new Fail("最多可上传9张图片");
            }
            st.workOrders.add(Store.row("workOrderId", st.newId(), "type", type, "complaintType", type.equals("2") ? kind : "",
                    "userId", u.ownerId, "housResourcesId", r.housResourcesId, "resourceName", st.fullName(r),
                    "address", q.p("address").trim(), "content", content, "reflector", q.p("reflector").trim(),
                    "phone", q.p("phone"), "imgList", images, "state", "1", "createTime", Store.now(),
                    "processor", "", "processDate", "", "processResult", "", "evaluation", ""));
            return null;
        });
        s.route("/ownerApi/workOrder/communityList", q -> st.communityIds(q.user()).stream()
                .map(id -> map("housResourcesId", id, "resourceName", st.res(id).resourceNumber)).collect(Collectors.toList()));
        s.route("/ownerApi/workOrder/buildingList", q -> children(st, q, "3"));
        s.route("/ownerApi/workOrder/unitList", q -> children(st, q, "4"));
    }

    /** The list tab a state shows under: "1" pending, "3" processing, "4" processed. */
    private static String tab(String state) {
        return state.equals("1") || state.equals("2") ? "1" : state.equals("3") ? "3" : "4";
    }

    /** The user's own work order of the request. */
    private static Map<String, String> mine(Store st, StubServer.Req q) {
        return Store.own(st.workOrders, "workOrderId", q.p("workOrderId"), q.user(), "工单不存在");
    }

    /** A resource in one of the user's communities. */
    private static Store.Res resource(Store st, Store.User u, String id, String msg) {
        Store.Res r = st.res(id), c = st.community(r);
        if (c == null || !st.communityIds(u).contains(c.housResourcesId)) {
            throw new Fail(msg);
        }
        return r;
    }

    /** The buildings (type 3) or units (type 4) right below a resource of the user's community. */
    private static List<Map<String, Object>> children(Store st, StubServer.Req q, String type) {
        String id = resource(st, q.user(), q.p("housResourcesId"), "资源不存在").housResourcesId;
        return st.resources.stream().filter(r -> r.parentId.equals(id) && r.type.equals(type))
                .map(r -> map("housResourcesId", r.housResourcesId, "resourceName", r.resourceNumber))
                .collect(Collectors.toList());
    }
}
