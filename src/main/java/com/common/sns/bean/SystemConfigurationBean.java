package com.common.sns.bean;

/**
 * The server's configuration (data of api/User.Info/getConfig).
 */
public class SystemConfigurationBean {

    private UpgradeBean upgrade;
    /** "1": the user need not choose a sex. */
    private String user_sex_status;

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public String getUser_sex_status() {
        return user_sex_status;
    }

    /** The newest app version the server offers. */
    public static class UpgradeBean {

        private String version_code;

        public String getVersion_code() {
            return version_code;
        }
    }
}
