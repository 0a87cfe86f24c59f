/*
 * Stand-in for the app's backend, the cart part of area H (MallApi cart calls): one cart per user
 * and store, rows {userId, merchantId, goodsSkuId, goodsNumber}, shown with the SKU's current price.
 * A row may not pass the SKU's stock nor 99; at 0 it is gone.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.MallRoutes.num;
import static stubserver.StubServer.map;

final class CartRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/mall/goodsListCar", q -> rows(st, q).stream().map(c -> {
            Map<String, String> k = Store.find(st.skus, "goodsSkuId", c.get("goodsSkuId"));
            Map<String, String> g = Store.find(st.goods, "goodsId", k.get("goodsId"));
            return map("goodsId", g.get("goodsId"), "goodsSkuId", k.get("goodsSkuId"), "goodsName", g.get("goodsName"),
                    "goodsSkuName", k.get("goodsSkuName"), "imgUri", MallRoutes.image(k, g),
                    "sellingPrice", k.get("sellingPrice"), "costPrice", k.get("costPrice"),
                    "goodsNumber", num(c, "goodsNumber"), "integralPrice", num(k, "integralPrice"));
        }).collect(Collectors.toList()));
        s.route("/ownerApi/mall/addShoppingCar", q -> {
            Store.User u = q.user();
            Map<String, String> k = Store.find(st.skus, "goodsSkuId", q.p("goodsSkuId"));
            if (k == null) {
                throw new Fail("商品不存在");
            }
            Map<String, String> c = st.carts.stream().filter(x -> x.get("userId").equals(u.ownerId)
                    && x.get("goodsSkuId").equals(k.get("goodsSkuId"))).findFirst().orElse(null);
            boolean less = q.p("type").equals("2");
            int n = (c == null ? 0 : num(c, "goodsNumber")) + (less ? -1 : 1) * Integer.parseInt(q.p("goodsNumber"));
            if (!less && n > num(k, "stock")) {
                throw new Fail("库存不足");
            }
            if (!less && n > 99) {
                throw new Fail("最大购买99件");
            }
            if (c == null && n > 0) {
                st.carts.add(c = Store.row("userId", u.ownerId, "merchantId",
                        Store.find(st.goods, "goodsId", k.get("goodsId")).get("merchantId"), "goodsSkuId", k.get("goodsSkuId")));
            }
            if (n > 0) {
                c.put("goodsNumber", String.valueOf(n));
            } else {
                st.carts.remove(c);
            }
            return null;
        });
        s.route("/ownerApi/mall/carGoodsNumber", q -> rows(st, q).stream().mapToInt(c -> num(c, "goodsNumber")).sum());
        s.route("/ownerApi/mall/cleanCar", q -> {
            st.carts.removeAll(rows(st, q));
            return null;
        });
    }

    /** The user's cart rows of the merchantId param whose SKU still exists. */
    private static List<Map<String, String>> rows(Store st, StubServer.Req q) {
        String me = q.user().ownerId;
        return st.carts.stream().filter(c -> c.get("userId").equals(me) && c.get("merchantId").equals(q.p("merchantId"))
                && Store.find(st.skus, "goodsSkuId", c.get("goodsSkuId")) != null).collect(Collectors.toList());
    }
}
