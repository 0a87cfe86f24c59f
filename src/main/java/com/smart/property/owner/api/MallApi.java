/*
 * Builds every mall request: category and coupon lookups, merchant searches, a store's goods, cart
 * changes, reviews, delivery fee, order coupons, order submission and payment, and the mall home
 * lists. Each method makes its own RequestParams, adds the caller's values as string fields along
 * with the login token header and the shared integer-keyed "json" entry, then hands them with the
 * listener to OkHttp.post. Some methods read the agent id from AgentId.getValue() and others from
 * the stored SelectCityBody, so the two groups send different agent ids whenever those sources
 * differ. subOrder alone sends a converted object as the body instead of fields.
 */
package com.smart.property.owner.api;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;
import com.android.utils.DataStorage;
import com.smart.property.owner.app.SPO;
import com.smart.property.owner.body.SelectCityBody;
import com.smart.property.owner.mall.body.ConfirmOrderBody;
import com.smart.property.owner.utils.AgentId;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.UserHelper;

public class MallApi {

    /**
     * agentId is read from AgentId when the request is built, not passed in, so it reflects
     * whatever AgentId holds at that moment; level is sent as given.
     */
    public void goodsTypeListForHomeShow(String level,OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("agentId", AgentId.getValue());
        requestParams.add("level",level);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/goodsTypeListForHomeShow", requestParams,onHttpListener);
    }

    /**
     * Paging values become decimal text, so page 1 and limit 10 give "1" and "10". type is sent as
     * given, alongside the current AgentId value.
     */
    public void couponList(int page,int limit,String type,OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("limit",String.valueOf(limit));
        requestParams.add("page",String.valueOf(page));
        requestParams.add("type", type);
        requestParams.add("agentId", AgentId.getValue());
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/couponList", requestParams,onHttpListener);
    }

    /**
     * Sends just the id field with the token header; the reply reaches the caller only through the
     * listener.
     */
    public void receiveCouponList(String id,OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("id", id);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/receiveCouponList", requestParams, onHttpListener);
    }

    /**
     * Of the ten inputs, the distance and rating strings, category, position and merchant name
     * pass through unchanged. agentId is read from AgentId, and limit and page are converted with
     * String.valueOf.
     */
    public void businessList(String distanceContest, String distanceSorting, String ratingRank,
                             String goodsTypeId, String latitude, String longitude,
                             String merchantName, int limit, int page, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("distanceContest",distanceContest);
        requestParams.add("distanceSorting",distanceSorting);
        requestParams.add("ratingRank",ratingRank);
        requestParams.add("goodsTypeId",goodsTypeId);
        requestParams.add("latitude",latitude);
        requestParams.add("longitude",longitude);
        requestParams.add("merchantName",merchantName);
        requestParams.add("agentId",AgentId.getValue());
        requestParams.add("limit",String.valueOf(limit));
        requestParams.add("page",String.valueOf(page));
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/businessList", requestParams,onHttpListener);
    }

    /**
     * Needs no arguments besides the listener; only the token header and the shared entry are
     * sent.
     */
    public void goodsTypeAll(OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/goodsTypeAll", requestParams,onHttpListener);
    }

    /**
     * Sends merchantId with the caller's latitude and longitude, all as unchanged strings.
     */
    public void storeInfo(String merchantId, String latitude, String longitude, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("merchantId",merchantId);
        requestParams.add("latitude",latitude);
        requestParams.add("longitude",longitude);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/storeInfo", requestParams,onHttpListener);
    }

    /**
     * Posts a single id to leftGoodsType. levelThreeGoodsType at the end of this class has the
     * same shape with a different endpoint.
     */
    public void leftGoodsType(String id, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("id",id);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/leftGoodsType", requestParams,onHttpListener);
    }

    /**
     * Takes only merchantId, with no paging, unlike goodsListByType below, which also sends a type
     * id, limit and page.
     */
    public void goodsListByTypeNew(String merchantId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("merchantId",merchantId);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/goodsListByTypeNew", requestParams,onHttpListener);
    }

