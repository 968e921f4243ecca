package com.obsavex.ksk.bean;

/**
 * A reward for a completed moment, pushed by the socket and fetched with its reward id: what it
 * gives, as its title and text.
 */
public class ReadPckBean {

    private String reward_id;
    private String title;
    private String content;

    public String getReward_id() {
        return reward_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
