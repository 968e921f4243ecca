package com.umeng.message.api;

/**
 * Stand-in for Umeng push's alias callback: whether the alias was set, and a message.
 */
public interface UPushAliasCallback {
    void onMessage(boolean success, String message);
}
