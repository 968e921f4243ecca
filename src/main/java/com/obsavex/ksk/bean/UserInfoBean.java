package com.obsavex.ksk.bean;

/**
 * A user's profile as the server sends it.
 */
public class UserInfoBean {

    private String user_type;
    private String gender;

    public String getUser_type() {
        return user_type;
    }

    public String getGender() {
        return gender;
    }
}
