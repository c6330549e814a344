package com.zalvotia.kidbook.bean;

/**
 * The user's membership as the server reports it; posted (sticky) on the EventBus when it changes.
 */
public class Member {
    private boolean member;
    private String expireDate;

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
