/*
 * Stand-in for the app's backend, property bills (PropertyPayApi): the unpaid bills of the user's
 * houses by charge item, the monthly amount for prepaying, paying bills plus prepaid months
 * (points settle at once, WeChat/Alipay leave a pay order unpaid) and the payment history.
 * A charge item costs unitPrice a month, times the billing area when byArea is "Y".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Fail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;

final class PropertyRoutes {
    static void add(StubServer s) {
        Store st = s.store;
        s.route("/ownerApi/billPay/billList", q -> {
            String id = q.p("communityId");
            return st.approved(q.user()).stream().filter(h -> id.isEmpty() || h.housResourcesId.equals(id)
                    || st.community(st.res(h.housResourcesId)).housResourcesId.equals(id)).map(h -> {
                Map<String, List<Map<String, String>>> byItem = new LinkedHashMap<>();
                st.bills.stream().filter(b -> b.get("housResourcesId").equals(h.housResourcesId) && b.get("paid").equals("N"))
                        .sorted(Comparator.comparing(b -> b.get("startDate"))).forEach(b -> {
                            Map<String, String> item = Store.find(st.chargeItems, "chargeItemsId", b.get("chargeItemsId"));
                            Map<String, String> row = new LinkedHashMap<>(b);
                            row.put("chargeItemsName", item.get("chargeItemsName"));
                            row.put("itemType", item.get("itemType"));
                            byItem.computeIfAbsent(b.get("chargeItemsId"), k -> new ArrayList<>()).add(row);
                        });
                List<Map<String, Object>> items = byItem.values().stream().map(rows -> map(
                        "chargeItemsId", rows.get(0).get("chargeItemsId"), "chargeItemsName", rows.get(0).get("chargeItemsName"),
                        "housResourcesId", h.housResourcesId, "itemType", rows.get(0).get("itemType"),
                        "totalPrice", sum(rows).toPlainString(), "billDetails", rows)).collect(Collectors.toList());
                return map("housResourcesId", h.housResourcesId, "resourceName", st.fullName(st.res(h.housResourcesId)),
                        "residentName", h.residentName, "paymentObj", payer(h) ? "Y" : "N",
                        "amountMoney", sum(byItem.values().stream().flatMap(List::stream).collect(Collectors.toList())).toPlainString(),
                        "billDetails", items);
            }).collect(Collectors.toList());
        });
        s.route("/ownerApi/billPay/getPrePay", q -> monthly(st, st.household(q.user(), q.p("housResourcesId")),
                q.p("chargeItemsId")).toPlainString());
        s.route("/ownerApi/billPay/billPay", q -> {
            Store.User u = q.user();
            List<Map<String, String>> paying = new ArrayList<>(), added = new ArrayList<>();
            for (JsonElement e : array(q.p("billList"))) {
                Map<String, String> b = Store.find(st.bills, "propertyBillId", e.getAsJsonObject().get("propertyBillId").getAsString());
                if (b == null || b.get("paid").equals("Y") || !payer(st.household(u, b.get("housResourcesId")))) {
                    throw new Fail("账单不存在或已缴清");
                }
                paying.add(b);
            }
            for (JsonElement e : array(q.p("prepayList"))) {
                JsonObject p = e.getAsJsonObject();
                int months = Integer.parseInt(p.get("month").getAsString());
                if (months == 0) {
                    continue;
                }
                Store.Household h = st.household(u, p.get("housResourcesId").getAsString());
                String item = p.get("chargeItemsId").getAsString();
                BigDecimal amount = monthly(st, h, item);
                if (!payer(h)) {
                    throw new Fail("您不是该房屋的缴费人");
                }
                LocalDate start = st.bills.stream().filter(b -> b.get("housResourcesId").equals(h.housResourcesId)
                        && b.get("chargeItemsId").equals(item)).map(b -> LocalDate.parse(b.get("startDate")))
                        .max(Comparator.naturalOrder()).orElse(LocalDate.now().withDayOfMonth(1).minusMonths(1));
                for (int i = 0; i < months; i++) {
                    start = start.plusMonths(1);
                    added.add(Store.row("propertyBillId", st.newId(), "housResourcesId", h.housResourcesId,
                            "chargeItemsId", item, "startDate", start.toString(), "endDate", start.plusMonths(1).minusDays(1).toString(),
                            "unitPrice", amount.toPlainString(), "amountReceivable", amount.toPlainString(), "paid", "N"));
                }
            }
            List<Map<String, String>> all = new ArrayList<>(paying);
            all.addAll(added);
            BigDecimal total = sum(all);
            if (total.signum() == 0) {
                throw new Fail("请选择缴费项目");
            }
            if (total.compareTo(new BigDecimal(q.p("totalAmount"))) != 0) {
                throw new Fail("缴费金额有误,请刷新后重试");
            }
            String method = q.p("paymentMethod");
            Object data = st.pay(u, method, total, "4", "物业费", () -> {
                st.bills.addAll(added);
                all.forEach(b -> b.put("paid", "Y"));
                all.stream().collect(Collectors.groupingBy(b -> b.get("housResourcesId"), LinkedHashMap::new, Collectors.toList()))
                        .forEach((house, rows) -> st.billPayments.add(map("paymentId", st.newId(), "housResourcesId", house,
                                "paymentMethod", method, "onlineOrOffline", "1", "fee", sum(rows).toPlainString(),
                                "createTime", Store.now(), "billList", rows.stream().map(b -> map("chargeItemsName",
                                        Store.find(st.chargeItems, "chargeItemsId", b.get("chargeItemsId")).get("chargeItemsName"),
                                        "amountReceived", b.get("amountReceivable"), "startDate", b.get("startDate"),
                                        "endDate", b.get("endDate"))).collect(Collectors.toList()))));
            });
            q.msg = data == null ? "缴费成功" : "请完成支付";
            return data;
        });
        s.route("/ownerApi/billPay/historyBill", q -> {
            String house = st.household(q.user(), q.p("housResourcesId")).housResourcesId;
            return st.billPayments.stream().filter(p -> house.equals(p.get("housResourcesId")))
                    .sorted((a, b) -> ((String) b.get("createTime")).compareTo((String) a.get("createTime")))
                    .collect(Collectors.toList());
        });
    }

    /** The owner of a house pays its bills. */
    private static boolean payer(Store.Household h) {
        return h.residentLabel.equals("1");
    }

    /** A month of the charge item for that house. */
    private static BigDecimal monthly(Store st, Store.Household h, String itemId) {
        Map<String, String> item = Store.find(st.chargeItems, "chargeItemsId", itemId);
        if (item == null || !item.get("itemType").equals("1")) {
            throw new Fail("该收费项目不能预缴");
        }
        BigDecimal price = new BigDecimal(item.get("unitPrice"));
        return (item.get("byArea").equals("Y") ? price.multiply(new BigDecimal(st.res(h.housResourcesId).billingArea)) : price)
                .setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal sum(List<Map<String, String>> bills) {
        return bills.stream().map(b -> new BigDecimal(b.get("amountReceivable"))).reduce(BigDecimal.ZERO, BigDecimal::add)
                .setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonArray array(String json) {
        return json.isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }
}
