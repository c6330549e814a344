/*
 * Holds one uploaded reading's id, group name and page voices through plain getters and setters
 * with no checks. The list is stored and returned as the same reference, so a change through
 * getUploadKBookList changes this bean.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * An uploaded book reading: its group and its pages' voices.
 */
public class UploadKBookBean {
    private int id;
    private String groupName;
    /**
     * Null until set; entries are kept in the order given, and each carries its own sortNum.
     */
    private List<UploadKBookListBean> uploadKBookList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<UploadKBookListBean> getUploadKBookList() {
        return uploadKBookList;
    }

    public void setUploadKBookList(List<UploadKBookListBean> uploadKBookList) {
        this.uploadKBookList = uploadKBookList;
    }

}
