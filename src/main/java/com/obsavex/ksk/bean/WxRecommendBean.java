package com.obsavex.ksk.bean;

/** Socket event: the anchor recommends their WeChat in the room. */
public class WxRecommendBean {

    private String room_id;

    public String getRoom_id() {
        return room_id;
    }
}
