package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * The data of teaching/list, as the details page reads it.
 */
public class EnglishBookListBean {
    private List<Booklist> booklist;

    public List<Booklist> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<Booklist> booklist) {
        this.booklist = booklist;
    }
}
