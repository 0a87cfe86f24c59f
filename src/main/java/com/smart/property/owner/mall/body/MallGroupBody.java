/*
 * Pairs a group-buy people count with its list of goods. The setter stores the list it is given,
 * and the getter returns that same list, so callers share it.
 */
package com.smart.property.owner.mall.body;

import java.util.List;

public class MallGroupBody {

    private int collagePeoples;
    private List<SeckillGroupGoodsListBean> collageGoodsList;

    public int getCollagePeoples() {
        return collagePeoples;
    }

    public void setCollagePeoples(int collagePeoples) {
        this.collagePeoples = collagePeoples;
    }

    public List<SeckillGroupGoodsListBean> getCollageGoodsList() {
        return collageGoodsList;
    }

    public void setCollageGoodsList(List<SeckillGroupGoodsListBean> collageGoodsList) {
        this.collageGoodsList = collageGoodsList;
    }
}
