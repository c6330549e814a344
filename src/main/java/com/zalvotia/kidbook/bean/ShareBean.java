package com.zalvotia.kidbook.bean;

/**
 * An image a web page asks to share to WeChat. imgUrl is an http(s) address or a data: URL.
 */
public class ShareBean {
    private String title;
    private String description;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