    /**
     * A paged listing: goodsTypeId and merchantId pass through, and limit and page are converted,
     * so limit 20 and page 2 are sent as "20" and "2".
     */
    public void goodsListByType(String goodsTypeId, String merchantId, int limit, int page, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goodsTypeId",goodsTypeId);
        requestParams.add("merchantId",merchantId);
        requestParams.add("limit",String.valueOf(limit));
        requestParams.add("page",String.valueOf(page));
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/goodsListByType", requestParams,onHttpListener);
    }

    /**
     * seckillGoodsList and collageGoodsList build identical parameters (merchantId, limit and
     * page) and differ only in endpoint.
     */
    public void seckillGoodsList(String merchantId, int limit, int page, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("merchantId",merchantId);
        requestParams.add("limit",String.valueOf(limit));
        requestParams.add("page",String.valueOf(page));
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/seckillGoodsList", requestParams,onHttpListener);
    }

    public void collageGoodsList(String merchantId, int limit, int page, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("merchantId",merchantId);
        requestParams.add("limit",String.valueOf(limit));
        requestParams.add("page",String.valueOf(page));
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/collageGoodsList", requestParams,onHttpListener);
    }

    /**
     * Looks up by the id argument alone. The field is named id, not goodsId as in
     * goodsDateilsCollage, so keep the field names per endpoint when editing.
     */
    public void queryGoodsSkuListByGoodsId(String id, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("id",id);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/queryGoodsSkuListByGoodsId", requestParams,onHttpListener);
    }

    /**
     * merchantId is the only field. carGoodsNumber and cleanCar send the same single field to
     * their own endpoints.
     */
    public void goodsListCar(String merchantId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("merchantId",merchantId);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/goodsListCar", requestParams,onHttpListener);
    }

    /**
     * goodsNumber is converted to text, so 3 becomes "3"; goodsSkuId and type pass through as
     * given.
     */
    public void addShoppingCar(int goodsNumber,String goodsSkuId,String type, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goodsNumber",String.valueOf(goodsNumber));
        requestParams.add("goodsSkuId",goodsSkuId);
        requestParams.add("type",type);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/addShoppingCar", requestParams,onHttpListener);
    }

    /**
     * goodsDateils and goodsDateilsSeckill send the field id, while goodsDateilsCollage sends
     * goodsId. The endpoint names are used exactly as spelled.
     */
    public void goodsDateils(String id, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("id",id);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/goodsDateils", requestParams,onHttpListener);
    }

