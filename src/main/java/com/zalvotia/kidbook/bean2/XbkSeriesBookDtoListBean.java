package com.zalvotia.kidbook.bean2;

import com.zalvotia.kidbook.bean.XbkSeriesBookDtoList;

/**
 * A book of a series row of the book tab.
 */
public class XbkSeriesBookDtoListBean extends XbkSeriesBookDtoList {
}
