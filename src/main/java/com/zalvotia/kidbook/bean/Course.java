package com.zalvotia.kidbook.bean;

/**
 * A course a page names: {"id":...}.
 */
public class Course {
    private int id;

    public Course() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
