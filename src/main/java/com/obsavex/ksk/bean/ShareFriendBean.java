package com.obsavex.ksk.bean;

/**
 * The result of an export: the download link.
 */
public class ShareFriendBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