    public void goodsDateilsCollage(String goodsId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goodsId",goodsId);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/goodsDateilsCollage", requestParams,onHttpListener);
    }

    public void goodsDateilsSeckill(String id, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("id",id);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/goodsDateilsSeckill", requestParams,onHttpListener);
    }

    /**
     * Posts merchantId under carGoodsNumber. The result is not cached here; the listener is its
     * only path back to the caller.
     */
    public void carGoodsNumber(String merchantId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("merchantId",merchantId);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/carGoodsNumber", requestParams,onHttpListener);
    }

    /**
     * Posts merchantId to cleanCar. What happens to the cart is decided by the endpoint; this
     * method only sends the request.
     */
    public void cleanCar(String merchantId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("merchantId",merchantId);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/cleanCar", requestParams,onHttpListener);
    }

    /**
     * Uses the same limit and page conversion as goodsListByType, scoped by merchantId.
     */
    public void evaluateList(String merchantId, int limit,int page, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("merchantId",merchantId);
        requestParams.add("limit",String.valueOf(limit));
        requestParams.add("page",String.valueOf(page));
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/evaluateList", requestParams,onHttpListener);
    }

    /**
     * Sends merchantId with latitude and longitude. storeInfo sends the same three fields to its
     * own endpoint, though it adds them in a different order.
     */
    public void deliveryFee(String latitude, String longitude, String merchantId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("merchantId",merchantId);
        requestParams.add("latitude",latitude);
        requestParams.add("longitude",longitude);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/deliveryFee", requestParams,onHttpListener);
    }

    /**
     * orderFee is a String, so the caller formats the amount; it is posted unchanged together with
     * merchantId.
     */
    public void orderCoupon(String orderFee, String merchantId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("merchantId",merchantId);
        requestParams.add("orderFee",orderFee);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/orderCoupon", requestParams,onHttpListener);
    }

    public void subOrder(ConfirmOrderBody confirmOrderBody, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        // The whole ConfirmOrderBody is turned into one string by DefaultUtils.fromString and set
        // as the request body via addStringBody. Its values therefore travel inside that body
        // rather than as separate fields, unlike every other method in this class.
        requestParams.addStringBody(DefaultUtils.fromString(confirmOrderBody));
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/subOrder", requestParams,onHttpListener);
    }

    /**
     * id and payType are posted unchanged. This class keeps no order state, so the caller must
     * supply the id itself.
     */
    public void createOrder(String id, String payType, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("id",id);
        requestParams.add("payType",payType);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/createOrder", requestParams,onHttpListener);
    }

    public void newMerchantList(String goodsTypeId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        // Reads the saved SelectCityBody at call time, so a newly stored city takes effect on the
        // next call.
        SelectCityBody selectCityBody = DataStorage.with(SPO.app).getObject(SelectCityBody.class);
        // If no city is stored, or the stored body has no agent id, an empty string is sent as
        // agentId. For example, a stored body whose getAgentId() returns null yields "". This
        // keeps the field present in both cases.
        requestParams.add("agentId",selectCityBody == null || selectCityBody.getAgentId() == null?"":selectCityBody.getAgentId());
        requestParams.add("goodsTypeId",goodsTypeId);
        requestParams.addHeader("token", UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/newMerchantList",requestParams ,onHttpListener);
    }

    /**
     * Repeats newMerchantList's agent id lookup and fallback, differing only in endpoint.
     */
    public void collageGoodsListForMallHome(String goodsTypeId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        SelectCityBody selectCityBody = DataStorage.with(SPO.app).getObject(SelectCityBody.class);
        requestParams.add("agentId",selectCityBody == null || selectCityBody.getAgentId() == null?"":selectCityBody.getAgentId());
        requestParams.add("goodsTypeId",goodsTypeId);
        requestParams.addHeader("token", UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/collageGoodsListForMallHome",requestParams ,onHttpListener);
    }

    /**
     * Same agentId lookup as the two methods above; none of these three consult AgentId.
     */
    public void seckillGoodsListForMallHome(String goodsTypeId, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        SelectCityBody selectCityBody = DataStorage.with(SPO.app).getObject(SelectCityBody.class);
        requestParams.add("agentId",selectCityBody == null || selectCityBody.getAgentId() == null?"":selectCityBody.getAgentId());
        requestParams.add("goodsTypeId",goodsTypeId);
        requestParams.addHeader("token", UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/seckillGoodsListForMallHome",requestParams ,onHttpListener);
    }

    public void nearbyMerchantList(String sort, String goodsTypeId, String latitude, String longitude, int page, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goodsTypeId",goodsTypeId);
        requestParams.add("latitude",latitude);
        requestParams.add("longitude",longitude);
        requestParams.add("agentId",AgentId.getValue());
        // The page size is fixed at 10 and only the page varies, so page 2 is sent as "2" with
        // limit "10". sort passes as given, and agentId comes from AgentId, unlike the three
        // methods above.
        requestParams.add("limit",String.valueOf(10));
        requestParams.add("page",String.valueOf(page));
        requestParams.add("sort",sort);
        requestParams.addHeader("token", UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/nearbyMerchantList",requestParams ,onHttpListener);
    }

    /**
     * Sends one id to levelThreeGoodsType; only the endpoint distinguishes it from leftGoodsType.
     */
    public void levelThreeGoodsType(String id, OnHttpListener onHttpListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("id",id);
        requestParams.addHeader("token",UserHelper.getLoginToken());
        requestParams.add(6,"json");
        OkHttp.post("https://www.owner-portal.example/ownerApi/mall/levelThreeGoodsType", requestParams,onHttpListener);
    }
}
