/*
 * Groups three parts of one reply: the series rows as a list, the weekly themes in a
 * ThemeListBean, and the courses in a CourseSeries, each of which wraps its own list. Any part the
 * reply lacks stays null, so a reader must check each wrapper and then its inner list.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

/**
 * The data of series/book/list: weekly themes, online courses and the series rows.
 */
public class SeriesBookListDataBean {
    private List<SeriesBookListBean> seriesBookList;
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

    public List<SeriesBookListBean> getSeriesBookList() {
        return seriesBookList;
    }

    public void setSeriesBookList(List<SeriesBookListBean> seriesBookList) {
        this.seriesBookList = seriesBookList;
    }
}
