/*
 * Holds one income or invite record as strings, read only through getters: its request id,
 * creation date and time, the other user's nickname, its points or commission, and the day totals
 * for its date.
 */
package com.obsavex.ksk.bean;

/**
 * One income or invite record with the day's total (points or commission) of its date.
 */
public class ShareitemBean {

    private String request_id;
    private String create_date;
    private String create_time;
    private String nickname;
    /**
     * Amounts stay strings; no getter here parses them or replaces a null with a default.
     */
    private String points;
    private String commission;
    private String day_points;
    private String day_commssion;

    public String getRequest_id() {
        return request_id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPoints() {
        return points;
    }

    public String getCommission() {
        return commission;
    }

    public String getDay_points() {
        return day_points;
    }

    public String getDay_commssion() {
        return day_commssion;
    }
}
