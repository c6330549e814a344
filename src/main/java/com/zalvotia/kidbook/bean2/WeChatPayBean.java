/*
 * Holds an order's ids, type codes, province and GoodsType as plain fields, plus a json string.
 * The fastjson JSONField annotation on getJson keeps json out of serialised output, so when this
 * bean is written as JSON only the other fields appear. The class itself does not choose between
 * the two. Ints start at 0, and the strings and goodsType start at null.
 */
package com.zalvotia.kidbook.bean2;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalvotia.kidbook.common.GoodsType;

/**
 * The body of a WeChat pay order request. When json is set, it is sent instead of these fields.
 */
public class WeChatPayBean {
    private int goodsId;
    private int userDisId;
    /**
     * payType and type are separate codes, and this class does not check their values.
     */
    private int payType;
    private int type;
    private int addressId;
    private String province;
    private GoodsType goodsType;
    private String json;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getUserDisId() {
        return userDisId;
    }

    public void setUserDisId(int userDisId) {
        this.userDisId = userDisId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public GoodsType getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(GoodsType goodsType) {
        this.goodsType = goodsType;
    }

    /** A prebuilt request body; never part of the serialised fields. */
    @JSONField(serialize = false)
    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
