package com.zalvotia.kidbook.bean;

/**
 * A link a web page asks to share to WeChat: the link, its title and description, and the
 * address of its thumbnail.
 */
public class UrlMold {
    private String url;
    private String title;
    private String description;
    private String imgUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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
