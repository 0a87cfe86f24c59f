/*
 * Stand-in for the app's backend, the profile part of area I (MineApi, and IndexApi.getOwnerInfo
 * on the other host): owner info, profile edits, phone change, feedback, face photo, points
 * total and ledger, coupons, the user's communities and certification status, service phone,
 * account deletion, and the merchant applications (kept pending for the platform to review).
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.Comparator;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;

final class MineRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/myInfo/getOwnerInfo", q -> st.userInfo(q.user()));
        s.route("/ownerApi/myInfo/updOwnerInfo", q -> {
            Store.User u = q.user();
            u.birthday = q.p("birthday").isEmpty() ? u.birthday : q.p("birthday");
            u.headPortrait = q.p("headPortrait").isEmpty() ? u.headPortrait : q.p("headPortrait");
            u.nickname = q.p("nickname").isEmpty() ? u.nickname : q.p("nickname");
            u.sex = q.p("sex").isEmpty() ? u.sex : q.p("sex");
            return null;
        });
        s.route("/ownerApi/myInfo/updPhone", q -> {
            Store.User u = q.user();
            Store.User other = st.byPhone(q.p("phone"));
            if (other != null && other != u) {
                throw new Fail("该手机号已注册");
            }
            st.checkCode(q.p("phone"), q.p("code"));
            u.phone = q.p("phone");
            return null;
        });
        s.route("/ownerApi/myInfo/destroyAccount", q -> {
            st.users.remove(q.user());
            return null;
        });
        s.route("/ownerApi/myInfo/addFeedback", q -> {
            st.feedback.add(map("userId", q.user().ownerId, "phone", q.p("phone"), "type", q.p("type"),
                    "description", q.p("description"), "createTime", Store.now()));
            return null;
        });
        s.route("/ownerApi/myInfo/getFaceImg", q -> q.user().faceImg);
        s.route("/ownerApi/myInfo/updateFaceImg", q -> {
            q.user().faceImg = q.p("imgUri");
            return null;
        });
        s.route("/ownerApi/myInfo/integralTotal", q -> map("integral", String.valueOf(q.user().integral)));
        s.route("/ownerApi/myInfo/interalList", q -> {
            String me = q.user().ownerId;
            return st.integralRecords.stream().filter(r -> r.get("userId").equals(me))
                    .sorted(Comparator.comparing((Map<String, String> r) -> r.get("createTime")).reversed())
                    .collect(Collectors.toList());
        });
        s.route("/ownerApi/myInfo/couponList", q -> {
            String me = q.user().ownerId;
            // query type 2 unused, 3 used, 4 expired is the useState one lower; 1 (or none) is all
            String want = Store.row("2", "1", "3", "2", "4", "3").get(q.p("type"));
            return st.userCoupons.stream().filter(c -> c.userId.equals(me)).map(c -> {
                Map<String, String> k = Store.find(st.coupons, "couponId", c.couponId);
                return map("couponUserId", c.couponUserId, "couponName", k.get("couponName"), "faceValue", k.get("faceValue"),
                        "fullReduction", k.get("fullReduction"), "effectiveStartTime", k.get("effectiveStartTime"),
                        "effectiveEndTime", k.get("effectiveEndTime"), "useState", st.couponState(c), "merchantId", k.get("merchantId"));
            }).filter(m -> want == null || want.equals(m.get("useState"))).collect(Collectors.toList());
        });
        s.route("/ownerApi/myInfo/merchantApply", q -> {
            Store.User u = q.user();
            if (q.p("agentId").isEmpty()) {
                throw new Fail("请选择城市");
            }
            for (String key : new String[]{"merchantName", "area", "latitude", "longitude", "address", "mainBusiness",
                    "contacts", "introduction", "license"}) {
                if (q.p(key).isEmpty()) {
                    throw new Fail("请完善店铺信息");
                }
            }
            if (!q.p("communityCoding").matches("[0-9A-Za-z]{15,18}")) {
                throw new Fail("请输入正确的社会信用统一编码");
            }
            if (Store.paths(q.p("imgList")).isEmpty()) {
                throw new Fail("请上传店铺图片");
            }
            st.checkCode(q.p("phone"), q.p("code"));
            Map<String, String> a = Store.row("applyId", st.newId(), "userId", u.ownerId, "status", "1", "createTime", Store.now());
            for (String key : new String[]{"agentId", "merchantName", "area", "latitude", "longitude", "address",
                    "mainBusiness", "communityCoding", "contacts", "phone", "introduction", "license"}) {
                a.put(key, q.p(key));
            }
            a.put("imgList", Store.paths(q.p("imgList")));
            st.merchantApplies.add(a);
            return null;
        });
        s.route("/ownerApi/myInfo/communityList", q -> st.approved(q.user()).stream().map(h -> {
            Store.Res room = st.res(h.housResourcesId);
            Store.Res c = st.community(room);
            return map("householdId", h.householdId, "housResourcesId", h.housResourcesId,
                    "resourceName", st.fullName(room), "communityName", c.resourceNumber, "ownerName", h.residentName,
                    "phone", h.contactInformation, "billingArea", room.billingArea,
                    "constructionArea", room.constructionArea, "agentId", c.agentId, "address", c.address);
        }).collect(Collectors.toList()));
        s.route("/ownerApi/myInfo/ownerCertificationStatus", q -> {
            String id = q.user().ownerId;
            return st.households.stream().filter(h -> h.userId.equals(id)).reduce((a, b) -> b)
                    .map(h -> h.status).filter(x -> !x.equals("3")).orElse("3");
        });
        s.route("/ownerApi/myInfo/updateOrderBy", q -> {
            Store.User u = q.user();
            st.households.stream().filter(h -> h.userId.equals(u.ownerId) && h.householdId.equals(q.p("id")))
                    .forEach(h -> h.sort = ++st.seq);
            return null;
        });
        s.route("/ownerApi/myInfo/getServiceTel", q -> st.approved(q.user()).stream()
                .map(h -> st.community(st.res(h.housResourcesId)).serviceTel).filter(t -> !t.isEmpty())
                .findFirst().orElse(st.config.get("serviceTel")));
    }
}
