/*
 * Wraps one page of a paged reply: the items, the page number and size, the total, and two flags.
 * The flags are stored as received and are not derived here from pageNum, pageSize or total, so
 * nothing keeps hasNextPage and isLastPage consistent with each other.
 */
package com.zalvotia.kidbook.bean3;

import java.util.List;

/**
 * One page of a list: the items and whether more pages follow.
 */
public class ListBean<T> {
    private List<T> list;
    private int pageNum;
    private int pageSize;
    private int total;
    private boolean hasNextPage;
    /**
     * The getter is isIsLastPage and the setter setIsLastPage, so JavaBeans-style tools see the
     * property as isLastPage, matching the field name.
     */
    private boolean isLastPage;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }
}
