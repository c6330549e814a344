/*
 * Wraps a single UserBean; getUser returns null until setUser is called.
 */
package com.zalvotia.kidbook.bean;

/**
 * The data of user/fetchUserInfo.
 */
public class UserDataBean {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

}
