/*
 * Wraps the list of TeachingList categories; setTeachingList stores the given list, and
 * getTeachingList returns it or null until set.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * The data of teaching/category.
 */
public class TeachingListDataBean {
    private List<TeachingList> teachingList;

    public List<TeachingList> getTeachingList() {
        return teachingList;
    }

    public void setTeachingList(List<TeachingList> teachingList) {
        this.teachingList = teachingList;
    }
}
