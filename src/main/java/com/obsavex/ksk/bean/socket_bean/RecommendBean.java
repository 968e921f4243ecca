/*
 * Pairs the recommending user, as a UserBaseBean, with a DataBean that holds the image and video
 * URLs of the recommendation, all read through getters.
 */
package com.obsavex.ksk.bean.socket_bean;

import com.obsavex.ksk.bean.UserBaseBean;

/**
 * A user recommended to this one, with their picture and video.
 */
public class RecommendBean {

    /**
     * Both parts can be null, since the getters apply no default.
     */
    private UserBaseBean fromUser;
    private DataBean data;

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String image_url;
        private String video_url;

        public String getImage_url() {
            return image_url;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
