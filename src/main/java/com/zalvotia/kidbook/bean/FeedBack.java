package com.zalvotia.kidbook.bean;

/**
 * A feedback post: the problems ("A|B|remark") and the address of the uploaded log archive.
 */
public class FeedBack {
    private String content;
    private String address;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
