/*
 * Holds three profile strings with plain accessors and no checks. To change one, set it on the
 * object read from info, so the other two keep their values when the object is posted back.
 */
package com.zalvotia.kidbook.bean3;

/**
 * The signed-in member's profile from /user/member/info, posted back whole to
 * /user/member/edit/info.
 */
public class MemberInfo {
    private String avatar;
    private String nickName;
    private String appellativeName;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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
