package com.obsavex.ksk.bean;

/**
 * Asks the home screen to count the unread messages again.
 */
public class UnReadMsgUpdateEvent {
}
