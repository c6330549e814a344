/*
 * Holds a series row: its name, a seriesType code, and the books of the row as
 * XbkSeriesBookDtoListBean items. The accessors are plain, and seriesType is 0 until set, which is
 * neither 2 nor 3.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

/**
 * A series of books (type 2 has a "more" link, type 3 is a ranking).
 */
public class SeriesBookListBean {
    private String seriesName;
    /**
     * Only a stored int; nothing here limits it to the known types.
     */
    private int seriesType;
    private List<XbkSeriesBookDtoListBean> xbkSeriesBookDtoList;

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(int seriesType) {
        this.seriesType = seriesType;
    }

    public List<XbkSeriesBookDtoListBean> getXbkSeriesBookDtoList() {
        return xbkSeriesBookDtoList;
    }

    public void setXbkSeriesBookDtoList(List<XbkSeriesBookDtoListBean> xbkSeriesBookDtoList) {
        this.xbkSeriesBookDtoList = xbkSeriesBookDtoList;
    }
}
