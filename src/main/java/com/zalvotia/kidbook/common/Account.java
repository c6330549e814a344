package com.zalvotia.kidbook.common;

import com.zalvotia.kidbook.bean2.NewLoginBean;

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

    public String getmUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getmToken() {
        return mToken;
    }
}
