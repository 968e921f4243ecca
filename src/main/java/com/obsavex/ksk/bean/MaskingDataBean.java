package com.obsavex.ksk.bean;

/** Socket event: the room's video is masked ("1") or not. */
public class MaskingDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
