package com.zalvotia.kidbook.bean2;

/**
 * The data of series/book/list: weekly themes and online courses.
 */
public class SeriesBookListDataBean {
    private ThemeListBean themeList;
    private CourseSeries courseSeries;

    public ThemeListBean getThemeList() {
        return themeList;
    }

    public void setThemeList(ThemeListBean themeList) {
        this.themeList = themeList;
    }

    public CourseSeries getCourseSeries() {
        return courseSeries;
    }

    public void setCourseSeries(CourseSeries courseSeries) {
        this.courseSeries = courseSeries;
    }
}
