/*
 * Carries the three strings of a bind-phone login, the user name, verification code and WeChat
 * union id, through plain accessors. Nothing checks their format or that all three are set before
 * sending.
 */
package com.zalvotia.kidbook.bean2;

/**
 * Body of the WeChat bind-phone login: {userName, verificationCode, unionId}.
 */
public class UserLogBean {
    private String userName;
    private String verificationCode;
    private String unionId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
