package com.zalvotia.kidbook.bean;

/**
 * The user's membership as the server reports it; posted (sticky) on EventBus when it is loaded.
 */
public class Member {
    private String memberId;
    private boolean vip;
    private String expireDate;

    public Member() {
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
