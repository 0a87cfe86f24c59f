/*
 * Pairs a flash-sale countdown, kept as an unparsed string, with its goods list. The setter stores
 * the list it is given, and the getter hands back that same list.
 */
package com.smart.property.owner.mall.body;

import java.util.List;

public class MallSpikeBody {
    //countDown	秒杀倒计时	date	否
    //seckillGoodsList	秒杀商品	list
    private String countDown;
    private List<SeckillGroupGoodsListBean> seckillGoodsList;

    public String getCountDown() {
        return countDown;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public List<SeckillGroupGoodsListBean> getSeckillGoodsList() {
        return seckillGoodsList;
    }

    public void setSeckillGoodsList(List<SeckillGroupGoodsListBean> seckillGoodsList) {
        this.seckillGoodsList = seckillGoodsList;
    }
}
