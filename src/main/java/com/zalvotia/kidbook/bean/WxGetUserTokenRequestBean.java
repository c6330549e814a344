package com.zalvotia.kidbook.bean;

/**
 * Body of the password login that OkGoRequest.getUserToken posts: {userName, password}.
 */
public class WxGetUserTokenRequestBean {
    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
