package com.zalvotia.kidbook.bean2;

import java.util.List;

/**
 * The online courses of a series list.
 */
public class CourseSeries {
    private List<OnlineCourse> courseList;

    public List<OnlineCourse> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<OnlineCourse> courseList) {
        this.courseList = courseList;
    }
}
