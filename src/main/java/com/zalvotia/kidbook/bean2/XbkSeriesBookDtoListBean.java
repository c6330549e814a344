package com.zalvotia.kidbook.bean2;

/**
 * A book of a series.
 */
public class XbkSeriesBookDtoListBean {
    private String bookPath;
    private String bookName;
    private int bookId;

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
}
