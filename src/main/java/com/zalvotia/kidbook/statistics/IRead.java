package com.zalvotia.kidbook.statistics;

/**
 * Progress of reading a book.
 */
public interface IRead {
    /** The book counts as read (read: it was read before). */
    void readRadioFinish(String bookId, boolean read);

    /** The share of the book's pages listened to, 0..1. */
    void readProgress(String bookId, float progress);
}
