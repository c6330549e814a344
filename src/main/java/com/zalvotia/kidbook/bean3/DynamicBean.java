package com.zalvotia.kidbook.bean3;

/**
 * What the team tab is opened with: the tab to show and the page that asked for it.
 */
public class DynamicBean {
    private String courseType;
    private String tabType;

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
