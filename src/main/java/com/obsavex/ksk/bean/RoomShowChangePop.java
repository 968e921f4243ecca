package com.obsavex.ksk.bean;

/** The room's pop-up settings: is_ball "1" opens the recharge dialog; tips_msg. */
public class RoomShowChangePop {

    private String is_ball;
    private String tips_msg;

    public String getIs_ball() {
        return is_ball;
    }

    public String getTips_msg() {
        return tips_msg;
    }
}
