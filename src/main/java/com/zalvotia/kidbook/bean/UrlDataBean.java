package com.zalvotia.kidbook.bean;

/**
 * The address of an uploaded file.
 */
public class UrlDataBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
