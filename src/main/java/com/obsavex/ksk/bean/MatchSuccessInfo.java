package com.obsavex.ksk.bean;

import java.io.Serializable;

/**
 * A match or call that became a room: the event type and the room.
 */
public class MatchSuccessInfo implements Serializable {

    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String roomId;
        private String roomType;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomType() {
            return roomType;
        }

        @Override
        public String toString() {
            return "roomId=" + roomId + ", roomType=" + roomType;
        }
    }
}
