/*
 * Holds the list of shelf books from the book/shelf/list reply; it stays null until set or filled.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * The data of book/shelf/list.
 */
public class BabyBookListDataBean {
    private List<BabyBookListBean> babyBookList;

    public List<BabyBookListBean> getBabyBookList() {
        return babyBookList;
    }

    public void setBabyBookList(List<BabyBookListBean> babyBookList) {
        this.babyBookList = babyBookList;
    }
}
