package com.obsavex.ksk.bean;

/**
 * EventBus event: the unread counts have changed.
 */
public class UnReadMsgUpdateEvent {
}
