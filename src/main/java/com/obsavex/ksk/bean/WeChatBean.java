package com.obsavex.ksk.bean;

/**
 * The WeChat offer of the user on the other side; status "2" shows the entry. The room pop-up
 * answer is read through the same type, so it carries those fields too.
 */
public class WeChatBean extends RoomShowChangePop {

    private String status;
    private String price;

    public String getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }
}
