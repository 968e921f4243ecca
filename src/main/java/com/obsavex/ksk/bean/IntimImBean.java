package com.obsavex.ksk.bean;

import java.util.List;

/**
 * Intimacy between two users: the levels with their progress, the privileges, the points to the
 * next level and a hint.
 */
public class IntimImBean {

    private List<EquityListBean> equityList;
    private String differ;
    private List<LeverListBean> lever_list;
    private String title;

    public List<EquityListBean> getEquityList() {
        return equityList;
    }

    public String getDiffer() {
        return differ;
    }

    public List<LeverListBean> getLever_list() {
        return lever_list;
    }

    public String getTitle() {
        return title;
    }

    /** One privilege and whether it is unlocked ("1"). */
    public static class EquityListBean {
        private String name;
        private String is_lock;

        public String getName() {
            return name;
        }

        public String getIs_lock() {
            return is_lock;
        }
    }

    /** One level: its name, whether it is reached ("1") and its progress bar length (dp). */
    public static class LeverListBean {
        private String name;
        private String isLeverCheck;
        private String schedule;

        public String getName() {
            return name;
        }

        public String getIsLeverCheck() {
            return isLeverCheck;
        }

        public void setIsLeverCheck(String isLeverCheck) {
            this.isLeverCheck = isLeverCheck;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }
    }
}
