package com.zalvotia.kidbook.bean3;

/**
 * A badge of the user: its name, its image once gained, and whether it is worn ("1").
 */
public class UserBadge {
    private String badgeName;
    private String badgeGainUrl;
    private String wear;

    public UserBadge() {
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String getBadgeGainUrl() {
        return badgeGainUrl;
    }

    public void setBadgeGainUrl(String badgeGainUrl) {
        this.badgeGainUrl = badgeGainUrl;
    }

    public String getWear() {
        return wear;
    }

    public void setWear(String wear) {
        this.wear = wear;
    }
}
