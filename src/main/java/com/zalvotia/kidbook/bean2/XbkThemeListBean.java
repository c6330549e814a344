/*
 * Holds a theme book's cover, name, title, age text and two tag strings, plus updateTime as a
 * long. The accessors are plain with no checks; strings are null and updateTime is 0 until set.
 */
package com.zalvotia.kidbook.bean2;

/**
 * A weekly theme book.
 */
public class XbkThemeListBean {
    private String cover;
    /**
     * A raw long, not a formatted string; its unit is not fixed by this class, so a reader
     * formatting it must know how the server fills it.
     */
    private long updateTime;
    private String bookName;
    private String themeTitle;
    /**
     * A single string, unlike OnlineCourse's separate startAge and endAge.
     */
    private String forAge;
    private String categoryTag;
    private String themeTag;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public String getForAge() {
        return forAge;
    }

    public void setForAge(String forAge) {
        this.forAge = forAge;
    }

    public String getCategoryTag() {
        return categoryTag;
    }

    public void setCategoryTag(String categoryTag) {
        this.categoryTag = categoryTag;
    }

    public String getThemeTag() {
        return themeTag;
    }

    public void setThemeTag(String themeTag) {
        this.themeTag = themeTag;
    }
}
