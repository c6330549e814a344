/*
 * Holds a series book's id, name and path through plain accessors, and bookId is 0 until set.
 * XbkSeriesBookDtoListBean extends this class without adding fields, so both share these members.
 */
package com.zalvotia.kidbook.bean;

/**
 * A book of a series (series/book/list).
 */
public class XbkSeriesBookDtoList {
    private int bookId;
    private String bookName;
    private String bookPath;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }
}
