package com.smart.property.owner.mall.body;

/**
 * One SKU of a product. type (-1 seckill, -2 group-buy), number and select are set by the app;
 * integralPrice 0 means the SKU cannot be paid with points.
 */
public class ProductAttributeBody {

    public String goodsId;
    public String goodsSkuId;
    public String goodsSkuName;
    public String imgUri;
    public String sellingPrice;
    public int stock;
    public int integralPrice;
    public String seckillPrice;
    public int seckillInventory;
    public String seckillGoodsId;
    public String seckillId;
    public String collagePrice;
    public int collageStock;
    public String collageGoodsId;
    public String collageId;

    private int type;

    private int number;

    private boolean select;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
