package com.zalvotia.kidbook.bean;

import android.text.TextUtils;

/**
 * The goods a web page asks to pay for (its "vipPay" data).
 */
public class Goods {
    /** The goods id as numeric text. */
    private String id;
    private int type;
    private int addressId;
    private String province;
    /** The page's raw JSON, kept as it came. */
    private String json;

    /**
     * A goods can be paid for only when its id is numeric text.
     */
    public boolean isValaid() {
        return !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
