/*
 * Stand-in for the app's backend: its in-memory state. The seeded lists (config, users, house
 * resources, households, intercom calls, user coupons, and the rows of the home, device, bill,
 * parking, mall and order areas) come from data.json by field name; the rest (tokens, SMS codes, reset tickets,
 * uploads, feedback, access logs, pay orders) starts empty. Handled one request at a time.
 */
package stubserver;

import com.google.gson.JsonParser;
import stubserver.StubServer.Fail;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

public class Store {
    public static class User {
        public String ownerId, phone, password, nickname = "", headPortrait = "", sex = "3", birthday = "", faceImg = "";
        public int integral;
    }

    /** A node of the house tree: type 1 community, 3 building, 4 unit, 5 floor, 6 room. */
    public static class Res {
        public String housResourcesId, parentId = "", type = "", resourceNumber = "";
        public String billingArea = "", constructionArea = "", address = "", agentId = "", serviceTel = "";
    }

    /** A user's binding to a room; status 1 pending, 2 rejected, 3 approved. */
    public static class Household {
        public String householdId, userId, housResourcesId, residentName = "", residentLabel = "1";
        public String residentType = "1", contactInformation = "", status = "3", createTime = "";
        /** Raised by updateOrderBy: the highest sorts first. */
        public long sort;
    }

    public static class UserCoupon {
        public String couponUserId, userId, couponId, useState = "1";
    }

    public static class Upload {
        public final String name, type;
        public final byte[] bytes;
        public String userId;

        public Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public Map<String, String> config = new HashMap<>();
    public List<User> users = new ArrayList<>();
    public List<Res> resources = new ArrayList<>();
    public List<Household> households = new ArrayList<>();
    /**
     * Door-station calls: the PushBody keys plus housResourcesId, the called room, and status, as
     * the video cloud reports it: ring, onCall, idle.
     */
    public List<Map<String, String>> calls = new ArrayList<>();
    public List<UserCoupon> userCoupons = new ArrayList<>();
    /** Rows of the home, device, bill, parking and certification areas, keyed as the app names them. */
    public List<Map<String, String>> areas = new ArrayList<>(), banners = new ArrayList<>(),
            notices = new ArrayList<>(), merchants = new ArrayList<>(), goods = new ArrayList<>(),
            serviceTypes = new ArrayList<>(), posts = new ArrayList<>(), postLikes = new ArrayList<>(),
            postComments = new ArrayList<>(), devices = new ArrayList<>(), chargeItems = new ArrayList<>(),
            bills = new ArrayList<>(), parks = new ArrayList<>(), parkSpaces = new ArrayList<>(),
            carModels = new ArrayList<>(), carTypes = new ArrayList<>(), cars = new ArrayList<>(),
            leases = new ArrayList<>(), parkSessions = new ArrayList<>(), residents = new ArrayList<>(),
            integralRecords = new ArrayList<>();
    /** Rows of the work order, visitor, forum topic, vote, questionnaire and life-service areas. */
    public List<Map<String, String>> workOrders = new ArrayList<>(), matters = new ArrayList<>(),
            postTypes = new ArrayList<>(), votings = new ArrayList<>(), votingObjects = new ArrayList<>(),
            ballots = new ArrayList<>(), questionnaires = new ArrayList<>(), topics = new ArrayList<>(),
            answers = new ArrayList<>(), services = new ArrayList<>(), serviceItems = new ArrayList<>();
    /** Rows of the mall, cart and order areas (MallRoutes, CartRoutes, OrderRoutes). */
    public List<Map<String, String>> goodsTypes = new ArrayList<>(), skus = new ArrayList<>(), seckills = new ArrayList<>(),
            collages = new ArrayList<>(), collageGroups = new ArrayList<>(), coupons = new ArrayList<>(),
            evaluations = new ArrayList<>(), weather = new ArrayList<>(), riders = new ArrayList<>(),
            addresses = new ArrayList<>(), carts = new ArrayList<>(), orders = new ArrayList<>(), orderLines = new ArrayList<>();
    /** Rows of the mine area: messages, notice read marks (userId, noticeId) and merchant applications
     *  (coupons and addresses are among the mall's rows above). */
    public List<Map<String, String>> messages = new ArrayList<>(), noticeReads = new ArrayList<>(), merchantApplies = new ArrayList<>();
    /** Bill payment records: the PropertyBillBody keys plus housResourcesId. */
    public List<Map<String, Object>> billPayments = new ArrayList<>();
    public long seq = 1000;

