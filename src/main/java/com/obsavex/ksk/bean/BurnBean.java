package com.obsavex.ksk.bean;

/**
 * Result of paying to open a burn-after-read message: the coins left and the seconds it may be seen.
 */
public class BurnBean {

    private String coin;
    private String burn_time;

    public String getCoin() {
        return coin;
    }

    public String getBurn_time() {
        return burn_time;
    }
}
