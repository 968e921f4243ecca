/*
 * Nests the sign-in reward types: SignInDayBean holds one day's list of GiveList gifts, and each
 * gift has an icon and a count, all read and written through getters and setters.
 */
package com.obsavex.ksk.bean;

import java.util.List;

/**
 * Sign-in rewards: a day's reward is a list of gifts, each an icon and a count.
 */
public class SignInBean {

    public static class SignInDayBean {

        /**
         * The getter returns this list itself rather than a copy, so changes made through it
         * change the day.
         */
        private List<GiveList> give_list;

        public List<GiveList> getGive_list() {
            return give_list;
        }

        public void setGive_list(List<GiveList> give_list) {
            this.give_list = give_list;
        }

        public static class GiveList {

            private String icon;
            private String num;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }
    }
}
