/*
 * Stand-in for the app's backend, parking (ParkingApi, and MineApi.carList that the car picker
 * reads): paying a parked car's fee (hourPrice per started hour after freeMinutes, less what was
 * paid; a paid car may leave within 15 minutes), renting a vacant space and renewing a lease
 * (points settle at once, WeChat/Alipay leave a pay order unpaid). A lease is active until its
 * endDate; a seeded parking session may give minutesAgo instead of inTime.
 */
package stubserver;

import stubserver.StubServer.Fail;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static stubserver.StubServer.map;

final class ParkingRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Map<String, String> x : st.parkSessions) {
            x.computeIfAbsent("inTime", k -> time.format(new Date(System.currentTimeMillis()
                    - Long.parseLong(x.get("minutesAgo")) * 60000)));
        }
        s.route("/ownerApi/parkLease/parkList", q -> st.approved(q.user()).stream()
                .map(h -> st.community(st.res(h.housResourcesId))).distinct()
                .filter(c -> Store.find(st.parks, "communityId", c.housResourcesId) != null)
                .map(c -> map("housResourcesId", c.housResourcesId, "resourceName", c.resourceNumber))
                .collect(Collectors.toList()));
        s.route("/ownerApi/parking/paymentQuery", q -> {
            q.user();
            String id = q.p("housResourcesId");
            Map<String, String> x = st.parkSessions.stream().filter(p -> p.get("plateNumber").equalsIgnoreCase(q.p("plateNum"))
                    && (id.isEmpty() || Store.find(st.parks, "parkId", p.get("parkId")).get("communityId").equals(id)))
                    .findFirst().orElseThrow(() -> new Fail("未查询到停车记录"));
            long minutes = (System.currentTimeMillis() - millis(time, x.get("inTime"))) / 60000;
            return map("plateNumber", x.get("plateNumber"), "inTime", x.get("inTime"), "orderNo", x.get("orderNo"),
                    "parkId", x.get("parkId"), "duration", minutes / 60 + "小时" + minutes % 60 + "分",
                    "upayFee", due(st, time, x).toPlainString());
        });
        s.route("/ownerApi/parking/createParkOrder", q -> {
            Store.User u = q.user();
            Map<String, String> x = st.parkSessions.stream().filter(p -> p.get("orderNo").equals(q.p("orderNo"))
                    && p.get("plateNumber").equals(q.p("plateNum"))).findFirst().orElseThrow(() -> new Fail("未查询到停车记录"));
            BigDecimal fee = due(st, time, x);
            if (fee.compareTo(new BigDecimal(q.p("parkingFee"))) != 0) {
                throw new Fail("费用已变化");
            }
            return st.pay(u, q.p("payMethod"), fee, "5", "停车费", () -> {
                x.put("paid", new BigDecimal(x.get("paid")).add(fee).toPlainString());
                x.put("paidUntil", time.format(new Date(System.currentTimeMillis() + 15 * 60000)));
            });
        });
        s.route("/ownerApi/parkLease/bareParkList", q -> {
            String community = st.community(st.res(st.household(q.user(), q.p("housResourcesId")).housResourcesId)).housResourcesId;
            Map<String, List<Map<String, String>>> byArea = new LinkedHashMap<>();
            st.parkSpaces.stream().filter(p -> Store.find(st.parks, "parkId", p.get("parkId")).get("communityId").equals(community)
                    && lease(st, p.get("housResourcesId"), null) == null)
                    .forEach(p -> byArea.computeIfAbsent(p.get("areaId"), k -> new ArrayList<>()).add(p));
            return byArea.values().stream().map(rows -> map("housResourcesId", Integer.parseInt(rows.get(0).get("areaId")),
                    "resourceName", rows.get(0).get("areaName"), "resourceNumber", rows.get(0).get("areaName"),
                    "subList", rows.stream().map(p -> map("housResourcesId", p.get("housResourcesId"),
                            "resourceName", spaceName(st, p), "resourceNumber", p.get("resourceNumber")))
                            .collect(Collectors.toList()))).collect(Collectors.toList());
        });
        s.route("/ownerApi/parkLease/myParkList", q -> {
            String me = q.user().ownerId;
            return active(st).filter(l -> l.get("userId").equals(me)).map(l -> map("resourceNumber",
                    space(st, l.get("spaceId")).get("resourceNumber"), "endDate", l.get("endDate"))).collect(Collectors.toList());
        });
        s.route("/ownerApi/parkLease/queryChargingStandard", q -> {
            q.user();
            return map("chargingStandard", space(st, q.p("housResourcesId")).get("chargingStandard"));
        });
        s.route("/ownerApi/parkLease/getParkCarModel", q -> {
            q.user();
            space(st, q.p("housResourcesId"));
            return st.carModels;
        });
        s.route("/ownerApi/parkLease/getParkCarType", q -> {
            q.user();
            space(st, q.p("housResourcesId"));
            return st.carTypes;
        });
        s.route("/ownerApi/myInfo/carList", q -> {
            String me = q.user().ownerId;
            return st.cars.stream().filter(c -> c.get("userId").equals(me)).map(c -> {
                Map<String, String> l = active(st).filter(x -> x.get("ownerVehicleId").equals(c.get("ownerVehicleId")))
                        .findFirst().orElse(Store.row());
                return map("ownerVehicleId", c.get("ownerVehicleId"), "numberPlate", c.get("numberPlate"),
                        "carBrand", c.get("carBrand"), "carColour", c.get("carColour"), "carType", c.get("carType"),
                        "parkingLot", l.isEmpty() ? "" : space(st, l.get("spaceId")).get("resourceNumber"),
                        "parkingType", l.isEmpty() ? "" : l.get("cartypeid"),
                        "leaseStartDate", l.isEmpty() ? "" : l.get("startDate"), "leaseEndDate", l.isEmpty() ? "" : l.get("endDate"));
            }).collect(Collectors.toList());
        });
        s.route("/ownerApi/parkLease/getLeaseInfo", q -> {
            Map<String, String> car = car(st, q.user(), q.p("ownerVehicleId"));
            return active(st).filter(l -> l.get("ownerVehicleId").equals(car.get("ownerVehicleId"))).map(l -> {
                Map<String, String> p = space(st, l.get("spaceId"));
                return map("housResourcesId", p.get("housResourcesId"), "resourceName", spaceName(st, p),
                        "resourceNumber", p.get("resourceNumber"), "endDate", l.get("endDate"),
                        "ownerVehicleId", car.get("ownerVehicleId"), "plateNumber", car.get("numberPlate"));
            }).collect(Collectors.toList());
        });
        s.route("/ownerApi/parkLease/subLease", q -> {
            Store.User u = q.user();
            Map<String, String> p = space(st, q.p("housResourcesId"));
            Map<String, String> car = car(st, u, q.p("ownerVehicleId"));
            String community = Store.find(st.parks, "parkId", p.get("parkId")).get("communityId");
            if (st.approved(u).stream().noneMatch(h -> st.community(st.res(h.housResourcesId)).housResourcesId.equals(community))) {
                throw new Fail("无权租用该车位");
            }
            if (lease(st, p.get("housResourcesId"), null) != null) {
                throw new Fail("该车位已被租用");
            }
            YearMonth start = YearMonth.parse(q.p("startDate")), end = YearMonth.parse(q.p("endDate"));
            return st.pay(u, q.p("defrayMethod"), price(q, p, start, end), "5", "车位租金", () -> st.leases.add(Store.row(
                    "leaseId", st.newId(), "spaceId", p.get("housResourcesId"), "ownerVehicleId", car.get("ownerVehicleId"),
                    "userId", u.ownerId, "startDate", start.atDay(1).toString(), "endDate", end.atEndOfMonth().toString(),
                    "payMethod", q.p("payMethod"), "carmodelid", q.p("carmodelid"), "cartypeid", q.p("cartypeid"),
                    "empName", q.p("empName"), "empMobile", q.p("empMoblie"))));
        });
        s.route("/ownerApi/parkLease/leaseRenewal", q -> {
            Store.User u = q.user();
            Map<String, String> p = space(st, q.p("housResourcesId"));
            Map<String, String> l = lease(st, p.get("housResourcesId"), car(st, u, q.p("ownerVehicleId")).get("ownerVehicleId"));
            if (l == null || !l.get("userId").equals(u.ownerId)) {
                throw new Fail("租约不存在");
            }
            YearMonth start = YearMonth.parse(q.p("startDate")), end = YearMonth.parse(q.p("endDate"));
            if (!start.equals(YearMonth.from(LocalDate.parse(l.get("endDate"))).plusMonths(1))) {
                throw new Fail("续租开始时间有误");
            }
            return st.pay(u, q.p("defrayMethod"), price(q, p, start, end), "5", "车位续租",
                    () -> l.put("endDate", end.atEndOfMonth().toString()));
        });
    }

    /** The rent the app computed, checked: the monthly standard times the months, or one month if paid monthly. */
    private static BigDecimal price(StubServer.Req q, Map<String, String> space, YearMonth start, YearMonth end) {
        if (end.isBefore(start)) {
            throw new Fail("租赁结束时间不能小于租赁开始时间");
        }
        BigDecimal month = new BigDecimal(space.get("chargingStandard"));
        BigDecimal price = q.p("payMethod").equals("1") ? month
                : month.multiply(BigDecimal.valueOf(start.until(end, ChronoUnit.MONTHS) + 1));
        if (price.compareTo(new BigDecimal(q.p("totalPrice"))) != 0) {
            throw new Fail("租金有误,请重新提交");
        }
        return price;
    }

    /** The fee still due: the tariff for the time parked less what was paid, none while a payment is fresh. */
    private static BigDecimal due(Store st, SimpleDateFormat time, Map<String, String> x) {
        long now = System.currentTimeMillis();
        if (x.containsKey("paidUntil") && millis(time, x.get("paidUntil")) > now) {
            throw new Fail("已缴费,请在15分钟内离场");
        }
        Map<String, String> park = Store.find(st.parks, "parkId", x.get("parkId"));
        long minutes = (now - millis(time, x.get("inTime"))) / 60000;
        long hours = minutes <= Long.parseLong(park.get("freeMinutes")) ? 0 : (minutes + 59) / 60;
        BigDecimal fee = new BigDecimal(park.get("hourPrice")).multiply(BigDecimal.valueOf(hours)).subtract(new BigDecimal(x.get("paid")));
        if (fee.signum() <= 0) {
            throw new Fail("当前无需缴费");
        }
        return fee;
    }

    private static long millis(SimpleDateFormat time, String text) {
        try {
            return time.parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Stream<Map<String, String>> active(Store st) {
        String today = LocalDate.now().toString();
        return st.leases.stream().filter(l -> l.get("endDate").compareTo(today) >= 0);
    }

    /** The space's active lease (of that vehicle when given), or null. */
    private static Map<String, String> lease(Store st, String spaceId, String vehicleId) {
        return active(st).filter(l -> l.get("spaceId").equals(spaceId)
                && (vehicleId == null || l.get("ownerVehicleId").equals(vehicleId))).findFirst().orElse(null);
    }

    private static Map<String, String> space(Store st, String id) {
        Map<String, String> p = Store.find(st.parkSpaces, "housResourcesId", id);
        if (p == null) {
            throw new Fail("车位不存在");
        }
        return p;
    }

    private static String spaceName(Store st, Map<String, String> space) {
        return Store.find(st.parks, "parkId", space.get("parkId")).get("parkName") + space.get("areaName");
    }

    /** The user's car of that id (CarRoutes too). */
    static Map<String, String> car(Store st, Store.User u, String id) {
        return Store.own(st.cars, "ownerVehicleId", id, u, "车辆不存在");
    }
}
