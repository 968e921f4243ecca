package com.obsavex.ksk.bean;

import java.util.List;

/** The discounted recharge packages offered in a call, with the user's coin balance. */
public class ChargePackageBean {

    private String coin;
    private List<PackageBean> list;

    public String getCoin() {
        return coin;
    }

    public List<PackageBean> getList() {
        return list;
    }

    public static class PackageBean {
        private String id;
        private String coin;
        private String money;

        public String getId() {
            return id;
        }

        public String getCoin() {
            return coin;
        }

        public String getMoney() {
            return money;
        }
    }
}
