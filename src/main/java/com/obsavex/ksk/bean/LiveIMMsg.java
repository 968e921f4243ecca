/*
 * Holds one row of a call's message list as mutable strings: its kind, text and sender name, plus
 * the sender's level, VIP flags and user type.
 */
package com.obsavex.ksk.bean;

/** One line of the call's message list: "1" a user's text, "3" room tips, "7" the intro. */
public class LiveIMMsg {

    /**
     * Kept as a string, so kinds are compared as text such as "1", not as numbers.
     */
    private String type;
    private String message;
    private String name;
    private String level;
    private String is_vip;
    private String is_svip;
    private String user_type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The sender attributes from here down have setters only in this class.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setIs_svip(String is_svip) {
        this.is_svip = is_svip;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
