/*
 * Holds the English series list, one SeriesBookList per series with its age id and books; the list
 * is null until set.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * The data of series/book/list/.../4 (the English series).
 */
public class EngLishSeriesBookBean {
    private List<SeriesBookList> seriesBookList;

    public List<SeriesBookList> getSeriesBookList() {
        return seriesBookList;
    }

    public void setSeriesBookList(List<SeriesBookList> seriesBookList) {
        this.seriesBookList = seriesBookList;
    }
}
