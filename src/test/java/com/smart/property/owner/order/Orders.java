package com.smart.property.owner.order;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.smart.property.owner.utils.UserHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** Orders placed on the stand-in by the signed-in user, as an earlier checkout would have left them. */
final class Orders {

    /** Calls a route with a JSON body and the app's token; returns the reply's data. */
    static String call(StubServer server, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("token", UserHelper.getLoginToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            com.google.gson.JsonObject reply = JsonParser.parseReader(in).getAsJsonObject();
            assertEquals(reply.toString(), "0", reply.get("code").getAsString());
            return reply.get("data").isJsonNull() ? "" : reply.get("data").toString().replace("\"", "");
        }
    }

    /** A pickup order of that many units of the SKU of store 1, unpaid; its id. */
    static String pickup(StubServer server, String skuId, int number) throws IOException {
        return call(server, "/ownerApi/mall/subOrder", "{\"merchantId\":\"1\",\"orderType\":\"1\",\"deliveryMethod\":\"1\","
                + "\"payType\":\"1\",\"useCoupon\":\"1\",\"goodsSkuList\":[{\"goodsSkuId\":\"" + skuId
                + "\",\"purchaseQuantity\":" + number + "}]}");
    }

    static void payWithPoints(StubServer server, String orderId) throws IOException {
        call(server, "/ownerApi/mall/createOrder", "{\"id\":\"" + orderId + "\",\"payType\":\"3\"}");
    }
}
