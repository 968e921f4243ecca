package com.obsavex.ksk.bean;

import java.util.List;

/**
 * The user's red pack: whether one waits, the seconds until it can be claimed and the rewards in
 * it.
 */
public class RedPackBean {

    private boolean is_receive;
    private String after_time;
    private InfoBean info;

    public boolean isIs_receive() {
        return is_receive;
    }

    public String getAfter_time() {
        return after_time;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String title;
        private List<ContentBean> content;

        public String getTitle() {
            return title;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /** One reward: its icon and how many. */
        public static class ContentBean {

            private String icon;
            private String num;

            public String getIcon() {
                return icon;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
