package com.obsavex.ksk.bean;

/**
 * An incoming call with a code saying how it could not be shown (201: no overlay permission).
 */
public class LiveCallBaseBean {

    private final int code;
    private final LiveCallBean bean;

    public LiveCallBaseBean(int code, LiveCallBean bean) {
        this.code = code;
        this.bean = bean;
    }
}
