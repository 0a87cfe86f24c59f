/*
 * Carries the data for placing an order and passes it between Android components as a Parcelable,
 * with each purchased item held as a nested GoodsSkuBean in goodsSkuList. A Parcel is read by
 * position, so writeToParcel and the Parcel constructor must handle the same fields in the same
 * order and with the same types. Any added field must go at the same position in both, or every
 * later field is read from the wrong bytes.
 */
package com.smart.property.owner.mall.body;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//立即下单请求
public class ConfirmOrderBody implements Parcelable {

    /**
     * Codes for businessDeliveryMethod. They are kept as strings, in the same form as that field.
     */
    public static final String BUSINESS_DELIVERY_METHOD_SELF = "1";
    public static final String BUSINESS_DELIVERY_METHOD_MERCHANT = "2";
    public static final String BUSINESS_DELIVERY_ALL = "3";

    public String merchantName;
    public String merchantId;
    public int productType;
    //collageGoodsId	拼团商品SkuId	String 否 拼团商品下单时传（String）
    public String collageGoodsId;
    //collageGroupId	团Id	String	否 拼团商品加入他人团时传（String）
    public String collageGroupId;
    //collageId	拼团活动id	String 否 拼团的拼团活动ID创建时传（String）；
    public String collageId;

    //couponUserId	用户优惠券id	String	否 商城商品使用优惠券传（String）
    public String couponUserId;
    //useCoupon	是否用优惠券	(String,0为不用，1为用)	否	商城商品下单时传	否 商城商品下单时传（String）
    public String useCoupon;
    //seckillGoodsId	秒杀商品skuId	String	否 秒杀商品下单时传（String）
    public String seckillGoodsId;
    //seckillId	秒杀活动id	String	否 秒杀商品下单时传（String）
    public String seckillId;
    //fromCart	是否从购物车提交（Boolean类型）	string	否 商城商品需要判断购物车时传（String）
    public boolean fromCart;
    //orderType	订单类型	Integer	否 商城商品下单时传（Sting）
    public String orderType;
    // 支付方式	String	否 商城商品下单必传（String）
    public String payType;
    //receivingAddressId	收货地址Id	String 否 商城商品下单必传（String）
    public String receivingAddressId;
    //deliveryMethod	配送方式	String	否 商城商品下单必传（String）
    public String deliveryMethod = "";
    //deliveryFee	运费	String	否	商城商品下单传（String）
    public String deliveryFee;
    //remarks	备注	String	否 商城商品下单传（String）
    public String remarks;
    //estimatedTime	期望送达时间	Date	否 商城商品下单传（String）
    public String estimatedTime;
    //sku列表	(goodsId	商品ID，goodsSkuId	商品skuID,purchaseQuantity	购买数量)	数组	否 商城商品，拼团，秒杀-（拼团，秒杀）单个商品下单传（List）
    public List<GoodsSkuBean> goodsSkuList;

    public String businessEndTime;
    public String businessStartTime;
    public String businessAddress;
    public String businessDeliveryMethod;//店铺支持配送方式(1:自取，2：商家配送，3：全部)
    /**
     * A body made with the no-arg constructor starts with this set to true. A body rebuilt from a
     * Parcel takes whatever byte was written.
     */
    public boolean isIntegralPay = true;//是否为积分抵扣
    public int productNumber;

    /**
     * One purchased line item. It is parcelled in the order goodsId, goodsSkuId, purchaseQuantity,
     * price, name, imageUrl, goodsSkuName, integralPrice.
     */
    public static class GoodsSkuBean implements Parcelable {
        //商品ID
        public String goodsId;
        //商品skuID
        public String goodsSkuId;
        //购买数量
        public int purchaseQuantity;

        public String price;
        public String name;
        public String imageUrl;
        public String goodsSkuName;
        public int integralPrice;

        /**
         * Leaves every field at its Java default: null strings and zero counts.
         */
        public GoodsSkuBean() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because none of the written fields is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor below.
            dest.writeString(this.goodsId);
            dest.writeString(this.goodsSkuId);
            dest.writeInt(this.purchaseQuantity);
            dest.writeString(this.price);
            dest.writeString(this.name);
            dest.writeString(this.imageUrl);
            dest.writeString(this.goodsSkuName);
            dest.writeInt(this.integralPrice);
        }

