/*
 * Wraps the list of XbkThemeListBean themes. getXbkThemeList returns null until set, and the list
 * is shared, not copied.
 */
package com.zalvotia.kidbook.bean2;

import java.util.List;

/**
 * The weekly themes of a series list.
 */
public class ThemeListBean {
    private List<XbkThemeListBean> xbkThemeList;

    public List<XbkThemeListBean> getXbkThemeList() {
        return xbkThemeList;
    }

    public void setXbkThemeList(List<XbkThemeListBean> xbkThemeList) {
        this.xbkThemeList = xbkThemeList;
    }
}
