/*
 * Groups one series' books under its name and age id. The name and ageId fit a SeriesConvertBean
 * header, and each XbkSeriesBookDtoList can become one book row.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * An English series for one age group, with its books.
 */
public class SeriesBookList {
    private String seriesName;
    private int ageId;
    private List<XbkSeriesBookDtoList> xbkSeriesBookDtoList;

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getAgeId() {
        return ageId;
    }

    public void setAgeId(int ageId) {
        this.ageId = ageId;
    }

    public List<XbkSeriesBookDtoList> getXbkSeriesBookDtoList() {
        return xbkSeriesBookDtoList;
    }

    public void setXbkSeriesBookDtoList(List<XbkSeriesBookDtoList> xbkSeriesBookDtoList) {
        this.xbkSeriesBookDtoList = xbkSeriesBookDtoList;
    }
}
