/*
 * Holds one teaching's details. Text fields and both lists are stored and returned as given, so a
 * list may be null or empty.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * One teaching: name, author, publisher, country, cover, introduction images, other teachings.
 */
public class TeachingDetail {
    private String teachingName;
    private String author;
    private String publisher;
    /**
     * country is text as given, and nothing here maps or checks it.
     */
    private String country;
    private String cover;
    /**
     * Holds the introduction images as text, one per entry in list order; it is null until set.
     */
    private List<String> introductionList;
    /**
     * Each entry is an OtherTeachingList, so it carries the teachingId and categoryName of
     * TeachingCategoryBean, which is enough to name another teaching by id and category.
     */
    private List<OtherTeachingList> otherTeachingList;

    public String getTeachingName() {
        return teachingName;
    }

    public void setTeachingName(String teachingName) {
        this.teachingName = teachingName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<String> getIntroductionList() {
        return introductionList;
    }

    public void setIntroductionList(List<String> introductionList) {
        this.introductionList = introductionList;
    }

    public List<OtherTeachingList> getOtherTeachingList() {
        return otherTeachingList;
    }

    public void setOtherTeachingList(List<OtherTeachingList> otherTeachingList) {
        this.otherTeachingList = otherTeachingList;
    }
}
