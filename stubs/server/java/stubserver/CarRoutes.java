/*
 * Stand-in for the app's backend, the user's vehicles (MineApi addCar, carDetails, updateCar,
 * deleteCar; the list is in ParkingRoutes): at most 5 a user, plates of 7 or 8 characters, one
 * plate once a user; a car under an active parking lease is not deleted.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.time.LocalDate;
import java.util.Map;

import static stubserver.StubServer.map;

final class CarRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/myInfo/addCar", q -> {
            Store.User u = q.user();
            if (st.cars.stream().filter(c -> c.get("userId").equals(u.ownerId)).count() >= 5) {
                throw new Fail("最多添加5辆车");
            }
            Map<String, String> c = Store.row("ownerVehicleId", st.newId(), "userId", u.ownerId);
            save(st, u, c, q);
            st.cars.add(c);
            return c.get("ownerVehicleId");
        });
        s.route("/ownerApi/myInfo/carDetails", q -> {
            Map<String, String> c = ParkingRoutes.car(st, q.user(), q.p("id"));
            return map("ownerVehicleId", c.get("ownerVehicleId"), "numberPlate", c.get("numberPlate"),
                    "carBrand", c.get("carBrand"), "carColour", c.get("carColour"), "carType", c.get("carType"));
        });
        s.route("/ownerApi/myInfo/updateCar", q -> {
            Store.User u = q.user();
            save(st, u, ParkingRoutes.car(st, u, q.p("ownerVehicleId")), q);
            return null;
        });
        s.route("/ownerApi/myInfo/deleteCar", q -> {
            Map<String, String> c = ParkingRoutes.car(st, q.user(), q.p("id"));
            String today = LocalDate.now().toString();
            if (st.leases.stream().anyMatch(l -> l.get("ownerVehicleId").equals(c.get("ownerVehicleId"))
                    && l.get("endDate").compareTo(today) >= 0)) {
                throw new Fail("该车辆有租用中的车位，不能删除");
            }
            st.cars.remove(c);
            return null;
        });
    }

    /** Checks the request's fields and writes them to the car. */
    private static void save(Store st, Store.User u, Map<String, String> c, StubServer.Req q) {
        String plate = q.p("numberPlate").toUpperCase();
        if (plate.length() != 7 && plate.length() != 8) {
            throw new Fail("请输入正确的车牌号");
        }
        if (q.p("carBrand").isEmpty() || !q.p("carColour").matches("[1-5]") || q.p("carType").isEmpty()) {
            throw new Fail("请完善车辆信息");
        }
        if (st.cars.stream().anyMatch(o -> o != c && o.get("userId").equals(u.ownerId) && o.get("numberPlate").equals(plate))) {
            throw new Fail("该车牌已添加");
        }
        c.put("numberPlate", plate);
        c.put("carBrand", q.p("carBrand"));
        c.put("carColour", q.p("carColour"));
        c.put("carType", q.p("carType"));
    }
}
