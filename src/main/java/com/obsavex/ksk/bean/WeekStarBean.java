package com.obsavex.ksk.bean;

/**
 * The week-star ranking changed for a user: their gifts are loaded and shown.
 */
public class WeekStarBean {

    private String toUid;

    public String getToUid() {
        return toUid;
    }
}
