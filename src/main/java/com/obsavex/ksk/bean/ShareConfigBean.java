/*
 * Holds the share and invite settings as parsed strings with getters only, so no value here can be
 * changed once the object is filled.
 */
package com.obsavex.ksk.bean;

/**
 * The share settings: texts and links of the share and poster, the invite type ("1" user, else union), the rules, ratios and withdraw limit.
 */
public class ShareConfigBean {

    /**
     * title and sub_title are the share's texts; poster_title and poster_subtitle are the poster's
     * own, set apart from them.
     */
    private String title;
    private String sub_title;
    private String domain;
    private String logo;
    private String invite_type;
    private String poster_bg;
    private String poster_subtitle;
    private String poster_title;
    private String share_rule;
    /**
     * Each ratio comes with a separate _desc text, so the displayed wording is not derived from
     * the number, and the anchor ratio adds a note as well.
     */
    private String invite_ratio;
    private String invite_ratio_desc;
    private String invite_anchor_ratio;
    private String invite_anchor_ratio_desc;
    private String invite_anchor_ratio_note;
    /**
     * Stored as a string, so a caller must parse it to a number before comparing it with an amount
     * and must handle a null or non-numeric value.
     */
    private String withdraw_limit;
    private String withdraw_limit_desc;

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getDomain() {
        return domain;
    }

    public String getLogo() {
        return logo;
    }

    public String getInvite_type() {
        return invite_type;
    }

    public String getPoster_bg() {
        return poster_bg;
    }

    public String getPoster_subtitle() {
        return poster_subtitle;
    }

    public String getPoster_title() {
        return poster_title;
    }

    public String getShare_rule() {
        return share_rule;
    }

    public String getInvite_ratio() {
        return invite_ratio;
    }

    public String getInvite_ratio_desc() {
        return invite_ratio_desc;
    }

    public String getInvite_anchor_ratio() {
        return invite_anchor_ratio;
    }

    public String getInvite_anchor_ratio_desc() {
        return invite_anchor_ratio_desc;
    }

    public String getInvite_anchor_ratio_note() {
        return invite_anchor_ratio_note;
    }

    public String getWithdraw_limit() {
        return withdraw_limit;
    }

    public String getWithdraw_limit_desc() {
        return withdraw_limit_desc;
    }
}
