package com.obsavex.ksk.bean;

import java.util.List;

/**
 * A page of the exchange log.
 */
public class InteExchargeBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** One exchange: what was taken, the points paid and when. */
    public static class ListBean {
        private String _request_id;
        private String title;
        private String points;
        private String create_time;

        public String get_request_id() {
            return _request_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPoints() {
            return points;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
