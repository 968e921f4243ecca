package com.obsavex.ksk.bean;

/**
 * The order of a reward video: its number and the icon of the reward.
 */
public class TtadBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String icon;
        private String order_no;

        public String getIcon() {
            return icon;
        }

        public String getOrder_no() {
            return order_no;
        }
    }
}
