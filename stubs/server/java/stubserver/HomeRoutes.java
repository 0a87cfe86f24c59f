/*
 * Stand-in for the app's backend, the home area (IndexApi, CityApi, the latest posts of ForumApi,
 * LifeServiceApi.typeList, MineApi.noticeDetails): banners, notices of the user's communities,
 * nearby shops with goods, service areas, forum posts with paging, life-service types.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;

final class HomeRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/home/bannerList", q -> st.banners.stream()
                .filter(b -> b.get("agentId").isEmpty() || b.get("agentId").equals(q.p("agentId")))
                .sorted(Comparator.comparing(b -> Integer.parseInt(b.get("sort"))))
                .map(b -> map("imgUri", b.get("imgUri"), "link", b.get("link"), "merchantId", b.get("merchantId")))
                .collect(Collectors.toList()));
        s.route("/ownerApi/home/noticeList", q -> {
            List<String> communities = st.approved(q.user()).stream()
                    .map(h -> st.community(st.res(h.housResourcesId)).housResourcesId).collect(Collectors.toList());
            return st.notices.stream().filter(n -> communities.contains(n.get("communityId")))
                    .sorted((a, b) -> b.get("createTime").compareTo(a.get("createTime"))).limit(10)
                    .map(n -> map("noticeId", n.get("noticeId"), "title", n.get("title"))).collect(Collectors.toList());
        });
        s.route("/ownerApi/message/noticeDetails", q -> {
            q.user();
            Map<String, String> n = Store.find(st.notices, "noticeId", q.p("id"));
            if (n == null) {
                throw new Fail("公告不存在");
            }
            return map("title", n.get("title"), "createTime", n.get("createTime"), "content", n.get("content"));
        });
        s.route("/ownerApi/home/shopList", q -> {
            q.user();
            double lat = number(q.p("latitude")), lon = number(q.p("longitude"));
            return st.merchants.stream().filter(m -> q.p("agentId").isEmpty() || m.get("agentId").equals(q.p("agentId")))
                    .map(m -> {
                        List<Map<String, String>> goods = st.goods.stream()
                                .filter(g -> g.get("merchantId").equals(m.get("merchantId"))).collect(Collectors.toList());
                        return map("merchantId", m.get("merchantId"), "merchantName", m.get("merchantName"),
                                "avatar", m.get("avatar"), "address", m.get("address"), "mainBusiness", m.get("mainBusiness"),
                                "businessStartTime", m.get("businessStartTime"), "businessEndTime", m.get("businessEndTime"),
                                "businessStatus", m.get("businessStatus"), "monthSales", m.get("monthSales"),
                                "recommended", m.get("recommended"),
                                "distance", String.format("%.2f", km(lat, lon, number(m.get("latitude")), number(m.get("longitude")))),
                                "groupStatus", goods.stream().anyMatch(g -> g.containsKey("collageId")) ? "1" : "0",
                                "seckillStatus", goods.stream().anyMatch(g -> g.containsKey("seckillId")) ? "1" : "0",
                                "goodsList", goods.stream().limit(3).map(g -> map("goodsId", g.get("goodsId"),
                                        "goodsName", g.get("goodsName"), "coverPicture", g.get("coverPicture"),
                                        "sellingPrice", g.get("sellingPrice"))).collect(Collectors.toList()));
                    })
                    .sorted(Comparator.comparing((Map<String, Object> m) -> !"Y".equals(m.get("recommended")))
                            .thenComparing(m -> Double.parseDouble((String) m.get("distance"))))
                    .limit(5).collect(Collectors.toList());
        });
        s.route("/ownerApi/mall/openCityList", q -> {
            q.user();
            return st.areas.stream().filter(a -> !a.get("agentId").isEmpty()).collect(Collectors.toList());
        });
        s.route("/ownerApi/mall/cityDistrictList", q -> {
            q.user();
            String key = q.p("keywords").toLowerCase();
            Map<String, List<Map<String, String>>> byLetter = new TreeMap<>();
            st.areas.stream().filter(a -> a.get("name").contains(key) || a.get("pinyin").toLowerCase().contains(key))
                    .sorted(Comparator.comparing(a -> a.get("pinyin").toLowerCase()))
                    .forEach(a -> byLetter.computeIfAbsent(a.get("pinyin").substring(0, 1).toLowerCase(),
                            k -> new ArrayList<>()).add(a));
            return byLetter;
        });
        s.route("/ownerApi/post/postList", q -> {
            Store.User u = q.user();
            List<Map<String, Object>> list = st.posts.stream()
                    .filter(p -> q.p("postTypeId").isEmpty() || p.get("postTypeId").equals(q.p("postTypeId"))).map(p -> {
                        String id = p.get("postId");
                        Store.User author = st.author(p.get("userId"));
                        return map("postId", id, "title", p.get("title"), "content", p.get("content"),
                                "releaseAddr", p.get("releaseAddr"), "createTime", p.get("createTime"),
                                "nickname", author.nickname,
                                "headPortrait", author.headPortrait,
                                "likeState", st.postLikes.stream().anyMatch(l -> l.get("postId").equals(id)
                                        && l.get("userId").equals(u.ownerId)) ? "2" : "1",
                                "likeNum", (int) st.postLikes.stream().filter(l -> l.get("postId").equals(id)).count(),
                                "commentNum", (int) st.postComments.stream().filter(c -> c.get("postId").equals(id)).count(),
                                "imgList", p.get("imgList").isEmpty() ? new ArrayList<>() : Arrays.stream(p.get("imgList")
                                        .split(",")).map(i -> map("imgUri", i)).collect(Collectors.toList()));
                    }).collect(Collectors.toList());
            Comparator<Map<String, Object>> order = null;
            for (String k : new String[]{"commentNum", "createTime", "likeNum"}) {
                if (q.p(k).isEmpty()) {
                    continue;
                }
                @SuppressWarnings("unchecked")
                Comparator<Map<String, Object>> c = (a, b) -> ((Comparable<Object>) a.get(k)).compareTo(b.get(k));
                c = q.p(k).equals("asc") ? c : c.reversed();
                order = order == null ? c : order.thenComparing(c);
            }
            list.sort(order != null ? order : Comparator.comparing((Map<String, Object> m) -> (String) m.get("createTime")).reversed());
            int limit = Integer.parseInt(q.p("limit").isEmpty() ? "10" : q.p("limit"));
            int from = Math.min(list.size(), (Integer.parseInt(q.p("page").isEmpty() ? "1" : q.p("page")) - 1) * limit);
            q.count = list.size();
            return list.subList(from, Math.min(list.size(), from + limit));
        });
        s.route("/ownerApi/lifeService/typeList", q -> {
            q.user();
            return st.serviceTypes;
        });
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
