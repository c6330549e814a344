package com.zalvotia.kidbook.category;

/**
 * A book of a list: type 1 picture book, 2 story.
 */
public class Book {
    private int id;
    private int bookType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }
}
