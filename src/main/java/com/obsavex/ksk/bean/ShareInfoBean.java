package com.obsavex.ksk.bean;

/**
 * Invite statistics: invited users (all, today, yesterday), points and commission earned, and the invites rewarded in the last 24 hours.
 */
public class ShareInfoBean {

    private String invite_num;
    private String share_points;
    private String share_commission;
    private String today_invite;
    private String yesterday_invite;
    private String day_invite_total;

    public String getInvite_num() {
        return invite_num;
    }

    public String getShare_points() {
        return share_points;
    }

    public String getShare_commission() {
        return share_commission;
    }

    public String getToday_invite() {
        return today_invite;
    }

    public String getYesterday_invite() {
        return yesterday_invite;
    }

    public String getDay_invite_total() {
        return day_invite_total;
    }
}
