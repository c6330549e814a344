package com.zalvotia.kidbook.bean2;

/**
 * Body of a WeChat pay order for one goods id: {goodsId}.
 */
public class WechatPayBeanGoodsId {
    private int goodsId;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
