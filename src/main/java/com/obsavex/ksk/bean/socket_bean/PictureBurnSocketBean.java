package com.obsavex.ksk.bean.socket_bean;

/**
 * A burn-after-read message was opened: its id and new status.
 */
public class PictureBurnSocketBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }
}
