/*
 * Stand-in for the app's backend, area A (PublicApi): agreement, about us, upload base URL and
 * uploads (kept in memory, served under the stand-in's own /files/), points rule, the ringing
 * intercom call of the user's houses.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;

final class PublicRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/login/agreement", q -> map("content", st.config.get("agreement")));
        s.route("/ownerApi/myInfo/aboutUs", q -> st.config.get("aboutUs"));
        s.route("/common/getBaseUploadUrl", q -> map("baseUploadUrl", s.base() + "/files/"));
        s.route("/common/uploadFile", q -> {
            Store.User u = q.user();
            Store.Upload f = q.files.get("file");
            if (f == null || f.bytes.length == 0 || !f.type.startsWith("image/")) {
                throw new Fail("请上传图片");
            }
            String name = f.name.replaceAll(".*/", "");
            String path = "upload/" + st.newId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            f.userId = u.ownerId;
            st.files.put(path, f);
            return map("fileUrl", path);
        });
        s.route("/ownerApi/billPay/integralRule", q -> map("integral", String.valueOf(q.user().integral),
                "proportion", st.config.get("proportion"), "status", st.config.get("integralStatus")));
        s.route("/ownerApi/device/getCallInfo", q -> {
            List<String> rooms = st.approved(q.user()).stream().map(h -> h.housResourcesId).collect(Collectors.toList());
            for (int i = st.calls.size() - 1; i >= 0; i--) {
                Map<String, String> call = st.calls.get(i);
                if (rooms.contains(call.get("housResourcesId")) && call.get("status").equals("ring")) {
                    return call;
                }
            }
            throw new Fail("暂无呼叫");
        });
    }
}
