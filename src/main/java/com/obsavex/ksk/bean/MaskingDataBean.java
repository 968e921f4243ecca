package com.obsavex.ksk.bean;

/**
 * The video room's masking switch: status "1" blurs the small window.
 */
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
