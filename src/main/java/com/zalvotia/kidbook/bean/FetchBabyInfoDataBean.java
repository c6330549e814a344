/*
 * Wraps the single baby profile of the reply; getBaby returns null until setBaby is called.
 */
package com.zalvotia.kidbook.bean;

/**
 * The data of user/fetchBabyInfo.
 */
public class FetchBabyInfoDataBean {
    private FetchBabyInfoBean baby;

    public FetchBabyInfoBean getBaby() {
        return baby;
    }

    public void setBaby(FetchBabyInfoBean baby) {
        this.baby = baby;
    }

}
