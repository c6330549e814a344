package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * The data of teaching/list, as the filter screen reads it.
 */
public class TeachingBookListDataBean {
    private List<TeachingBookListBean> booklist;

    public List<TeachingBookListBean> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<TeachingBookListBean> booklist) {
        this.booklist = booklist;
    }
}
