package com.obsavex.ksk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile as api/User.Info/getInfo gives it.
 */
public class UserInfoBean {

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

    public String getUser_type() {
        return user_type;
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
}
