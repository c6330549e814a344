package com.zalvotia.kidbook.bean;

/**
 * One row of the about page: 3 website, 4 phone, 5 WeChat, 6 latest version.
 */
public class BaseInfosBean {
    private int id;
    private String infoValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInfoValue() {
        return infoValue;
    }

    public void setInfoValue(String infoValue) {
        this.infoValue = infoValue;
    }

}
