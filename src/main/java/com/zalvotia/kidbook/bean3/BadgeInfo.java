package com.zalvotia.kidbook.bean3;

/**
 * A badge just gained: its image, the days read in a row and its name.
 */
public class BadgeInfo {
    private String badgeUrl;
    private int days;
    private String badgeName;

    public BadgeInfo() {
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }
}
