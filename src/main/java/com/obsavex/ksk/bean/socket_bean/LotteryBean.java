package com.obsavex.ksk.bean.socket_bean;

/**
 * A lottery offered to the user: the page of the draw.
 */
public class LotteryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
