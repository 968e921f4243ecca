package com.obsavex.ksk.bean;

/**
 * A reward for a completed moment, pushed by the socket and fetched with its reward id.
 */
public class ReadPckBean {

    private String reward_id;

    public String getReward_id() {
        return reward_id;
    }
}
