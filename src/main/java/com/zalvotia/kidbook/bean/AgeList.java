package com.zalvotia.kidbook.bean;

/**
 * An age group of a teaching (ageId 0: all ages).
 */
public class AgeList {
    private int ageId;
    private String age;

    public int getAgeId() {
        return ageId;
    }

    public void setAgeId(int ageId) {
        this.ageId = ageId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
