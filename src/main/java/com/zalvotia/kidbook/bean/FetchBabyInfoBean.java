/*
 * Carries the baby's profile as plain fields, each with a getter and a setter that store the value
 * as given with no check.
 */
package com.zalvotia.kidbook.bean;

/**
 * The baby's profile: gender 0 boy, 1 girl; birthday "yyyy-MM-dd".
 */
public class FetchBabyInfoBean {
    /**
     * An unset gender stays 0, which reads as boy, so a missing gender cannot be told apart from a
     * boy.
     */
    private int babyGender;
    /**
     * The birthday is kept as text and nothing here parses or checks the yyyy-MM-dd form, so a
     * caller that needs a date must parse it and handle bad text.
     */
    private String babyBirthday;
    private String babyNickName;
    private String babyImageUrl;
    private String relationship;
    /**
     * The device id is plain text held beside the profile and is null until set.
     */
    private String deviceId;

    public int getBabyGender() {
        return babyGender;
    }

    public void setBabyGender(int babyGender) {
        this.babyGender = babyGender;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
    }

    public String getBabyImageUrl() {
        return babyImageUrl;
    }

    public void setBabyImageUrl(String babyImageUrl) {
        this.babyImageUrl = babyImageUrl;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
