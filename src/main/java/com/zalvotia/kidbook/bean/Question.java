/*
 * Holds one quiz question as plain fields with getters and setters that store values unchecked.
 */
package com.zalvotia.kidbook.bean;

/**
 * A quiz question: the text, two pictures (A and B), the right one and its voice.
 */
public class Question {
    private int id;
    /**
     * Links the question to a book by number; this is the int bookId that PrizeBean also uses, not
     * the text bookId of ReadDTO.
     */
    private int bookId;
    private String questionTitle;
    private String questionAImage;
    private String questionBImage;
    /**
     * The right answer is text, not an index, so callers compare its content; nothing here ties it
     * to the A or B picture field.
     */
    private String questionResult;
    /**
     * The voice is held as text beside the title and is null when unset.
     */
    private String questionVoice;
    /**
     * questionType is a bare int that is 0 until set; nothing here lists its values.
     */
    private int questionType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionAImage() {
        return questionAImage;
    }

    public void setQuestionAImage(String questionAImage) {
        this.questionAImage = questionAImage;
    }

    public String getQuestionBImage() {
        return questionBImage;
    }

    public void setQuestionBImage(String questionBImage) {
        this.questionBImage = questionBImage;
    }

    public String getQuestionResult() {
        return questionResult;
    }

    public void setQuestionResult(String questionResult) {
        this.questionResult = questionResult;
    }

    public String getQuestionVoice() {
        return questionVoice;
    }

    public void setQuestionVoice(String questionVoice) {
        this.questionVoice = questionVoice;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }
}
