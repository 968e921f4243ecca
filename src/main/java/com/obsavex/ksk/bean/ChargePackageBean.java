package com.obsavex.ksk.bean;

/**
 * The user's recharge offer: the coins held.
 */
public class ChargePackageBean {

    private String coin;

    public String getCoin() {
        return coin;
    }
}
