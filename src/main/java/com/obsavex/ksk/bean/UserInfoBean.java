package com.obsavex.ksk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile as api/User.Info/getInfo gives it.
 */
public class UserInfoBean implements Serializable {

    /** Burn-after-read prices: the range "min-max", the step and the default, for images and videos. */
    private String burn_image_range;
    private String burn_image_interval;
    private String burn_image_default;
    private String burn_video_range;
    private String burn_video_interval;
    private String burn_video_default;
    private String birthday;
    private List<String> tags;
    /** "1" an anchor, "2" a user. */
    private String user_type;
    private String gender;
    /** "0" while the new-user match guide is not done: the home screen reminds of matching. */
    private String guide_status;
    /** The coin balance. */
    private String coin = "0";
    private String avatar;
    private String age;
    private String profession;
    private String height;
    /** The pair's intimacy (℃). */
    private String heat;
    /** "1" verified. */
    private String auth_idcard;
    private String auth_photo;
    /** The tags "离异", "接受" (premarital cohabitation, a match-maker's date). */
    private String dating;
    private String premarital_cohabitation;
    private String accept_appointment;
    /** "1" when the reader has blacklisted or follows the user. */
    private String relation_black;
    private String relation_attention;

    public String getUser_type() {
        return user_type;
    }

    public String getCoin() {
        return coin;
    }

    public String getGuide_status() {
        return guide_status;
    }

    public String getGender() {
        return gender;
    }

    public String getBurn_image_range() {
        return burn_image_range;
    }

    public String getBurn_image_interval() {
        return burn_image_interval;
    }

    public String getBurn_image_default() {
        return burn_image_default;
    }

    public String getBurn_video_range() {
        return burn_video_range;
    }

    public String getBurn_video_interval() {
        return burn_video_interval;
    }

    public String getBurn_video_default() {
        return burn_video_default;
    }

    /** "YYYY-MM-DD", or "" when unknown. */
    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public List<String> getTags() {
        return tags == null ? new ArrayList<String>() : tags;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getProfession() {
        return profession;
    }

    public String getHeight() {
        return height;
    }

    public String getHeat() {
        return heat;
    }

    public String getAuth_idcard() {
        return auth_idcard;
    }

    public String getAuth_photo() {
        return auth_photo;
    }

    public String getDating() {
        return dating;
    }

    public String getPremarital_cohabitation() {
        return premarital_cohabitation;
    }

    public String getAccept_appointment() {
        return accept_appointment;
    }

    public String getRelation_black() {
        return relation_black;
    }

    public String getRelation_attention() {
        return relation_attention;
    }
}
