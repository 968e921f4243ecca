package com.obsavex.ksk.bean;

/**
 * A reward pack for a finished moment task: its id and what it gives.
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
