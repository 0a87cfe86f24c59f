/*
 * Stand-in for the app's backend, life services (LifeServiceApi, besides typeList in HomeRoutes):
 * providers by type and keyword (matched on the provider's name or its items' names), nearest
 * first with paging, and one provider's details with its photos, items and distance.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

final class LifeRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/lifeService/pageQuery", q -> {
            q.user();
            String type = q.p("serviceTypeId"), key = q.p("keyword").trim();
            return Store.page(q, st.services.stream().filter(v -> type.isEmpty() || v.get("serviceTypeId").equals(type))
                    .filter(v -> key.isEmpty() || v.get("serviceName").contains(key) || st.serviceItems.stream().anyMatch(i ->
                            i.get("serviceId").equals(v.get("serviceId")) && i.get("itemName").contains(key)))
                    .map(v -> view(st, v, q))
                    .sorted(Comparator.comparing(v -> Double.parseDouble((String) v.get("distance"))))
                    .collect(Collectors.toList()));
        });
        s.route("/ownerApi/lifeService/serviceDetails", q -> {
            q.user();
            Map<String, String> v = Store.find(st.services, "serviceId", q.p("serviceId"));
            if (v == null) {
                throw new Fail("服务不存在");
            }
            return view(st, v, q);
        });
    }

    /** The provider as LifeServiceBody and LifeServiceDetailsBody read it, with its distance from the request's place. */
    private static Map<String, Object> view(Store st, Map<String, String> v, StubServer.Req q) {
        Map<String, Object> m = new LinkedHashMap<>(v);
        m.put("distance", String.format("%.2f", HomeRoutes.km(HomeRoutes.number(q.p("latitude")), HomeRoutes.number(q.p("longitude")),
                HomeRoutes.number(v.get("latitude")), HomeRoutes.number(v.get("longitude")))));
        m.put("coverImg", v.get("imgUri"));
        m.put("imgList", Store.images(v.get("imgList")));
        m.put("itemList", st.serviceItems.stream().filter(i -> i.get("serviceId").equals(v.get("serviceId"))).collect(Collectors.toList()));
        return m;
    }
}
