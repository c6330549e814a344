package com.zalvotia.kidbook.bean;

/**
 * A reading sign-in: the book, the date, and the clock mode (2: a make-up sign-in).
 */
public class SignInBean {
    private String bookId;
    private String clockDate;
    private int clockMode;

    public SignInBean() {
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public int getClockMode() {
        return clockMode;
    }

    public void setClockMode(int clockMode) {
        this.clockMode = clockMode;
    }
}
