/*
 * Wraps the list of about-page rows from the pub/baseInfo reply; each row is told apart by its
 * numeric id.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * The data of pub/baseInfo.
 */
public class BaseInfosDataBean {
    private List<BaseInfosBean> baseInfos;

    public List<BaseInfosBean> getBaseInfos() {
        return baseInfos;
    }

    public void setBaseInfos(List<BaseInfosBean> baseInfos) {
        this.baseInfos = baseInfos;
    }

}