    public transient Map<String, String> tokens = new HashMap<>();
    /** phone to {code, expiry millis}. */
    public transient Map<String, String[]> sms = new HashMap<>();
    /** phone to expiry millis of the reset ticket that retrieveCheck issues. */
    public transient Map<String, Long> tickets = new HashMap<>();
    public transient Map<String, Upload> files = new HashMap<>();
    public transient List<Map<String, Object>> feedback = new ArrayList<>();
    public transient List<Map<String, String>> accessLogs = new ArrayList<>();
    public transient List<Map<String, String>> visitorPasses = new ArrayList<>();
    /** WeChat/Alipay pay orders by trade number, all unpaid: running one settles it (only tests do). */
    public transient Map<String, Runnable> payOrders = new HashMap<>();
    private final transient Random random = new Random();

    static Store load(String path) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return StubServer.GSON.fromJson(in, Store.class);
        }
    }

    public String newId() {
        return String.valueOf(++seq);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public User byPhone(String phone) {
        return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    public User byToken(String token) {
        return byId(token == null ? null : tokens.get(token));
    }

    public User byId(String id) {
        return users.stream().filter(u -> u.ownerId.equals(id)).findFirst().orElse(null);
    }

    /** The writer of a post, comment or review; a blank user when gone. */
    public User author(String id) {
        User u = byId(id);
        return u == null ? new User() : u;
    }

    public User addUser(String phone) {
        User u = new User();
        u.ownerId = newId();
        u.phone = phone;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        users.add(u);
        return u;
    }

    public Res res(String id) {
        return resources.stream().filter(r -> r.housResourcesId.equals(id)).findFirst().orElse(null);
    }

    /** Whether the resource is the room or one above it (its floor, unit, building or community). */
    public boolean covers(String resourceId, String roomId) {
        for (Res r = res(roomId); r != null; r = res(r.parentId)) {
            if (r.housResourcesId.equals(resourceId)) {
                return true;
            }
        }
        return false;
    }

    /** The community (type 1) above a resource. */
    public Res community(Res r) {
        while (r != null && !r.type.equals("1")) {
            r = res(r.parentId);
        }
        return r;
    }

    /** The full name of a room, e.g. 阳光花园1栋2单元301 (floors left out). */
    public String fullName(Res r) {
        String name = "";
        for (; r != null; r = res(r.parentId)) {
            name = (r.type.equals("5") ? "" : r.resourceNumber) + name;
        }
        return name;
    }

    /** The user's approved households, the last chosen first. */
    public List<Household> approved(User u) {
        return households.stream().filter(h -> h.userId.equals(u.ownerId) && h.status.equals("3"))
                .sorted((a, b) -> Long.compare(b.sort, a.sort)).collect(Collectors.toList());
    }

    /** The user's approved household of that room. */
    public Household household(User u, String roomId) {
        return approved(u).stream().filter(h -> h.housResourcesId.equals(roomId)).findFirst()
                .orElseThrow(() -> new Fail("无权操作该房屋"));
    }

    /** The ids of the communities of the user's approved houses, the last chosen first. */
    public List<String> communityIds(User u) {
        return approved(u).stream().map(h -> community(res(h.housResourcesId)).housResourcesId).distinct()
                .collect(Collectors.toList());
    }

    /** The page that the request's page (1-based) and limit (10 if absent) ask for; count = all rows. */
    public static <T> List<T> page(StubServer.Req q, List<T> rows) {
        int limit = q.p("limit").isEmpty() ? 10 : Integer.parseInt(q.p("limit"));
        int from = Math.min(rows.size(), Math.max(0, (q.p("page").isEmpty() ? 0 : Integer.parseInt(q.p("page")) - 1) * limit));
        q.count = rows.size();
        return rows.subList(from, Math.min(rows.size(), from + limit));
    }

    /** Comma-joined image paths of a row as the app's imgList: [{imgUri}]. */
    public static List<Map<String, Object>> images(String paths) {
        return paths.isEmpty() ? new ArrayList<>() : Arrays.stream(paths.split(","))
                .map(p -> StubServer.map("imgUri", p)).collect(Collectors.toList());
    }

    /** The JSON array of image paths that the app sends, comma-joined for a row. */
    public static String paths(String json) {
        List<String> paths = new ArrayList<>();
        if (!json.trim().isEmpty()) {
            JsonParser.parseString(json).getAsJsonArray().forEach(e -> paths.add(e.getAsString()));
        }
        return String.join(",", paths);
    }

    /** The first row whose key has that value, or null. */
    public static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        return rows.stream().filter(r -> value.equals(r.get(key))).findFirst().orElse(null);
    }

    /** The user's row whose key has that value; else the failure, with the message missing. */
    public static Map<String, String> own(List<Map<String, String>> rows, String key, String value, User u, String missing) {
        Map<String, String> r = find(rows, key, value);
        if (r == null || !r.get("userId").equals(u.ownerId)) {
            throw new Fail(missing);
        }
        return r;
    }

    /** A row of string values from keys and values. */
    public static Map<String, String> row(String... keysAndValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /**
     * Pays an amount in yuan. Method "3" spends points (amount / proportion) with a ledger row of
     * that type and settles at once; "1" WeChat and "2" Alipay make a pay order, kept unpaid in
     * payOrders. Returns what the app hands the payment SDK: the WXPayBody keys, Alipay's order
     * string, or null for points.
     */
    public Object pay(User u, String method, BigDecimal amount, String type, String subject, Runnable settle) {
        if (method.equals("3")) {
            int points = amount.divide(new BigDecimal(config.get("proportion")), 0, RoundingMode.CEILING).intValue();
            if (u.integral < points) {
                throw new Fail("积分不足");
            }
            u.integral -= points;
            integralRecords.add(row("userId", u.ownerId, "type", type, "incomeOrExpenses", "2",
                    "amount", String.valueOf(points), "createTime", now()));
            settle.run();
            return null;
        }
        if (!method.equals("1") && !method.equals("2")) {
            throw new Fail("请选择支付方式");
        }
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newId();
        payOrders.put(no, settle);
        if (method.equals("2")) {
            String order = "app_id=stub&biz_content={\"out_trade_no\":\"" + no + "\",\"subject\":\"" + subject
                    + "\",\"total_amount\":\"" + amount.setScale(2, RoundingMode.HALF_UP) + "\"}&charset=utf-8"
                    + "&method=alipay.trade.app.pay&timestamp=" + now();
            return order + "&sign=" + sign(order);
        }
        Map<String, String> wx = row("appId", "stub", "partnerId", "stub", "prepayId", "wx" + no,
                "nonceStr", UUID.randomUUID().toString().replace("-", ""),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay");
        wx.put("sign", sign(wx.toString()));
        return wx;
    }

    private static String sign(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
    }

    /** A user coupon's state: 1 unused, 2 used, 3 expired (unused past its coupon's end). */
    public String couponState(UserCoupon c) {
        Map<String, String> k = find(coupons, "couponId", c.couponId);
        return c.useState.equals("1") && k != null && k.get("effectiveEndTime").compareTo(now()) < 0 ? "3" : c.useState;
    }

    /** The profile as UserInfoBody/UserBody/LoginBody read it. */
    public Map<String, Object> userInfo(User u) {
        long coupons = userCoupons.stream().filter(c -> c.userId.equals(u.ownerId) && couponState(c).equals("1")).count();
        return StubServer.map("ownerId", u.ownerId, "phone", u.phone, "nickname", u.nickname,
                "headPortrait", u.headPortrait, "sex", u.sex, "birthday", u.birthday, "faceImg", u.faceImg,
                "integral", String.valueOf(u.integral), "couponNum", String.valueOf(coupons),
                "authState", approved(u).isEmpty() ? "N" : "Y");
    }

    /** Issues a new token for the user: the login reply is the profile plus the token. */
    public Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.ownerId);
        Map<String, Object> m = userInfo(u);
        m.put("token", token);
        return m;
    }

    /** Makes and "sends" an SMS code: the stand-in gateway prints it. */
    public void sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60000)});
        System.out.println("SMS to " + phone + ": 验证码 " + code);
    }

    /** Checks and consumes the SMS code sent to the phone. */
    public void checkCode(String phone, String code) {
        String[] sent = sms.get(phone);
        if (sent == null || !sent[0].equals(code) || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            throw new Fail("验证码错误或已过期");
        }
        sms.remove(phone);
    }
}
