package com.obsavex.ksk.bean;

/**
 * A gift that can be sent: its id, name, price in coins and picture.
 */
public class GiftBean {

    private String requestId;
    private String name;
    private String price;
    private String icon;

    public String getRequestId() {
        return requestId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getIcon() {
        return icon;
    }
}
