package com.umeng.socialize;

/** Stand-in for Umeng share's platform settings: keeps the keys it is given. */
public class PlatformConfig {

    public static String weixinAppId;
    public static String weixinKey;
    public static String qqAppId;
    public static String qqKey;
    public static String wxFileProvider;

    public static void setWeixin(String appId, String key) {
        weixinAppId = appId;
        weixinKey = key;
    }

    public static void setQQZone(String appId, String key) {
        qqAppId = appId;
        qqKey = key;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
