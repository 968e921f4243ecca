package com.obsavex.ksk.bean;

import java.util.List;

/**
 * The notices shown above the chat; can_off "1" lets the user close them.
 */
public class NoticeBean {

    private List<ItemBean> list;
    private String can_off;

    public List<ItemBean> getList() {
        return list;
    }

    public String getCan_off() {
        return can_off;
    }

    /** One notice. */
    public static class ItemBean {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
