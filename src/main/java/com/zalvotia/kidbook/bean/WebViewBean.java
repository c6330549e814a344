/*
 * Pairs a page title with its address. The no-argument constructor leaves both null, while the
 * two-argument one sets them in one step.
 */
package com.zalvotia.kidbook.bean;

/**
 * A web page to show: its title and address.
 */
public class WebViewBean {
    private String title;
    private String url;

    public WebViewBean() {
    }

    public WebViewBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
