package com.obsavex.ksk.bean;

import java.util.ArrayList;
import java.util.List;

/** A user's profile from api/User.Info/getInfo. */
public class UserInfoBean {

    private String birthday;
    private List<String> tags;

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public List<String> getTags() {
        return tags == null ? new ArrayList<String>() : tags;
    }
}
