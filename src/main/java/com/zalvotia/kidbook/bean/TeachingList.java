package com.zalvotia.kidbook.bean;

import java.io.Serializable;

/**
 * An English teaching category (teaching/category); handed on to the details page as a route extra.
 */
public class TeachingList implements Serializable {
    private int teachingId;
    private String logo;
    private String categoryName;

    public int getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(int teachingId) {
        this.teachingId = teachingId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
