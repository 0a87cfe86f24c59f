/*
 * Stand-in for the app's backend, checkout (MallApi deliveryFee, orderCoupon, subOrder,
 * createOrder) and mall orders (OrderApi). subOrder prices every line from the stored SKU (selling,
 * seckill or group-buy price by orderType), checks and reserves stock and campaign limits, adds
 * the delivery fee (deliveryBase plus deliveryPerKm per whole km, up to deliveryMaxKm) and takes off
 * the coupon; the order keeps lines and an address snapshot and stays unpaid for 15 minutes, then
 * closes ("a") and gives back stock and coupon. Points pay integralPrice once a line, as the app sums them, only for plain
 * self-pickup orders whose SKUs all have one and with no coupon; they settle at once (flag false and
 * no body, so the app runs its own points branch), WeChat and Alipay leave the order unpaid. Paying makes a pickup code for self-pickup, a group order joins
 * or opens its group (status 2 until full, then all its orders 3), others wait for the merchant
 * (3). Rating (status 8) completes the order (9) and awards the goods' integral points.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Fail;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import static stubserver.MallRoutes.TIME;
import static stubserver.MallRoutes.money;
import static stubserver.MallRoutes.num;
import static stubserver.StubServer.map;

final class OrderRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/mall/deliveryFee", q -> {
            q.user();
            String[] fee = fee(MallRoutes.merchant(st, q.p("merchantId")), q.p("latitude"), q.p("longitude"));
            return map("deliveryMoney", fee[0], "deliveryTime", fee[1]);
        });
        s.route("/ownerApi/mall/orderCoupon", q -> {
            Store.User u = q.user();
            BigDecimal total = new BigDecimal(q.p("orderFee").isEmpty() ? "0" : q.p("orderFee"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.UserCoupon c : st.userCoupons) {
                Map<String, String> t = Store.find(st.coupons, "couponId", c.couponId);
                if (c.userId.equals(u.ownerId) && st.couponState(c).equals("1") && applies(t, q.p("merchantId"))) {
                    String why = why(t, total);
                    list.add(map("couponUserId", c.couponUserId, "couponName", t.get("couponName"), "faceValue", t.get("faceValue"),
                            "fullReduction", t.get("fullReduction"), "effectiveStartTime", t.get("effectiveStartTime"),
                            "effectiveEndTime", t.get("effectiveEndTime"), "isAvailable", why.isEmpty() ? "1" : "2", "notUseReason", why));
                }
            }
            return list;
        });
        s.route("/ownerApi/mall/subOrder", q -> {
            Store.User u = q.user();
            Map<String, String> m = MallRoutes.merchant(st, q.p("merchantId"));
            String dm = q.p("deliveryMethod"), type = q.p("orderType");
            if (m.get("businessStatus").equals("2")) {
                throw new Fail("商家暂未营业");
            }
            if (!dm.matches("[12]") || !m.get("deliveryMethod").equals("3") && !m.get("deliveryMethod").equals(dm)) {
                throw new Fail("商家不支持该配送方式");
            }
            String key = type.equals("3") ? "seckillId" : type.equals("2") ? "collageId" : "";
            String price = type.equals("3") ? "seckillPrice" : type.equals("2") ? "collagePrice" : "sellingPrice";
            String id = st.newId();
            Map<String, String> o = Store.row("orderId", id, "tradeNo", LocalDateTime.now().format(DateTimeFormatter
                    .ofPattern("yyyyMMddHHmmss")) + id, "userId", u.ownerId, "merchantId", m.get("merchantId"), "orderType", type,
                    "deliveryMethod", dm, "payType", q.p("payType"), "orderStatus", "1", "useCoupon", "1", "couponUserId", "",
                    "remarks", q.p("remarks"), "createTime", Store.now(), "collageGroupId", q.p("collageGroupId"),
                    "deadline", LocalDateTime.now().plusMinutes(15).format(TIME), "shippingAddress", m.get("address"),
                    "contacts", u.nickname, "contactNumber", u.phone, "estimatedTime", "");
            List<Map<String, String>> lines = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            int points = 0;
            boolean byPoints = type.equals("1");
            for (JsonElement e : JsonParser.parseString(q.p("goodsSkuList").isEmpty() ? "[]" : q.p("goodsSkuList")).getAsJsonArray()) {
                JsonObject line = e.getAsJsonObject();
                Map<String, String> k = Store.find(st.skus, "goodsSkuId", line.get("goodsSkuId").getAsString());
                Map<String, String> g = k == null ? null : Store.find(st.goods, "goodsId", k.get("goodsId"));
                if (g == null || !g.get("merchantId").equals(m.get("merchantId"))) {
                    throw new Fail("商品不存在");
                }
                Map<String, String> c = key.isEmpty() ? null : MallRoutes.campaign(st, g, key);
                if (!key.isEmpty() && (c == null || !c.get(key).equals(q.p(key)))) {
                    throw new Fail("活动已结束");
                }
                int n = line.get("purchaseQuantity").getAsInt();
                if (n < 1 || n + reserved(lines, k) > num(k, stock(type))) {
                    throw new Fail("库存不足");
                }
                if (c != null && num(c, "limitPurchase") > 0 && MallRoutes.bought(st, u, key, c.get(key)) + n > num(c, "limitPurchase")) {
                    throw new Fail("购买已达上限");
                }
                if (c != null) {
                    o.put(key, c.get(key));
                }
                total = total.add(new BigDecimal(k.get(price)).multiply(BigDecimal.valueOf(n)));
                points += num(k, "integralPrice");
                byPoints &= num(k, "integralPrice") > 0;
                lines.add(Store.row("orderId", id, "goodsId", g.get("goodsId"), "goodsSkuId", k.get("goodsSkuId"),
                        "goodsName", g.get("goodsName"), "goodsSkuName", k.get("goodsSkuName"),
                        "imgUri", MallRoutes.image(k, g), "unitPrice", k.get(price),
                        "purchaseQuantity", String.valueOf(n), "integralPrice", String.valueOf(num(k, "integralPrice"))));
            }
            if (lines.isEmpty()) {
                throw new Fail("请选择商品");
            }
            Map<String, String> group = Store.find(st.collageGroups, "collageGroupId", q.p("collageGroupId"));
            if (type.equals("2") && !q.p("collageGroupId").isEmpty()) {
                if (group == null || !group.get("collageId").equals(o.get("collageId")) || !MallRoutes.open(st, group)) {
                    throw new Fail("该团已满员或已结束");
                }
                if (MallRoutes.members(group).contains(u.ownerId)) {
                    throw new Fail("不可参与该拼团");
                }
            }
            BigDecimal fee = BigDecimal.ZERO, off = BigDecimal.ZERO;
            if (dm.equals("2")) {
                Map<String, String> a = Store.own(st.addresses, "receivingAddressId", q.p("receivingAddressId"), u, "请选择收货地址");
                String[] f = fee(m, a.get("latitude"), a.get("longitude"));
                fee = new BigDecimal(f[0]);
                o.putAll(Store.row("estimatedTime", f[1], "shippingAddress", a.get("area") + a.get("address"),
                        "contacts", a.get("consignee"), "contactNumber", a.get("phone")));
            }
            Store.UserCoupon coupon = null;
            if (q.p("useCoupon").equals("2")) {
                coupon = st.userCoupons.stream().filter(c -> c.couponUserId.equals(q.p("couponUserId"))
                        && c.userId.equals(u.ownerId) && c.useState.equals("1")).findFirst().orElse(null);
                Map<String, String> t = coupon == null ? null : Store.find(st.coupons, "couponId", coupon.couponId);
                if (t == null || !applies(t, m.get("merchantId")) || !why(t, total).isEmpty()) {
                    throw new Fail("优惠券不可用");
                }
                off = new BigDecimal(t.get("faceValue"));
                coupon.useState = "2";
                o.putAll(Store.row("useCoupon", "2", "couponUserId", coupon.couponUserId));
            }
            o.putAll(Store.row("totalPrice", money(total), "deliveryFee", money(fee),
                    "actualPrice", money(total.add(fee).subtract(off).max(BigDecimal.ZERO)),
                    "integralPrice", String.valueOf(byPoints ? points : 0)));
            st.orders.add(o);
            st.orderLines.addAll(lines);
            stock(st, o, -1);
            if (q.p("fromCart").equals("true")) {
                st.carts.removeIf(c -> c.get("userId").equals(u.ownerId)
                        && lines.stream().anyMatch(l -> l.get("goodsSkuId").equals(c.get("goodsSkuId"))));
            }
            return id;
        });
        s.route("/ownerApi/mall/createOrder", q -> {
            Store.User u = q.user();
            Map<String, String> o = order(st, u, q.p("id"));
            if (!o.get("orderStatus").equals("1")) {
                throw new Fail(o.get("orderStatus").equals("a") ? "订单已关闭" : "订单已支付");
            }
            String method = q.p("payType");
            BigDecimal amount = new BigDecimal(o.get("actualPrice"));
            if (method.equals("3")) {
                if (o.get("integralPrice").equals("0") || o.get("useCoupon").equals("2") || o.get("deliveryMethod").equals("2")) {
                    throw new Fail("该订单不支持积分支付");
                }
                amount = new BigDecimal(o.get("integralPrice")).multiply(new BigDecimal(st.config.get("proportion")));
            }
            Object body = st.pay(u, method, amount, "3", "商城订单", () -> paid(st, o, method));
            return map("flag", "false", "tradeNo", o.get("tradeNo"), "body", body);
        });
        s.route("/ownerApi/order/orderList", q -> {
            Store.User u = q.user();
            expire(st);
            List<String> states = new ArrayList<>();
            JsonParser.parseString(q.p("orderStatus").isEmpty() ? "[]" : q.p("orderStatus")).getAsJsonArray()
                    .forEach(e -> states.add(e.getAsString()));
            return st.orders.stream().filter(o -> o.get("userId").equals(u.ownerId) && o.get("deliveryMethod").equals(q.p("deliveryMethod"))
                    && (states.isEmpty() || states.contains(o.get("orderStatus"))))
                    .sorted((a, b) -> Long.compare(Long.parseLong(b.get("orderId")), Long.parseLong(a.get("orderId")))).map(o -> {
                        Map<String, Object> r = new LinkedHashMap<>(o);
                        List<Map<String, Object>> lines = lines(st, o);
                        r.put("goodsSkuList", lines);
                        r.put("goodsTotal", String.valueOf(lines.stream().mapToInt(l -> (Integer) l.get("purchaseQuantity")).sum()));
                        return r;
                    }).collect(Collectors.toList());
        });
        s.route("/ownerApi/order/orderDetails", q -> {
            Map<String, String> o = order(st, q.user(), q.p("id"));
            Map<String, String> m = MallRoutes.merchant(st, o.get("merchantId"));
            Map<String, String> rider = Store.find(st.riders, "riderId", o.getOrDefault("riderId", ""));
            Map<String, String> group = Store.find(st.collageGroups, "collageGroupId", o.getOrDefault("collageGroupId", ""));
            long left = o.get("orderStatus").equals("1") ? Duration.between(LocalDateTime.now(),
                    LocalDateTime.parse(o.get("deadline"), TIME)).getSeconds() : 0;
            Map<String, Object> r = new LinkedHashMap<>(o);
            r.putAll(map("merchantName", m.get("merchantName"), "sellerPhone", m.get("sellerPhone"),
                    "riderPhone", rider == null ? "" : rider.get("phone"), "goodsSkuList", lines(st, o),
                    "countDown", left > 0 ? String.format("%02d:%02d", left / 60, left % 60) : "",
                    "difference", group == null ? "" : String.valueOf(MallRoutes.missing(st, group))));
            return r;
        });
        s.route("/ownerApi/order/cancelOrder", q -> {
            Store.User u = q.user();
            Map<String, String> o = order(st, u, q.p("orderId"));
            if (!o.get("orderStatus").matches("[123]")) {
                throw new Fail("订单当前状态不可取消");
            }
            if (q.p("cancelReason").isEmpty()) {
                throw new Fail("请选择取消原因");
            }
            if (!o.get("orderStatus").equals("1")) {
                if (o.get("payType").equals("3")) {
                    u.integral += num(o, "integralPrice");
                    st.integralRecords.add(Store.row("userId", u.ownerId, "type", "3", "incomeOrExpenses", "1",
                            "amount", o.get("integralPrice"), "createTime", Store.now()));
                }
                sales(st, o, -1);
                Map<String, String> group = Store.find(st.collageGroups, "collageGroupId", o.getOrDefault("collageGroupId", ""));
                if (group != null) {
                    List<String> members = MallRoutes.members(group);
                    members.remove(u.ownerId);
                    group.put("userIds", String.join(",", members));
                    if (members.isEmpty()) {
                        st.collageGroups.remove(group);
                    }
                }
            }
            close(st, o, o.get("orderStatus").equals("1") ? "a" : "b");
            o.putAll(Store.row("cancelReason", q.p("cancelReason"), "cancelTime", Store.now()));
            q.msg = "取消成功";
            return null;
        });
        s.route("/ownerApi/order/getCouponCode", q -> {
            Map<String, String> o = order(st, q.user(), q.p("id"));
            if (o.getOrDefault("couponCode", "").isEmpty()) {
                throw new Fail("暂无券码");
            }
            return map("couponCode", o.get("couponCode"));
        });
        s.route("/ownerApi/order/merAndRiderInfo", q -> {
            Map<String, String> o = order(st, q.user(), q.p("id"));
            Map<String, String> m = MallRoutes.merchant(st, o.get("merchantId"));
            Map<String, String> rider = Store.find(st.riders, "riderId", o.getOrDefault("riderId", ""));
            return map("merchantId", m.get("merchantId"), "merchantName", m.get("merchantName"), "avatar", m.get("avatar"),
                    "riderId", rider == null ? "" : rider.get("riderId"), "riderName", rider == null ? "" : rider.get("riderName"),
                    "headPortrait", rider == null ? "" : rider.get("headPortrait"));
        });
        s.route("/ownerApi/order/evaluate", q -> {
            Store.User u = q.user();
            Map<String, String> o = order(st, u, q.p("orderId"));
            if (!o.get("orderStatus").equals("8")) {
                throw new Fail("该订单不可评价");
            }
            if (q.p("merchantContent").isEmpty()) {
                throw new Fail("请输入您对店铺和商品的看法");
            }
            List<Map<String, String>> lines = st.orderLines.stream().filter(l -> l.get("orderId").equals(o.get("orderId")))
                    .collect(Collectors.toList());
            st.evaluations.add(Store.row("merchantId", o.get("merchantId"), "orderId", o.get("orderId"), "userId", u.ownerId,
                    "score", q.p("score"), "content", q.p("merchantContent"), "imgList", Store.paths(q.p("imgList")),
                    "goodsSkuName", lines.stream().map(l -> l.get("goodsSkuName")).collect(Collectors.joining(",")),
                    "createTime", Store.now(), "riderId", q.p("riderId"), "grade", q.p("grade"), "riderContent", q.p("riderContent")));
            o.put("orderStatus", "9");
            int points = lines.stream().mapToInt(l -> num(Store.find(st.goods, "goodsId", l.get("goodsId")), "integral")
                    * num(l, "purchaseQuantity")).sum();
            if (points > 0) {
                u.integral += points;
                st.integralRecords.add(Store.row("userId", u.ownerId, "type", "2", "incomeOrExpenses", "1",
                        "amount", String.valueOf(points), "createTime", Store.now()));
            }
            q.msg = "提交成功";
            return null;
        });
    }

    /** The user's order, after closing the overdue unpaid ones. */
    private static Map<String, String> order(Store st, Store.User u, String id) {
        expire(st);
        return st.orders.stream().filter(o -> o.get("orderId").equals(id) && o.get("userId").equals(u.ownerId)).findFirst()
                .orElseThrow(() -> new Fail("订单不存在"));
    }

    private static void expire(Store st) {
        String now = Store.now();
        st.orders.stream().filter(o -> o.get("orderStatus").equals("1") && o.get("deadline").compareTo(now) < 0)
                .forEach(o -> close(st, o, "a"));
    }

    /** Closes an order with that status, giving back its stock and coupon. */
    private static void close(Store st, Map<String, String> o, String status) {
        stock(st, o, 1);
        st.userCoupons.stream().filter(c -> c.couponUserId.equals(o.get("couponUserId"))).forEach(c -> c.useState = "1");
        o.put("orderStatus", status);
    }

    /** Settles a paid order. */
    private static void paid(Store st, Map<String, String> o, String method) {
        if (!o.get("orderStatus").equals("1")) {
            return;
        }
        o.putAll(Store.row("payType", method, "payTime", Store.now(), "transactionVoucher", "T" + o.get("tradeNo"), "orderStatus", "3"));
        if (o.get("deliveryMethod").equals("1")) {
            o.put("couponCode", String.format("%08d", ThreadLocalRandom.current().nextInt(100000000)));
        }
        sales(st, o, 1);
        if (o.get("orderType").equals("2")) {
            Map<String, String> c = Store.find(st.collages, "collageId", o.get("collageId"));
            Map<String, String> group = Store.find(st.collageGroups, "collageGroupId", o.getOrDefault("collageGroupId", ""));
            if (group == null) {
                group = Store.row("collageGroupId", st.newId(), "collageId", o.get("collageId"), "userId", o.get("userId"),
                        "userIds", o.get("userId"), "expireTime", LocalDateTime.now().plusHours(num(c, "groupHours")).format(TIME));
                st.collageGroups.add(group);
                o.put("collageGroupId", group.get("collageGroupId"));
            } else {
                group.put("userIds", group.get("userIds") + "," + o.get("userId"));
            }
            boolean full = MallRoutes.members(group).size() >= num(c, "groupSize");
            String id = group.get("collageGroupId");
            o.put("orderStatus", "2");
            st.orders.stream().filter(x -> full && id.equals(x.get("collageGroupId")) && x.get("orderStatus").equals("2"))
                    .forEach(x -> x.put("orderStatus", "3"));
        }
    }

    private static String stock(String orderType) {
        return orderType.equals("3") ? "seckillInventory" : orderType.equals("2") ? "collageStock" : "stock";
    }

    /** Moves the order's quantities back into (sign 1) or out of (-1) the stock they came from. */
    private static void stock(Store st, Map<String, String> o, int sign) {
        for (Map<String, String> l : st.orderLines) {
            Map<String, String> k = Store.find(st.skus, "goodsSkuId", l.get("goodsSkuId"));
            if (l.get("orderId").equals(o.get("orderId")) && k != null) {
                String key = stock(o.get("orderType"));
                k.put(key, String.valueOf(num(k, key) + sign * num(l, "purchaseQuantity")));
            }
        }
    }

    private static int reserved(List<Map<String, String>> lines, Map<String, String> sku) {
        return lines.stream().filter(l -> l.get("goodsSkuId").equals(sku.get("goodsSkuId"))).mapToInt(l -> num(l, "purchaseQuantity")).sum();
    }

    /** Adds the order's quantities to (sign 1) or takes them from (-1) the goods' and merchant's sales. */
    private static void sales(Store st, Map<String, String> o, int sign) {
        for (Map<String, String> l : st.orderLines) {
            if (l.get("orderId").equals(o.get("orderId"))) {
                int n = sign * num(l, "purchaseQuantity");
                Map<String, String> g = Store.find(st.goods, "goodsId", l.get("goodsId"));
                Map<String, String> m = Store.find(st.merchants, "merchantId", o.get("merchantId"));
                g.put("actualSales", String.valueOf(num(g, "actualSales") + n));
                m.put("monthSales", String.valueOf(num(m, "monthSales") + n));
            }
        }
    }

    private static List<Map<String, Object>> lines(Store st, Map<String, String> o) {
        return st.orderLines.stream().filter(l -> l.get("orderId").equals(o.get("orderId")))
                .map(l -> MallRoutes.ints(l, "purchaseQuantity", "integralPrice")).collect(Collectors.toList());
    }

    /** The delivery fee and the estimated arrival time (HH:mm) from the merchant to that place. */
    private static String[] fee(Map<String, String> m, String lat, String lon) {
        if (m.get("deliveryMethod").equals("1")) {
            throw new Fail("该商家不支持配送");
        }
        double km = MallRoutes.km(m.get("latitude"), m.get("longitude"), lat, lon);
        if (km > Double.parseDouble(m.get("deliveryMaxKm"))) {
            throw new Fail("超出商家配送范围");
        }
        BigDecimal fee = new BigDecimal(m.get("deliveryBase")).add(new BigDecimal(m.get("deliveryPerKm"))
                .multiply(BigDecimal.valueOf((long) km)));
        return new String[]{money(fee), LocalTime.now().plusMinutes(num(m, "deliveryMinutes")).format(DateTimeFormatter.ofPattern("HH:mm"))};
    }

    /** A coupon of that merchant or of the whole platform. */
    private static boolean applies(Map<String, String> coupon, String merchantId) {
        return coupon != null && (coupon.get("merchantId").isEmpty() || coupon.get("merchantId").equals(merchantId));
    }

    /** Why the coupon cannot be used now on that amount, "" when it can. */
    private static String why(Map<String, String> coupon, BigDecimal total) {
        String now = Store.now();
        if (now.compareTo(coupon.get("effectiveStartTime")) < 0) {
            return "未到使用时间";
        }
        if (now.compareTo(coupon.get("effectiveEndTime")) > 0) {
            return "优惠券已过期";
        }
        return total.compareTo(new BigDecimal(coupon.get("fullReduction"))) < 0 ? "未满" + coupon.get("fullReduction") + "元" : "";
    }
}
