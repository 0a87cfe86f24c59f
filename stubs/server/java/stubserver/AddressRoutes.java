/*
 * Stand-in for the app's backend, delivery addresses (MineApi address*): at most 10 a user, the
 * default one first; the first one, or one saved as default, becomes the only default, and when
 * the default is deleted the next one takes its place.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class AddressRoutes {
    private static final String[] KEYS = {"consignee", "phone", "area", "address", "isDefault", "latitude", "longitude"};

    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/myInfo/addressList", q -> mine(st, q.user()));
        s.route("/ownerApi/myInfo/addressAdd", q -> {
            Store.User u = q.user();
            if (mine(st, u).size() >= 10) {
                throw new Fail("最多添加10个收货地址");
            }
            Map<String, String> a = Store.row("receivingAddressId", st.newId(), "userId", u.ownerId);
            save(st, u, a, q);
            st.addresses.add(a);
            return a.get("receivingAddressId");
        });
        s.route("/ownerApi/myInfo/addressUpdate", q -> {
            Store.User u = q.user();
            save(st, u, own(st, u, q.p("receivingAddressId")), q);
            return null;
        });
        s.route("/ownerApi/myInfo/addressDelete", q -> {
            Store.User u = q.user();
            Map<String, String> a = own(st, u, q.p("id"));
            st.addresses.remove(a);
            List<Map<String, String>> rest = mine(st, u);
            if (a.get("isDefault").equals("Y") && !rest.isEmpty()) {
                rest.get(0).put("isDefault", "Y");
            }
            return null;
        });
    }

    /** The user's addresses, the default first. */
    private static List<Map<String, String>> mine(Store st, Store.User u) {
        return st.addresses.stream().filter(a -> a.get("userId").equals(u.ownerId))
                .sorted((a, b) -> b.get("isDefault").compareTo(a.get("isDefault"))).collect(Collectors.toList());
    }

    private static Map<String, String> own(Store st, Store.User u, String id) {
        return Store.own(st.addresses, "receivingAddressId", id, u, "收货地址不存在");
    }

    /** Checks the request's fields and writes them to the address. */
    private static void save(Store st, Store.User u, Map<String, String> a, StubServer.Req q) {
        if (q.p("consignee").isEmpty() || q.p("area").isEmpty() || q.p("latitude").isEmpty()) {
            throw new Fail("请完善收货信息");
        }
        if (!q.p("phone").matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号码");
        }
        if (q.p("address").length() < 5 || q.p("address").length() > 100) {
            throw new Fail("请输入5-100个字的详细地址");
        }
        List<Map<String, String>> others = mine(st, u);
        others.remove(a);
        boolean isDefault = q.p("isDefault").equals("Y") || others.isEmpty();
        for (String key : KEYS) {
            a.put(key, q.p(key));
        }
        a.put("isDefault", isDefault ? "Y" : "N");
        if (isDefault) {
            others.forEach(o -> o.put("isDefault", "N"));
        }
    }
}
