/*
 * Builds the signed-in user from one of two login reply shapes: toApplay takes the typed reply
 * data with a separate token object, and applay takes a JSON object that carries the token inside
 * it. After that, only the nickname, image and appellative name can change, through their setters.
 * The user id, user name and token are fixed by whichever factory built the account.
 */
package com.zalvotia.kidbook.common;

import com.zalvotia.kidbook.bean2.NewLoginBean;

import org.json.JSONObject;

/**
 * The signed-in user, as the login reply gives it.
 */
public class Account {
    private String mUserId;
    private String mUserName;
    private String mNickName;
    private String mImageUrl;
    private String mAppellativeName;
    private String mToken;

    /**
     * Copies the user fields from the typed data, and data must not be null because its getters
     * are called straight away. The token is copied only when tokenDTO is given; otherwise it
     * stays null.
     */
    public static Account toApplay(NewLoginBean.DataBean data, NewLoginBean.TokenDTO tokenDTO) {
        Account account = new Account();
        account.mUserId = data.getUserId();
        account.mUserName = data.getUserName();
        account.mNickName = data.getNickName();
        account.mImageUrl = data.getImageUrl();
        account.mAppellativeName = data.getAppellativeName();
        if (tokenDTO != null) {
            account.mToken = tokenDTO.getToken();
        }
        return account;
    }

    /** The account of a v1 login reply's data (token in data.token). */
    public static Account applay(JSONObject data) {
        Account account = new Account();
        // A null data gives an Account whose fields are all null instead of failing.
        if (data != null) {
            // A missing key falls back to null rather than an empty string, so callers can test
            // for null.
            account.mUserId = data.optString("userId", null);
            account.mUserName = data.optString("userName", null);
            account.mNickName = data.optString("nickName", null);
            account.mImageUrl = data.optString("imageUrl", null);
            account.mAppellativeName = data.optString("appellativeName", null);
            account.mToken = data.optString("token", null);
        }
        return account;
    }

    /**
     * These setters let a profile edit update the live account in place.
     */
    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setmAppellativeName(String mAppellativeName) {
        this.mAppellativeName = mAppellativeName;
    }

    public String getmUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getmToken() {
        return mToken;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
