/*
 * Holds the two Helpshift credentials that a SupportManager installs with, plus the shared domain
 * and the tag used when logging install failures.
 */
package com.eldatec.libs.support;

public class SupportConfig {

    public static final String HELPSHIFT_DOMAIN = "helpdesk.example";

    public static final String REMOTE_CONFIG_TAG = "TFGCustomerSupport";

    /**
     * Both credentials start as empty strings rather than null, so the getters return "" until a
     * setter runs, and SupportManagerBuilder.build rejects either one that is still empty.
     */
    private String helpshiftApiKey = "";
    private String helpshiftAppId = "";


    @Override
    public String toString() {
        // The API key is masked so that logging the config does not leak it
        return "SupportConfig{" +
                "helpshiftApiKey='" + (helpshiftApiKey == null || helpshiftApiKey.isEmpty() ? "" : "***") + '\'' +
                ", helpshiftAppId='" + helpshiftAppId + '\'' +
                '}';
    }



    public void setHelpshiftApiKey(String helpshiftApiKey) {
        this.helpshiftApiKey = helpshiftApiKey;
    }

    public void setHelpshiftAppId(String helpshiftAppId) {
        this.helpshiftAppId = helpshiftAppId;
    }

    public String getHelpshiftApiKey() {
        return helpshiftApiKey;
    }

    public String getHelpshiftAppId() {
        return helpshiftAppId;
    }


}
