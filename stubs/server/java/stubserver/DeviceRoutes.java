/*
 * Stand-in for the app's backend, door access (DeviceApi): the devices covering a house (a device
 * sits on a community, building or unit and covers the rooms below it) and opening one, which
 * the stand-in only logs. Also stands in for the door stations, which call a room
 * (/doorStation/call, as a visitor would), and for the video cloud behind the intercom SDK
 * (/hikvision/...), which keeps each call's status as the signals of both ends move it.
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
            return st.devices.stream().filter(d -> st.covers(d.get("resourceId"), h.housResourcesId))
                    .map(d -> map("deviceId", d.get("deviceId"), "deviceName", d.get("deviceName"),
                            "roomInfo", d.get("roomInfo"), "status", d.get("status")))
                    .collect(Collectors.toList());
        });
        s.route("/ownerApi/device/gateControl", q -> {
            Store.User u = q.user();
            Map<String, String> d = Store.find(st.devices, "deviceId", q.p("deviceId"));
            if (d == null || st.approved(u).stream().noneMatch(h -> st.covers(d.get("resourceId"), h.housResourcesId))) {
                throw new Fail("无权操作该设备");
            }
            if (!d.get("status").equals("1")) {
                throw new Fail("设备不在线");
            }
            st.accessLogs.add(Store.row("userId", u.ownerId, "deviceId", d.get("deviceId"), "time", Store.now(), "result", "1"));
            return null;
        });
        s.route("/doorStation/call", q -> {
            Map<String, String> d = Store.find(st.devices, "deviceId", q.p("deviceId"));
            Store.Res room = st.res(q.p("housResourcesId"));
            if (d == null || room == null || !room.type.equals("6") || !st.covers(d.get("resourceId"), room.housResourcesId)) {
                throw new Fail("无此房屋");
            }
            if (!d.get("status").equals("1")) {
                throw new Fail("设备不在线");
            }
            Store.Res floor = st.res(room.parentId), unit = st.res(floor.parentId), building = st.res(unit.parentId);
            Map<String, String> call = Store.row("cmdType", "request", "accessToken", "at." + st.newId(),
                    "deviceSerial", d.get("deviceSerial"), "hkDeviceId", d.get("deviceId"), "deviceId", d.get("deviceId"),
                    "buildingNumber", building.resourceNumber, "unitNumber", unit.resourceNumber,
                    "floorNumber", floor.resourceNumber, "roomNumber", room.resourceNumber, "roomNumber1", room.resourceNumber,
                    "resourceName", st.fullName(room), "housResourcesId", room.housResourcesId, "status", "ring");
            st.calls.add(call);
            return call;
        });
        s.route("/hikvision/callStatus", q -> {
            Map<String, String> call = lastCall(st, q.p("deviceSerial"));
            return call == null ? "idle" : call.get("status");
        });
        s.route("/hikvision/callSignal", q -> {
            Map<String, String> call = lastCall(st, q.p("deviceSerial"));
            String status = call == null ? "idle" : call.get("status"), cmd = q.p("cmdType");
            if (status.equals("ring") && (cmd.equals("answer") || cmd.equals("reject"))) {
                call.put("status", cmd.equals("answer") ? "onCall" : "idle");
            } else if (!status.equals("idle") && cmd.equals("hangUp")) {
                call.put("status", "idle");
            } else {
                throw new Fail("当前通话状态不支持此操作");
            }
            return null;
        });
    }

    /** The device's latest call, or null. */
    private static Map<String, String> lastCall(Store st, String deviceSerial) {
        for (int i = st.calls.size() - 1; i >= 0; i--) {
            if (st.calls.get(i).get("deviceSerial").equals(deviceSerial)) {
                return st.calls.get(i);
            }
        }
        return null;
    }
}
