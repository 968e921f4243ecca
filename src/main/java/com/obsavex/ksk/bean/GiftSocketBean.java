package com.obsavex.ksk.bean;

/**
 * A gift message of the chat socket: its info names the gift sent.
 */
public class GiftSocketBean {

    public static class DataBean {
        private String gift_id;

        public String getGift_id() {
            return gift_id;
        }
    }
}
