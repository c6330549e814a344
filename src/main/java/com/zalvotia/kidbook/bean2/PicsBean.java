package com.zalvotia.kidbook.bean2;

/**
 * A banner picture: what a tap opens (sortNum), the book or page, and the picture.
 */
public class PicsBean {
    private int sortNum;
    private int bookId;
    private String toURL;
    private String picURL;

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getToURL() {
        return toURL;
    }

    public void setToURL(String toURL) {
        this.toURL = toURL;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }
}
