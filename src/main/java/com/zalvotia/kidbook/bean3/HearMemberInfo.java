package com.zalvotia.kidbook.bean3;

/**
 * The listening membership: memberState "1" not opened, "2" active, "3" expired.
 */
public class HearMemberInfo {
    private String memberState;

    public String getMemberState() {
        return memberState;
    }

    public void setMemberState(String memberState) {
        this.memberState = memberState;
    }
}
