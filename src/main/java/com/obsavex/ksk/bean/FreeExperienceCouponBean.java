package com.obsavex.ksk.bean;

/**
 * The user's free call coupons: how many there are.
 */
public class FreeExperienceCouponBean {

    private String total;

    public String getTotal() {
        return total;
    }
}
