/*
 * Holds one category's id, name and picture URL, read and written only through its getters and
 * setters.
 */
package com.zalvotia.kidbook.bean;

/**
 * A book category from the server.
 */
public class BookCategoryBean {
    /**
     * Stays 0 when a reply does not fill it.
     */
    private int categoryId;
    private String categoryName;
    private String picUrl;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
