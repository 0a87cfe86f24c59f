/*
 * Calls the app's MineApi directly after signing in, and checks the server's rule messages for
 * cars, delivery addresses, messages, notices, certification reviews and merchant applications,
 * then what the store holds. The answer helper turns each asynchronous call into a string: "ok"
 * for a successful body, the body's msg otherwise, or "failure" when the HTTP call fails. Calls
 * run one at a time in order, and later expectations count on earlier ones: the car cap, for
 * example, is reached only after three adds succeed.
 */
package com.smart.property.owner.mine;

import static org.junit.Assert.assertEquals;

import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.body.Body;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MineRulesTest extends MineTestBase {

    /** The stand-in's answer to one call of the app's MineApi: its msg, or "ok". */
    private static String answer(Consumer<OnHttpListener> call) {
        // A one-element array lets the anonymous listener set the result that this method returns,
        // since a captured local must be effectively final.
        String[] msg = new String[1];
        call.accept(new OnHttpListener() {
            @Override
            public void onHttpSucceed(HttpResponse response) {
                Body body = JsonParser.parseJSONObject(Body.class, response.body());
                msg[0] = body.isSuccess() ? "ok" : body.getMsg();
            }

            @Override
            public void onHttpFailure(HttpResponse response) {
                msg[0] = "failure";
            }
        });
        // The callbacks come later, so the slot is read only after one of them has filled it.
        waitFor(() -> msg[0] != null);
        return msg[0];
    }

    @Test
    public void carsAreLimitedUniqueAndKeptWhileLeased() {
        signIn("13800000001", "12345678");
        MineApi api = new MineApi();
        // A plate written with a lowercase letter is expected to be refused as one already added.
        assertEquals("该车牌已添加", answer(l -> api.addCar("大众", "1", "1", "粤b12345", l)));
        assertEquals("请完善车辆信息", answer(l -> api.addCar("大众", "6", "1", "粤B11111", l)));
        assertEquals("ok", answer(l -> api.addCar("大众", "1", "1", "粤B11111", l)));
        assertEquals("ok", answer(l -> api.addCar("大众", "1", "1", "粤B22222", l)));
        assertEquals("ok", answer(l -> api.addCar("大众", "1", "1", "粤B33333", l)));
        // Three adds succeed and the fourth hits the cap of five, which holds only if this user
        // starts with two cars: 2 + 3 = 5.
        assertEquals("最多添加5辆车", answer(l -> api.addCar("大众", "1", "1", "粤B44444", l)));
        // Car "1" is expected to stay because it still has a leased parking space.
        assertEquals("该车辆有租用中的车位，不能删除", answer(l -> api.deleteCar("1", l)));
        assertEquals("车辆不存在", answer(l -> api.queryCarDetails("999", l)));
    }

    @Test
    public void addressesAreCheckedLimitedAndOwned() {
        signIn("13800000002", "12345678");
        MineApi api = new MineApi();
        assertEquals("收货地址不存在", answer(l -> api.addressDelete("1", l)));
        // A seven-digit phone is refused before the address count matters.
        assertEquals("请输入正确的手机号码", answer(l -> api.addressAdd("科技路1号", "深圳", "李", "N", "22.5", "113.9", "1390000", l)));
        // Ten adds succeed, so this user starts with no addresses, and the eleventh add meets the
        // cap of ten.
        for (int i = 0; i < 10; i++) {
            assertEquals("ok", answer(l -> api.addressAdd("科技路1号", "深圳", "李", "N", "22.5", "113.9", "13900000000", l)));
        }
        assertEquals("最多添加10个收货地址", answer(l -> api.addressAdd("科技路1号", "深圳", "李", "N", "22.5", "113.9", "13900000000", l)));
        // Every add passed "N" as default, yet exactly one of the addresses with userId "2" is
        // expected to be stored as default.
        assertEquals(1, server.store.addresses.stream().filter(a -> a.get("userId").equals("2") && a.get("isDefault").equals("Y")).count());
    }

    @Test
    public void messagesAndReviewsTouchOnlyTheirOwn() throws Exception {
        signIn("13800000002", "12345678");
        MineApi api = new MineApi();
        // User 2 is refused message "2" and notice "1" as missing, and the stored message at index
        // 1 keeps readStatus "1".
        assertEquals("消息不存在", answer(l -> api.readMsg("2", l)));
        assertEquals("公告不存在", answer(l -> api.noticeRead("1", l)));
        assertEquals("1", server.store.messages.get(1).get("readStatus"));
        // The certification review arrives as a back-office form post, not through the app.
        // Household 1 with status=2 is expected to leave the first household at status "3".
        post("/property/reviewCertification", "householdId=1&status=2");
        assertEquals("3", server.store.households.get(0).status);
        // With code "000000" the application is refused as a wrong or expired code, and nothing is
        // stored.
        assertEquals("验证码错误或已过期", answer(l -> api.merchantApply("1", "科技路8号", "南山区", "000000",
                "91440300123456789X", "王", "简介", "22.5", "upload/1.png", "113.9", "水果", "店", "13900000015", "[\"upload/2.png\"]", l)));
        assertEquals(0, server.store.merchantApplies.size());
    }
}
