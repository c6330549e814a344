/*
 * Holds the baby card's four strings through plain accessors with no checks. A gender other than
 * "1" or "2", or a birthday not in yyyy-MM-dd, passes through unchanged.
 */
package com.zalvotia.kidbook.bean2;

/**
 * The baby card of the My tab: avatar, gender ("1" boy, "2" girl), name and birthday (yyyy-MM-dd).
 */
public class BabyInfo {
    private String avatar;
    private String babyGender;
    private String babyName;
    /**
     * Kept as text rather than a date type, so any age shown from it has to be parsed by the
     * reader, who must also handle null.
     */
    private String babyBirthday;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBabyGender() {
        return babyGender;
    }

    public void setBabyGender(String babyGender) {
        this.babyGender = babyGender;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }
}
