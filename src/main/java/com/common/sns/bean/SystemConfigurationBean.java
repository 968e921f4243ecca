/*
 * Holds the configuration answer as parsed data. There are no setters, so fields get values only
 * from parsing, and any key the answer leaves out stays null. UserStatus.saveUpgrade copies
 * upgrade into AppConfig, and UserStatus.saveConfiguration copies most other fields, skipping null
 * or empty values so earlier stored settings remain. Numbers such as heights, weights and delays
 * arrive as strings and must be parsed by whoever reads them.
 */
package com.common.sns.bean;

import com.obsavex.ksk.bean.CallSystemBean;

import java.util.List;

/**
 * The server's configuration (data of api/User.Info/getConfig).
 */
public class SystemConfigurationBean {

    /**
     * Read by UserStatus.saveUpgrade, which stores its version code and download URL under
     * serverVersionCode and serverDownloadUrl.
     */
    private UpgradeBean upgrade;
    /** "1": the user need not choose a sex. */
    private String user_sex_status;
    private String game_live_show;
    /**
     * saveConfiguration stores these four lists and hobbys under keys ending in _data, only when
     * they are non-null and non-empty, so an empty list keeps the previously stored one.
     */
    private List<String> professions;
    private List<String> user_education;
    private List<String> user_dating;
    private List<String> user_annual_income;
    /**
     * Stored as user_share_export_range_data, only when non-empty.
     */
    private String share_export_range;
    private UserHeightBean user_height;
    private UserWeightBean user_weight;
    private List<String> hobbys;
    private String reply_time_limit;
    /** "1": upload the RTC log. */
    private String agora_log_upload;
    /**
     * Stored whenever it is non-null, even if empty, unlike the profile lists.
     */
    private List<CallSystemBean> pop_configuration_multistage_listv2;
    /** Seconds between the match reminders. */
    private List<String> novice_pop_list;
    /** The customer-service uid. */
    private String customeService;
    /** Seconds before the gifts preload. */
    private String gift_doneload_delay;

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public String getUser_sex_status() {
        return user_sex_status;
    }

    public String getGame_live_show() {
        return game_live_show;
    }

    public List<String> getProfessions() {
        return professions;
    }

    public List<String> getUser_education() {
        return user_education;
    }

    public List<String> getUser_dating() {
        return user_dating;
    }

    public List<String> getUser_annual_income() {
        return user_annual_income;
    }

    public String getShare_export_range() {
        return share_export_range;
    }

    public UserHeightBean getUser_height() {
        return user_height;
    }

    public UserWeightBean getUser_weight() {
        return user_weight;
    }

    public List<String> getHobbys() {
        return hobbys;
    }

    public String getReply_time_limit() {
        return reply_time_limit;
    }

    public String getAgora_log_upload() {
        return agora_log_upload;
    }

    public List<CallSystemBean> getPop_configuration_multistage_listv2() {
        return pop_configuration_multistage_listv2;
    }

    public List<String> getNovice_pop_list() {
        return novice_pop_list;
    }

    public String getCustomeService() {
        return customeService;
    }

    public String getGift_doneload_delay() {
        return gift_doneload_delay;
    }

    /** The heights a profile may give. */
    public static class UserHeightBean {

        /**
         * saveConfiguration stores these as maximum_height_data and minimum_height_data, each only
         * when non-empty. A missing user_height object skips both.
         */
        private String maximum_height;
        private String minimum_height;

        public String getMaximum_height() {
            return maximum_height;
        }

        public String getMinimum_height() {
            return minimum_height;
        }
    }

    /** The weights a profile may give. */
    public static class UserWeightBean {

        private String maximum_weight;
        private String minimum_weight;

        public String getMaximum_weight() {
            return maximum_weight;
        }

        public String getMinimum_weight() {
            return minimum_weight;
        }
    }

    /** The newest app version the server offers. */
    public static class UpgradeBean {

        private String version_code;
        private String download_url;

        public String getVersion_code() {
            return version_code;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