        /**
         * Reads each value back in exactly the order writeToParcel wrote it. A swapped read would
         * put a price into a name, or an int into the wrong count.
         */
        protected GoodsSkuBean(Parcel in) {
            this.goodsId = in.readString();
            this.goodsSkuId = in.readString();
            this.purchaseQuantity = in.readInt();
            this.price = in.readString();
            this.name = in.readString();
            this.imageUrl = in.readString();
            this.goodsSkuName = in.readString();
            this.integralPrice = in.readInt();
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild GoodsSkuBean items.
         * It also feeds createTypedArrayList in the outer class.
         */
        public static final Creator<GoodsSkuBean> CREATOR = new Creator<GoodsSkuBean>() {
            @Override
            public GoodsSkuBean createFromParcel(Parcel source) {
                return new GoodsSkuBean(source);
            }

            @Override
            public GoodsSkuBean[] newArray(int size) {
                // Returns an array of the given size, with every slot null.
                return new GoodsSkuBean[size];
            }
        };
    }

    /**
     * Keeps the field initialisers, so deliveryMethod starts as an empty string and isIntegralPay
     * starts as true.
     */
    public ConfirmOrderBody() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.merchantName);
        dest.writeString(this.merchantId);
        dest.writeInt(this.productType);
        dest.writeString(this.collageGoodsId);
        dest.writeString(this.collageGroupId);
        dest.writeString(this.collageId);
        dest.writeString(this.couponUserId);
        dest.writeString(this.useCoupon);
        dest.writeString(this.seckillGoodsId);
        dest.writeString(this.seckillId);
        // A boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.fromCart ? (byte) 1 : (byte) 0);
        dest.writeString(this.orderType);
        dest.writeString(this.payType);
        dest.writeString(this.receivingAddressId);
        dest.writeString(this.deliveryMethod);
        dest.writeString(this.deliveryFee);
        dest.writeString(this.remarks);
        dest.writeString(this.estimatedTime);
        // The list is written between estimatedTime and businessEndTime, and createTypedArrayList
        // reads it back at the same point. A null list is written as a marker and comes back null;
        // an empty list comes back as an empty ArrayList.
        dest.writeTypedList(this.goodsSkuList);
        dest.writeString(this.businessEndTime);
        dest.writeString(this.businessStartTime);
        dest.writeString(this.businessAddress);
        dest.writeString(this.businessDeliveryMethod);
        // Written after businessDeliveryMethod, and read back in that same position.
        dest.writeByte(this.isIntegralPay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.productNumber);
    }

    /**
     * Rebuilds a body by reading fields in the order writeToParcel wrote them. This constructor
     * has no field initialisers of its own to fall back on, so deliveryMethod and isIntegralPay
     * take the values read from the Parcel.
     */
    protected ConfirmOrderBody(Parcel in) {
        this.merchantName = in.readString();
        this.merchantId = in.readString();
        this.productType = in.readInt();
        this.collageGoodsId = in.readString();
        this.collageGroupId = in.readString();
        this.collageId = in.readString();
        this.couponUserId = in.readString();
        this.useCoupon = in.readString();
        this.seckillGoodsId = in.readString();
        this.seckillId = in.readString();
        // Any nonzero byte counts as true; only 0 gives false.
        this.fromCart = in.readByte() != 0;
        this.orderType = in.readString();
        this.payType = in.readString();
        this.receivingAddressId = in.readString();
        this.deliveryMethod = in.readString();
        this.deliveryFee = in.readString();
        this.remarks = in.readString();
        this.estimatedTime = in.readString();
        // Uses GoodsSkuBean.CREATOR to build each item, so the item layout must match
        // GoodsSkuBean.writeToParcel.
        this.goodsSkuList = in.createTypedArrayList(GoodsSkuBean.CREATOR);
        this.businessEndTime = in.readString();
        this.businessStartTime = in.readString();
        this.businessAddress = in.readString();
        this.businessDeliveryMethod = in.readString();
        this.isIntegralPay = in.readByte() != 0;
        this.productNumber = in.readInt();
    }

    /**
     * Android uses this to rebuild a ConfirmOrderBody from a Parcel, for example when one is
     * passed between screens.
     */
    public static final Creator<ConfirmOrderBody> CREATOR = new Creator<ConfirmOrderBody>() {
        @Override
        public ConfirmOrderBody createFromParcel(Parcel source) {
            return new ConfirmOrderBody(source);
        }

        @Override
        public ConfirmOrderBody[] newArray(int size) {
            return new ConfirmOrderBody[size];
        }
    };
}
