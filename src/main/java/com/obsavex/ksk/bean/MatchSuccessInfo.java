package com.obsavex.ksk.bean;

import java.io.Serializable;

/** A call the server has matched: its room and the user on the other side. */
public class MatchSuccessInfo implements Serializable {

    private String type;
    private DataBean data;
    private UserBaseBean from_user;

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return from_user;
    }

    public static class DataBean implements Serializable {
        private String room_id;
        private String room_type;
        private String is_new_user;
        private String relation_attention_anchor;
        private String relation_attention;

        public String getRoomId() {
            return room_id;
        }

        public String getRoomType() {
            return room_type;
        }

        public String getIs_new_user() {
            return is_new_user;
        }

        public String getRelation_attention_anchor() {
            return relation_attention_anchor;
        }

        public String getRelationAttention() {
            return relation_attention;
        }
    }
}
