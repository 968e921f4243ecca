package com.obsavex.ksk.bean;

/**
 * The other side of a video call recommends their WeChat.
 */
public class WxRecommendBean {
}
