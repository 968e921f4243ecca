/*
 * Carries the unread counts for chats, customer service, greetings and system messages, plus the
 * avatar of the last chat sender, each read through a plain getter.
 */
package com.obsavex.ksk.bean;

/**
 * Unread message counts by kind, and the avatar of the last chat sender.
 */
public class UnReadMsgCount {

    /**
     * Counts stay strings; nothing here parses them or defaults a null.
     */
    private String chatted_msg_count;
    private String custom_service_msg_count;
    private String greet_msg_count;
    private String system_msg_count;
    private String chatted_msg_count_avatar;

    public String getChatted_msg_count() {
        return chatted_msg_count;
    }

    public String getCustom_service_msg_count() {
        return custom_service_msg_count;
    }

    public String getGreet_msg_count() {
        return greet_msg_count;
    }

    public String getSystem_msg_count() {
        return system_msg_count;
    }

    public String getChatted_msg_count_avatar() {
        return chatted_msg_count_avatar;
    }
}
