/*
 * Carries three display strings, the image address, nickname and appellative name, through plain
 * getters and setters with no checks. Each is null until set, and UserDataBean wraps one of these
 * as its user field.
 */
package com.zalvotia.kidbook.bean;

/**
 * The account as the user pages show it.
 */
public class UserBean {
    private String imageUrl;
    private String nickName;
    private String appellativeName;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAppellativeName() {
        return appellativeName;
    }

    public void setAppellativeName(String appellativeName) {
        this.appellativeName = appellativeName;
    }

}
