package com.zalvotia.kidbook.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the English books grid: a series header (its name, whether it offers "more", its age
 * group) or one book of the series.
 */
public class SeriesConvertBean extends SectionEntity<XbkSeriesBookDtoList> {
    private boolean isMore;
    private int ageId;

    public SeriesConvertBean(boolean isHeader, String header, boolean isMore, int ageId) {
        super(isHeader, header);
        this.isMore = isMore;
        this.ageId = ageId;
    }

    public SeriesConvertBean(XbkSeriesBookDtoList book) {
        super(book);
    }

    public int getAgeId() {
        return ageId;
    }
}
