/*
 * Holds a course card's nine fields, all as strings, including the id, ages, course count and
 * price. A reader that needs numbers must parse them itself and handle null or non-numeric text.
 * The accessors are plain with no checks, and each field is null until set.
 */
package com.zalvotia.kidbook.bean2;

/**
 * An online course card.
 */
public class OnlineCourse {
    private String id;
    private String tags;
    private String smallPic;
    private String courseName;
    private String courseType;
    /**
     * startAge and endAge are separate strings, and nothing here checks that the start is not
     * above the end.
     */
    private String startAge;
    private String endAge;
    private String courseNum;
    /**
     * Text, so the shown price is whatever the server sent, with no rounding here.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getStartAge() {
        return startAge;
    }

    public void setStartAge(String startAge) {
        this.startAge = startAge;
    }

    public String getEndAge() {
        return endAge;
    }

    public void setEndAge(String endAge) {
        this.endAge = endAge;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
