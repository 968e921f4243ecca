package com.obsavex.ksk.bean;

/**
 * A gift of the catalogue; its request id is the gift id.
 */
public class GiftBean {

    private String requestId;

    public String getRequestId() {
        return requestId;
    }
}
