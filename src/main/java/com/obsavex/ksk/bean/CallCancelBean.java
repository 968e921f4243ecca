package com.obsavex.ksk.bean;

/**
 * The data of a "home.cancel" / "live.cancel" frame: a call was withdrawn.
 */
public class CallCancelBean {
}
