/*
 * Wraps the single TeachingDetail of the reply; getTeachingDetail returns null until
 * setTeachingDetail is called.
 */
package com.zalvotia.kidbook.bean;

/**
 * The data of teaching/detail.
 */
public class TeachingDetailBean {
    private TeachingDetail teachingDetail;

    public TeachingDetail getTeachingDetail() {
        return teachingDetail;
    }

    public void setTeachingDetail(TeachingDetail teachingDetail) {
        this.teachingDetail = teachingDetail;
    }
}
