/*
 * Stand-in for the app's backend, the mall part of area H (MallApi browsing, and WeatherApi): the
 * category tree (goodsTypes, levels 1-3 by parentId, homeShow "Y" for the mall menus), coupon
 * templates and claiming, merchant lists (by category, name, distance, sales or rating), new
 * listings, the seckill session and group-buy campaigns with their open groups, store info, goods
 * with SKUs, reviews, and the weather per city (sent bare, without the envelope). A merchant sells
 * in a category when one of its goods (categoryId) is in it or below it. Goods of a campaign carry
 * its seckillId or collageId and their SKUs its price and stock; a campaign's startTime/endTime
 * given as HH:mm:ss is a daily session. A group's members are its userIds.
 */
package stubserver;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static stubserver.StubServer.map;

final class MallRoutes {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Comparator<Map<String, Object>> DISTANCE =
            Comparator.comparing(m -> Double.parseDouble((String) m.get("distance")));
    private static final Comparator<Map<String, Object>> SALES =
            Comparator.comparing((Map<String, Object> m) -> -Integer.parseInt((String) m.get("monthSales")));

    static void add(StubServer s) {
        Store st = s.store;
        for (Map<String, String> g : st.collageGroups) {
            g.computeIfAbsent("expireTime", k -> LocalDateTime.now().plusMinutes(num(g, "minutesLeft")).format(TIME));
        }
        s.route("/ownerApi/mall/goodsTypeListForHomeShow", q -> {
            q.user();
            return st.goodsTypes.stream().filter(t -> t.get("level").equals(q.p("level")) && t.get("homeShow").equals("Y"))
                    .map(MallRoutes::type).collect(Collectors.toList());
        });
        s.route("/ownerApi/mall/goodsTypeAll", q -> {
            q.user();
            return st.goodsTypes.stream().filter(t -> t.get("level").equals("1")).map(t -> {
                Map<String, Object> m = type(t);
                m.put("childList", children(st, t.get("goodsTypeId")));
                return m;
            }).collect(Collectors.toList());
        });
        s.route("/ownerApi/mall/levelThreeGoodsType", q -> {
            q.user();
            return children(st, q.p("id"));
        });
        s.route("/ownerApi/mall/couponList", q -> {
            Store.User u = q.user();
            String now = Store.now();
            return Store.page(q, st.coupons.stream().filter(c -> agent(q, c) && c.get("effectiveStartTime").compareTo(now) <= 0
                    && now.compareTo(c.get("effectiveEndTime")) <= 0 && (!q.p("type").equals("1") || c.get("featured").equals("Y")))
                    .map(c -> {
                        Map<String, Object> m = ints(c, "issueNumber", "numberReceived", "limitCollar");
                        m.put("receiveNumber", received(st, u, c));
                        return m;
                    }).collect(Collectors.toList()));
        });
        s.route("/ownerApi/mall/receiveCouponList", q -> {
            Store.User u = q.user();
            Map<String, String> c = Store.find(st.coupons, "couponId", q.p("id"));
            String now = Store.now();
            if (c == null || c.get("effectiveStartTime").compareTo(now) > 0 || now.compareTo(c.get("effectiveEndTime")) > 0) {
                throw new Fail("优惠券不存在或已过期");
            }
            if (num(c, "issueNumber") > 0 && num(c, "numberReceived") >= num(c, "issueNumber")) {
                throw new Fail("优惠券已领完");
            }
            if (num(c, "limitCollar") > 0 && received(st, u, c) >= num(c, "limitCollar")) {
                throw new Fail("您已领取过该优惠券");
            }
            Store.UserCoupon uc = new Store.UserCoupon();
            uc.couponUserId = st.newId();
            uc.userId = u.ownerId;
            uc.couponId = c.get("couponId");
            st.userCoupons.add(uc);
            c.put("numberReceived", String.valueOf(num(c, "numberReceived") + 1));
            q.msg = "领取成功";
            return null;
        });
        s.route("/ownerApi/mall/nearbyMerchantList", q -> {
            q.user();
            return Store.page(q, merchants(st, q).sorted(q.p("sort").equals("2") ? DISTANCE : SALES.thenComparing(DISTANCE))
                    .collect(Collectors.toList()));
        });
        s.route("/ownerApi/mall/businessList", q -> {
            q.user();
            String radius = q.p("distanceContest"), name = q.p("merchantName");
            Comparator<Map<String, Object>> order = SALES.thenComparing(DISTANCE);
            order = q.p("distanceSorting").equals("2") ? order.reversed() : order;
            if (!q.p("ratingRank").isEmpty()) {
                order = Comparator.comparing(m -> (Double) m.get("rating"));
                order = q.p("ratingRank").equals("1") ? order.reversed() : order;
            } else if (!radius.isEmpty()) {
                order = DISTANCE;
            }
            return Store.page(q, merchants(st, q).filter(m -> ((String) m.get("merchantName")).contains(name)
                    && (radius.isEmpty() || Double.parseDouble((String) m.get("distance")) <= Double.parseDouble(radius)))
                    .sorted(order).collect(Collectors.toList()));
        });
        s.route("/ownerApi/mall/newMerchantList", q -> {
            q.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> m : st.merchants) {
                List<Map<String, String>> goods = goods(st, m.get("merchantId"), q.p("goodsTypeId"));
                if (agent(q, m) && !goods.isEmpty()) {
                    list.add(map("merchantId", m.get("merchantId"), "merchantName", m.get("merchantName"), "avatar", m.get("avatar"),
                            "latest", goods.get(0).get("createTime"),
                            "goodsList", goods.stream().limit(3).map(MallRoutes::chip).collect(Collectors.toList())));
                }
            }
            list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("latest")).reversed());
            return list.subList(0, Math.min(5, list.size()));
        });
        s.route("/ownerApi/mall/collageGoodsListForMallHome", q -> {
            q.user();
            List<Map<String, String>> goods = campaignGoods(st, q, "collageId");
            return map("collagePeoples", st.collageGroups.stream().filter(g -> open(st, g) && goods.stream()
                            .anyMatch(x -> x.get("collageId").equals(g.get("collageId")))).mapToInt(g -> members(g).size()).sum(),
                    "collageGoodsList", goods.stream().map(g -> slot(st, g)).collect(Collectors.toList()));
        });
        s.route("/ownerApi/mall/seckillGoodsListForMallHome", q -> {
            q.user();
            List<Map<String, String>> goods = campaignGoods(st, q, "seckillId");
            return map("countDown", goods.isEmpty() ? "" : countDown(campaign(st, goods.get(0), "seckillId")),
                    "seckillGoodsList", goods.stream().map(g -> slot(st, g)).collect(Collectors.toList()));
        });
        s.route("/ownerApi/mall/storeInfo", q -> {
            q.user();
            Map<String, String> m = merchant(st, q.p("merchantId"));
            Map<String, Object> r = new LinkedHashMap<>(m);
            r.put("distance", distance(q, m));
            r.put("evaluationNumber", String.valueOf(reviews(st, m.get("merchantId")).count()));
            r.put("imgList", list(m.get("imgList")));
            return r;
        });
        s.route("/ownerApi/mall/leftGoodsType", q -> {
            q.user();
            return shelves(st, q.p("id")).stream().map(t -> map("goodsTypeId", Integer.parseInt(t.get("goodsTypeId")),
                    "goodsTypeName", t.get("goodsTypeName"))).collect(Collectors.toList());
        });
        s.route("/ownerApi/mall/goodsListByTypeNew", q -> {
            q.user();
            String id = merchant(st, q.p("merchantId")).get("merchantId");
            List<Map<String, Object>> groups = new ArrayList<>();
            for (String key : new String[]{"seckillId", "collageId"}) {
                List<Map<String, Object>> items = kind(st, id, key);
                if (!items.isEmpty()) {
                    groups.add(map("goodsTypeId", key.equals("seckillId") ? -1 : -2,
                            "goodsTypeName", key.equals("seckillId") ? "限时秒杀" : "拼团", "goodsList", items));
                }
            }
            for (Map<String, String> t : shelves(st, id)) {
                int type = Integer.parseInt(t.get("goodsTypeId"));
                groups.add(map("goodsTypeId", type, "goodsTypeName", t.get("goodsTypeName"), "goodsList", st.goods.stream()
                        .filter(g -> g.get("merchantId").equals(id) && g.get("categoryId").equals(t.get("goodsTypeId")))
                        .map(g -> item(st, g, type)).collect(Collectors.toList())));
            }
            return groups;
        });
        s.route("/ownerApi/mall/goodsListByType", q -> {
            q.user();
            return Store.page(q, goods(st, q.p("merchantId"), q.p("goodsTypeId")).stream()
                    .map(g -> item(st, g, Integer.parseInt(g.get("categoryId")))).collect(Collectors.toList()));
        });
        s.route("/ownerApi/mall/seckillGoodsList", q -> {
            q.user();
            return Store.page(q, kind(st, q.p("merchantId"), "seckillId"));
        });
        s.route("/ownerApi/mall/collageGoodsList", q -> {
            q.user();
            return Store.page(q, kind(st, q.p("merchantId"), "collageId"));
        });
        s.route("/ownerApi/mall/queryGoodsSkuListByGoodsId", q -> {
            q.user();
            return skus(st, good(st, q.p("id")));
        });
        s.route("/ownerApi/mall/goodsDateils", q -> details(st, q.user(), good(st, q.p("id")), null));
        s.route("/ownerApi/mall/goodsDateilsSeckill", q -> details(st, q.user(), good(st, q.p("id")), "seckillId"));
        s.route("/ownerApi/mall/goodsDateilsCollage", q -> details(st, q.user(), good(st, q.p("goodsId")), "collageId"));
        s.route("/ownerApi/mall/evaluateList", q -> {
            q.user();
            return Store.page(q, reviews(st, q.p("merchantId")).sorted(Comparator.comparing((Map<String, String> e) ->
                    e.get("createTime")).reversed()).map(e -> {
                Store.User w = st.author(e.get("userId"));
                return map("nickname", w.nickname, "headPortrait", w.headPortrait, "createTime", e.get("createTime"),
                        "content", e.get("content"), "score", num(e, "score"), "goodsSkuName", e.get("goodsSkuName"),
                        "imgList", list(e.get("imgList")));
            }).collect(Collectors.toList()));
        });
        s.route("/ownerApi/weather/getWeather", q -> {
            Map<String, String> w = Store.find(st.weather, "city", q.p("city"));
            if (w == null) {
                throw new Fail("暂无该城市天气");
            }
            q.bare = true;
            return w;
        });
    }

    /** The row's int value ("" or absent is 0). */
    static int num(Map<String, String> row, String key) {
        String v = row.get(key);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** A copy of the row with those keys as ints. */
    static Map<String, Object> ints(Map<String, String> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        for (String k : keys) {
            m.put(k, num(row, k));
        }
        return m;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static Map<String, String> merchant(Store st, String id) {
        Map<String, String> m = Store.find(st.merchants, "merchantId", id);
        if (m == null) {
            throw new Fail("商家不存在");
        }
        return m;
    }

    static Map<String, String> good(Store st, String id) {
        Map<String, String> g = Store.find(st.goods, "goodsId", id);
        if (g == null) {
            throw new Fail("商品不存在");
        }
        return g;
    }

    /** The goods' campaign of that key (seckillId or collageId) if it is running now, else null. */
    static Map<String, String> campaign(Store st, Map<String, String> g, String key) {
        Map<String, String> c = g.containsKey(key) ? Store.find(key.equals("seckillId") ? st.seckills : st.collages, key, g.get(key)) : null;
        LocalDateTime now = LocalDateTime.now();
        return c != null && !now.isBefore(at(c.get("startTime"))) && now.isBefore(at(c.get("endTime"))) ? c : null;
    }

    /** The time left until the campaign ends, as HH:mm:ss. */
    static String countDown(Map<String, String> c) {
        long sec = Duration.between(LocalDateTime.now(), at(c.get("endTime"))).getSeconds();
        return String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    static List<String> members(Map<String, String> group) {
        return new ArrayList<>(list(group.get("userIds")));
    }

    /** How many people the group still lacks. */
    static int missing(Store st, Map<String, String> group) {
        return num(Store.find(st.collages, "collageId", group.get("collageId")), "groupSize") - members(group).size();
    }

    /** A group that is neither full nor expired. */
    static boolean open(Store st, Map<String, String> group) {
        return group.get("expireTime").compareTo(Store.now()) > 0 && missing(st, group) > 0;
    }

    /** The SKU's picture, or the goods' cover when it has none. */
    static String image(Map<String, String> sku, Map<String, String> g) {
        return sku.get("imgUri").isEmpty() ? g.get("coverPicture") : sku.get("imgUri");
    }

    /** The quantity the user has ordered in that campaign, cancelled orders left out. */
    static int bought(Store st, Store.User u, String key, String id) {
        return st.orders.stream().filter(o -> o.get("userId").equals(u.ownerId) && id.equals(o.get(key))
                && !o.get("orderStatus").matches("[ab]")).mapToInt(o -> st.orderLines.stream()
                .filter(l -> l.get("orderId").equals(o.get("orderId"))).mapToInt(l -> num(l, "purchaseQuantity")).sum()).sum();
    }

    static double km(String lat1, String lon1, String lat2, String lon2) {
        double phi1 = Math.toRadians(number(lat1)), phi2 = Math.toRadians(number(lat2));
        double a = Math.pow(Math.sin((phi2 - phi1) / 2), 2) + Math.cos(phi1) * Math.cos(phi2)
                * Math.pow(Math.sin(Math.toRadians(number(lon2) - number(lon1)) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static LocalDateTime at(String time) {
        return time.length() == 8 ? LocalDate.now().atTime(LocalTime.parse(time)) : LocalDateTime.parse(time, TIME);
    }

    private static boolean agent(Req q, Map<String, String> row) {
        return q.p("agentId").isEmpty() || row.get("agentId").isEmpty() || row.get("agentId").equals(q.p("agentId"));
    }

    private static Map<String, Object> type(Map<String, String> t) {
        return map("goodsTypeId", t.get("goodsTypeId"), "goodsTypeName", t.get("goodsTypeName"), "imgUri", t.get("imgUri"));
    }

    private static List<Map<String, Object>> children(Store st, String id) {
        return st.goodsTypes.stream().filter(t -> t.get("parentId").equals(id)).map(MallRoutes::type).collect(Collectors.toList());
    }

    private static long received(Store st, Store.User u, Map<String, String> c) {
        return st.userCoupons.stream().filter(x -> x.userId.equals(u.ownerId) && x.couponId.equals(c.get("couponId"))).count();
    }

    private static boolean under(Store st, String typeId, String ancestor) {
        String id = typeId;
        while (!ancestor.isEmpty() && id != null && !id.equals(ancestor)) {
            Map<String, String> t = Store.find(st.goodsTypes, "goodsTypeId", id);
            id = t == null ? null : t.get("parentId");
        }
        return ancestor.isEmpty() || id != null;
    }

    /** The goods of the merchant ("" any) in the category ("" any) or below it, the newest first. */
    private static List<Map<String, String>> goods(Store st, String merchantId, String typeId) {
        return st.goods.stream().filter(g -> (merchantId.isEmpty() || g.get("merchantId").equals(merchantId))
                && under(st, g.get("categoryId"), typeId))
                .sorted(Comparator.comparing((Map<String, String> g) -> g.get("createTime")).reversed()).collect(Collectors.toList());
    }

    /** The categories the merchant's goods are in, as shelves. */
    private static List<Map<String, String>> shelves(Store st, String merchantId) {
        return st.goodsTypes.stream().filter(t -> st.goods.stream().anyMatch(g -> g.get("merchantId").equals(merchantId)
                && g.get("categoryId").equals(t.get("goodsTypeId")))).collect(Collectors.toList());
    }

    private static Stream<Map<String, String>> reviews(Store st, String merchantId) {
        return st.evaluations.stream().filter(e -> e.get("merchantId").equals(merchantId));
    }

    private static String distance(Req q, Map<String, String> m) {
        return String.format("%.2f", km(q.p("latitude"), q.p("longitude"), m.get("latitude"), m.get("longitude")));
    }

    /** The merchants of the agent selling in the goodsTypeId param, as the merchant list shows them. */
    private static Stream<Map<String, Object>> merchants(Store st, Req q) {
        return st.merchants.stream().filter(m -> agent(q, m) && (q.p("goodsTypeId").isEmpty()
                || !goods(st, m.get("merchantId"), q.p("goodsTypeId")).isEmpty())).map(m -> {
            List<Map<String, String>> goods = goods(st, m.get("merchantId"), "");
            Map<String, Object> r = new LinkedHashMap<>(m);
            r.putAll(map("distance", distance(q, m),
                    "groupStatus", goods.stream().anyMatch(g -> campaign(st, g, "collageId") != null) ? "1" : "0",
                    "seckillStatus", goods.stream().anyMatch(g -> campaign(st, g, "seckillId") != null) ? "1" : "0",
                    "rating", reviews(st, m.get("merchantId")).mapToInt(e -> num(e, "score")).average().orElse(0),
                    "goodsList", goods.stream().limit(3).map(MallRoutes::chip).collect(Collectors.toList())));
            return r;
        });
    }

    private static Map<String, Object> chip(Map<String, String> g) {
        return map("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "coverPicture", g.get("coverPicture"),
                "sellingPrice", g.get("sellingPrice"));
    }

    /** The running campaign goods of the agent and category. */
    private static List<Map<String, String>> campaignGoods(Store st, Req q, String key) {
        return goods(st, "", q.p("goodsTypeId")).stream().filter(g -> campaign(st, g, key) != null
                && agent(q, Store.find(st.merchants, "merchantId", g.get("merchantId")))).collect(Collectors.toList());
    }

    private static Map<String, Object> slot(Store st, Map<String, String> g) {
        return map("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "coverPicture", g.get("coverPicture"),
                "merchantId", g.get("merchantId"), "seckillPrice", lowest(st, g, "seckillPrice"),
                "collagePrice", lowest(st, g, "collagePrice"));
    }

    private static String lowest(Store st, Map<String, String> g, String key) {
        return st.skus.stream().filter(k -> k.get("goodsId").equals(g.get("goodsId")) && k.containsKey(key))
                .map(k -> new BigDecimal(k.get(key))).min(Comparator.naturalOrder()).map(BigDecimal::toPlainString).orElse("");
    }

    /** The merchant's goods in a running campaign of that key, as items of kind -1 or -2. */
    private static List<Map<String, Object>> kind(Store st, String merchantId, String key) {
        return goods(st, merchantId, "").stream().filter(g -> campaign(st, g, key) != null)
                .map(g -> item(st, g, key.equals("seckillId") ? -1 : -2)).collect(Collectors.toList());
    }

    /** A goods row of the store's order tab; type is its category, or -1 seckill, -2 group-buy. */
    private static Map<String, Object> item(Store st, Map<String, String> g, int type) {
        List<Map<String, Object>> skus = skus(st, g);
        return map("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "imgUri", g.get("coverPicture"),
                "sellingPrice", g.get("sellingPrice"), "originalPrice", g.get("originalPrice"),
                "seckillPrice", lowest(st, g, "seckillPrice"), "collagePrice", lowest(st, g, "collagePrice"),
                "seckillInventory", skus.stream().mapToInt(k -> (Integer) k.get("seckillInventory")).sum(),
                "collageStock", skus.stream().mapToInt(k -> (Integer) k.get("collageStock")).sum(),
                "seckillGoodsId", skus.stream().map(k -> k.get("seckillGoodsId")).filter(x -> x != null).findFirst().orElse(""),
                "actualSales", g.get("actualSales"), "monthSales", g.get("actualSales"), "integral", g.get("integral"),
                "goodsTypeId", type);
    }

    /** The goods' SKUs with stock, and the ids of its running campaign. */
    private static List<Map<String, Object>> skus(Store st, Map<String, String> g) {
        Map<String, String> seckill = campaign(st, g, "seckillId"), collage = campaign(st, g, "collageId");
        return st.skus.stream().filter(k -> k.get("goodsId").equals(g.get("goodsId"))).map(k -> {
            Map<String, Object> m = ints(k, "stock", "integralPrice", "seckillInventory", "collageStock");
            m.put("imgUri", image(k, g));
            if (seckill != null) {
                m.putAll(map("seckillId", seckill.get("seckillId"), "seckillGoodsId", k.get("goodsSkuId")));
            }
            if (collage != null) {
                m.putAll(map("collageId", collage.get("collageId"), "collageGoodsId", k.get("goodsSkuId")));
            }
            return m;
        }).collect(Collectors.toList());
    }

    /** The product page: plain goods (key null), or the goods in its running campaign of that key. */
    private static Map<String, Object> details(Store st, Store.User u, Map<String, String> g, String key) {
        Map<String, String> c = key == null ? null : campaign(st, g, key);
        if (key != null && c == null) {
            throw new Fail("活动已结束");
        }
        List<Map<String, Object>> skus = skus(st, g);
        List<Map<String, Object>> groups = key == null || key.equals("seckillId") ? Collections.emptyList()
                : st.collageGroups.stream().filter(x -> x.get("collageId").equals(c.get("collageId")) && open(st, x)).map(x -> {
            Store.User w = st.author(x.get("userId"));
            return map("collageGroupId", x.get("collageGroupId"), "nickname", w.nickname, "headPortrait", w.headPortrait,
                    "peoplePoor", String.valueOf(missing(st, x)),
                    "countDown", String.valueOf(Duration.between(LocalDateTime.now(), at(x.get("expireTime"))).toMinutes()),
                    "type", members(x).contains(u.ownerId) ? "1" : "2");
        }).collect(Collectors.toList());
        return map("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "integral", g.get("integral"),
                "integralPrice", skus.isEmpty() ? 0 : skus.get(0).get("integralPrice"), "goodsSkuList", skus,
                "goodsDetails", g.get("goodsDetails"), "imgList", list(g.get("imgList")), "actualSales", num(g, "actualSales"),
                "sellingPrice", g.get("sellingPrice"), "seckillPrice", lowest(st, g, "seckillPrice"),
                "collagePrice", lowest(st, g, "collagePrice"), "singlePurchase", c == null ? "" : c.get("singlePurchase"),
                "limitPurchase", c == null ? 0 : num(c, "limitPurchase"), "count", c == null ? 0 : bought(st, u, key, c.get(key)),
                "collageGroupList", groups, "countDown", c == null ? "" : countDown(c),
                "deliveryMethod", merchant(st, g.get("merchantId")).get("deliveryMethod"));
    }

    private static List<String> list(String csv) {
        return csv == null || csv.isEmpty() ? new ArrayList<>() : Arrays.asList(csv.split(","));
    }
}
