/*
 * Describes one product row with separate price and stock fields for ordinary, flash-sale and
 * group-buy goods. It also holds a count in number and a display index in typePosition. Every
 * member is a getter or setter. getActualSales is the only one that changes a value, turning null
 * or empty into "0". getType and setType reach goodsTypeId under a shorter name.
 */
package com.smart.property.owner.mall.body;

//actualSales	实际销量	String	否

//goodsId	商品ID	String	否
//goodsName	商品名称	String	否
//imgUri	商品主图	String	否
//integral	积分抵扣 	String	否
//sellingPrice	商品售价	String	否

//seckillGoodsId	秒杀商品skuId	String	是
//seckillInventory	秒杀库存	int	是
//seckillPrice	秒杀价格	String	是


//collagePrice	拼团价	string	否
//collageStock	拼团库存	int	否
public class ProductArrayBody {
    //拼团
    public final static int TYPE_GROUP_ID = -2;
    //秒杀
    public final static int TYPE_SPIKE_ID = -1;
    /**
     * Stays 0 until setNumber is called.
     */
    private int number;
    /**
     * Starts as an empty string, so getGoodsSkuID returns "" rather than null until it is set.
     * Calling setGoodsSkuID(null) can still make it null.
     */
    private String goodsSkuID = "";
    private String seckillGoodsId; //秒杀商品skuID
    /**
     * As an int, this reads 0 when it has not been set.
     */
    private int seckillInventory; //秒杀库存
    private String seckillPrice; // 秒杀价格
    private String collagePrice; //拼团价
    /**
     * As an int, this reads 0 when it has not been set.
     */
    private int collageStock; //拼团库存
    private String actualSales; //实际销量
    private String goodsId; //商品ID
    private String goodsName; //商品名称
    private String imgUri; //商品主图
    private String integral; //积分抵扣
    private String sellingPrice; //商品售价
    /**
     * This field is exposed only through getType and setType, not through a getter or setter named
     * after it.
     */
    private int goodsTypeId; // 商品类型

    private String monthSales;

    private int typePosition;
    private String originalPrice;


    public int getTypePosition() {
        return typePosition;
    }

    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }

    public String getMonthSales() {
        return monthSales;
    }

    public void setMonthSales(String monthSales) {
        this.monthSales = monthSales;
    }

    public String getGoodsSkuID() {
        return goodsSkuID;
    }

    public void setGoodsSkuID(String goodsSkuID) {
        this.goodsSkuID = goodsSkuID;
    }

    /**
     * Returns goodsTypeId unchanged.
     */
    public int getType() {
        return goodsTypeId;
    }

    public void setType(int goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getActualSales() {
        // Checks for null before isEmpty, so a null value never throws. For example, null gives
        // "0", "" gives "0" and "12" gives "12". A string of spaces is not empty and is returned
        // as it is.
        return actualSales == null||actualSales.isEmpty() ? "0" : actualSales;
    }

    public void setActualSales(String actualSales) {
        this.actualSales = actualSales;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getSeckillGoodsId() {
        return seckillGoodsId;
    }

    public void setSeckillGoodsId(String seckillGoodsId) {
        this.seckillGoodsId = seckillGoodsId;
    }

    public int getSeckillInventory() {
        return seckillInventory;
    }

    public void setSeckillInventory(int seckillInventory) {
        this.seckillInventory = seckillInventory;
    }

    public String getSeckillPrice() {
        return seckillPrice;
    }

    public void setSeckillPrice(String seckillPrice) {
        this.seckillPrice = seckillPrice;
    }

    public String getCollagePrice() {
        return collagePrice;
    }

    public void setCollagePrice(String collagePrice) {
        this.collagePrice = collagePrice;
    }

    public int getCollageStock() {
        return collageStock;
    }

    public void setCollageStock(int collageStock) {
        this.collageStock = collageStock;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }
}
