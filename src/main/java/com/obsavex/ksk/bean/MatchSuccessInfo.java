package com.obsavex.ksk.bean;

import java.io.Serializable;

/**
 * A call room that is ready ("live.agree" when a call is answered, "live.create_by_home_call"): the
 * room and the other user.
 */
public class MatchSuccessInfo implements Serializable {

    private String type;
    private DataBean data;
    private UserBaseBean fromUser;

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public static class DataBean implements Serializable {

        private String roomId;
        private String roomType;
        private String relation_attention_anchor;
        private String relationAttention;
        private String is_new_user;

        public String getRoomId() {
            return roomId;
        }

        /** "0" for a video room. */
        public String getRoomType() {
            return roomType;
        }

        public String getRelation_attention_anchor() {
            return relation_attention_anchor;
        }

        public String getRelationAttention() {
            return relationAttention;
        }

        /** "1" when the user is new: the screens show them the hints. */
        public String getIs_new_user() {
            return is_new_user;
        }

        @Override
        public String toString() {
            return "room " + roomId + " type " + roomType;
        }
    }
}
