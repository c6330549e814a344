/*
 * Holds the list of age groups from the teaching/age/list reply; it stays null until set or
 * filled.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * The data of teaching/age/list.
 */
public class AgeListBean {
    private List<AgeList> ageList;

    public List<AgeList> getAgeList() {
        return ageList;
    }

    public void setAgeList(List<AgeList> ageList) {
        this.ageList = ageList;
    }
}
