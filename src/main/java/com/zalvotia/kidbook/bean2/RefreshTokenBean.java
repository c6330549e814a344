/*
 * Holds one refresh-token string, null until set, with no check that it is non-empty.
 */
package com.zalvotia.kidbook.bean2;

/**
 * Body of the refresh-token login: {refreshToken}.
 */
public class RefreshTokenBean {
    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
