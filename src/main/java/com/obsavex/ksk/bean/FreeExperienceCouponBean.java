package com.obsavex.ksk.bean;

/**
 * The user's free-call coupons.
 */
public class FreeExperienceCouponBean {

    private String total;

    public String getTotal() {
        return total;
    }
}
