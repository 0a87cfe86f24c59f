package com.smart.property.owner.mall.body;

import java.util.List;

public class ProductDetailsBody {
    //商品ID	goodsId	Long 是
    public String goodsId;
    //商品名称	goodsName	String	是
    public String goodsName;
    //积分抵扣	integral	String	是
    public String integral;
    public int integralPrice;
    //商品询价信息（数组）	goodsSkuList	array
    public List<ProductAttributeBody> goodsSkuList;
    //商品详情	goodsDetails	String	是
    public String goodsDetails;
    //图片	imgList	array	是
    public List<String> imgList;
    //实际销售量	actualSales	int	是
    public int actualSales;
    //商品拼团价	collagePrice	String	是
    public String collagePrice;

    //一次购买数	singlePurchase	String	否	商品默认限购为0，则一次购买数不显示
    public String singlePurchase;
    //限制购买数	limitPurchase	String	否	商品默认限购为0，则限制购买数不显示
    public int limitPurchase;
    public String sellingPrice;

    public int count;//销量
    public List<CollageGroupListBean> collageGroupList;
    /**
     * Split on "," to get each method. A single method has no comma, and a null value means none
     * was sent.
     */
    public String deliveryMethod;//支持的配送方式(多种用,隔开)
    // 秒杀原价
    public String seckillPrice;
    // 秒杀倒数计时
    public String countDown;

    /**
     * peoplePoor and countDown are Strings, so parse them before any comparison or countdown
     * arithmetic.
     */
    public static class CollageGroupListBean {
        //团Id	collageGroupId	String	否
        public String collageGroupId;
        //差几人拼中	peoplePoor	String	否
        public String peoplePoor;
        //剩余时间(倒数计时)	countDown	date	否
        public String countDown;
        //用户昵称	nickname	Strng	否
        public String nickname;
        //用户头像	headPortrait	String	否
        public String headPortrait;

        public String type;
    }
}
