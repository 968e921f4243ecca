/*
 * Holds one customer-service chat message. getItemType returns the stored type so a multi-type
 * list can pick the row, the from and to users supply the avatars, and MessageInfo carries the
 * text and time. For richer messages, MessageInfo also carries an InfoBean with a picture, title,
 * description and numbered list rows.
 */
package com.obsavex.majiabao.chat.bean;

import cn.obsavex.kskhx.MultiItemEntity;

import com.obsavex.majiabao.socket.bean.UserBaseBean;

import java.util.List;

/**
 * A customer-service chat message. Types: 1 text, 2 picture, 3 text, 4 picture, 5 titled list.
 */
public class CustomeChatBean implements MultiItemEntity {

    /**
     * Returned unchanged by getItemType; with no value set it stays 0, which is none of the listed
     * types.
     */
    private int itemType;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private MessageInfo data;

    @Override
    public int getItemType() {
        return itemType;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public MessageInfo getData() {
        return data;
    }

    public static class MessageInfo {

        /** Seconds since the epoch. */
        private String create_at;
        private String msg;
        /**
         * Holds the picture, title, description and list parts; a text-only message needs none of
         * it.
         */
        private InfoBean info;

        public String getCreate_at() {
            return create_at;
        }

        public String getMsg() {
            return msg;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private String image_url;
            private String title;
            private String desc;
            /**
             * Rows of the titled list (type 5), each a number shown beside a title.
             */
            private List<ListItemBean> lists;

            public String getImage_url() {
                return image_url;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public List<ListItemBean> getLists() {
                return lists;
            }

            public static class ListItemBean {

                private String num;
                private String title;

                public String getNum() {
                    return num;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
