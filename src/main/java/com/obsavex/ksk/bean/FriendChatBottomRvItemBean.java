package com.obsavex.ksk.bean;

/**
 * An entry of the chat's bottom menu: its icon (a resource id written as a number) and its label.
 */
public class FriendChatBottomRvItemBean {

    private final String icon;
    private final String title;

    public FriendChatBottomRvItemBean(String icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
