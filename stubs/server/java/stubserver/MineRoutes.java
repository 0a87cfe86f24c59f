/*
 * Stand-in for the app's backend, the profile part of area I (MineApi, and IndexApi.getOwnerInfo
 * on the other host): owner info, profile edits, phone change, feedback, face photo, points
 * total, the user's delivery addresses (the default first), the user's communities and
 * certification status, service phone.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.Comparator;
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
        s.route("/ownerApi/myInfo/addressList", q -> {
            String me = q.user().ownerId;
            return st.addresses.stream().filter(a -> a.get("userId").equals(me))
                    .sorted(Comparator.comparing(a -> !a.get("isDefault").equals("Y"))).collect(Collectors.toList());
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
