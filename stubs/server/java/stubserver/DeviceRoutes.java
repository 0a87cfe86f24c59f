/*
 * Stand-in for the app's backend, door access (DeviceApi): the devices covering a house (a device
 * sits on a community, building or unit and covers the rooms below it) and opening one, which
 * the stand-in only logs.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;

final class DeviceRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/device/deviceList", q -> {
            Store.Household h = st.household(q.user(), q.p("housResourcesId"));
            return st.devices.stream().filter(d -> covers(st, d, h.housResourcesId))
                    .map(d -> map("deviceId", d.get("deviceId"), "deviceName", d.get("deviceName"),
                            "roomInfo", d.get("roomInfo"), "status", d.get("status")))
                    .collect(Collectors.toList());
        });
        s.route("/ownerApi/device/gateControl", q -> {
            Store.User u = q.user();
            Map<String, String> d = Store.find(st.devices, "deviceId", q.p("deviceId"));
            if (d == null || st.approved(u).stream().noneMatch(h -> covers(st, d, h.housResourcesId))) {
                throw new Fail("无权操作该设备");
            }
            if (!d.get("status").equals("1")) {
                throw new Fail("设备不在线");
            }
            st.accessLogs.add(Store.row("userId", u.ownerId, "deviceId", d.get("deviceId"), "time", Store.now(), "result", "1"));
            return null;
        });
    }

    /** Whether the device sits on the room or on a resource above it. */
    private static boolean covers(Store st, Map<String, String> device, String roomId) {
        for (Store.Res r = st.res(roomId); r != null; r = st.res(r.parentId)) {
            if (r.housResourcesId.equals(device.get("resourceId"))) {
                return true;
            }
        }
        return false;
    }
}
