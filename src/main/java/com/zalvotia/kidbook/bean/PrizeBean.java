/*
 * Holds four ints, each with a plain getter and setter, naming the book, question, score and type
 * of a prize; each is 0 until set.
 */
package com.zalvotia.kidbook.bean;

/**
 * The prize of a right quiz answer.
 */
public class PrizeBean {
    private int bookId;
    private int score;
    private int questionId;
    /**
     * type is a bare number and nothing here limits its range.
     */
    private int type;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
