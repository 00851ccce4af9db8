package com.eldatec.libs.notifications;

import java.util.Arrays;

/**
 * Settings of the notification module: the in-app default that Unity passes to Init, replaced by
 * the "TFGNotifications" entry of the remote config (read with Gson, so the JSON keys are the field
 * names) and kept in the persisted state.
 */
public class NotificationConfig {

    private boolean enabled = true;

    private boolean remoteEnabled;

    private Integer defaultIcon;

    private String defaultTitle;

    private String gcmProjectNumber;

    private String gcmAppName;

    private String retentionTitle;

    private String[] retentionMessages;

    private int[] retentionDays;

    private long[] vibrationPattern;

    private Boolean wakeUp;

    private Boolean soundEnabled;

    private Integer lightColorArgb;

    private Integer lightOnMs;

    private Integer lightOffMs;

    private String channelID;

    public boolean isEnabled() {
        return enabled;
    }

    public NotificationConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isRemoteEnabled() {
        return remoteEnabled;
    }

    public NotificationConfig setRemoteEnabled(boolean remoteEnabled) {
        this.remoteEnabled = remoteEnabled;
        return this;
    }

    public Integer getDefaultIcon() {
        return defaultIcon;
    }

    public NotificationConfig setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
        return this;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public NotificationConfig setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
        return this;
    }

    public String getGcmProjectNumber() {
        return gcmProjectNumber;
    }

    public NotificationConfig setGcmProjectNumber(String gcmProjectNumber) {
        this.gcmProjectNumber = gcmProjectNumber;
        return this;
    }

    public String getGcmAppName() {
        return gcmAppName;
    }

    public NotificationConfig setGcmAppName(String gcmAppName) {
        this.gcmAppName = gcmAppName;
        return this;
    }

    public String getRetentionTitle() {
        return retentionTitle;
    }

    public String[] getRetentionMessages() {
        return retentionMessages;
    }

    public int[] getRetentionDays() {
        return retentionDays;
    }

    /**
     * Retention notifications need at least one day to schedule and one message to show.
     */
    public boolean shouldScheduleRetentionNotifications() {
        return retentionDays != null && retentionDays.length > 0
                && retentionMessages != null && retentionMessages.length > 0;
    }

    /**
     * Push messages are shown only while the module and its remote part are both enabled.
     */
    public boolean shouldShowRemoteNotifications() {
        return enabled && remoteEnabled;
    }

    public long[] getVibrationPattern() {
        return vibrationPattern;
    }

    public Boolean getWakeUp() {
        return wakeUp;
    }

    public Boolean isSoundEnabled() {
        return soundEnabled;
    }

    public Integer getLightColorArgb() {
        return lightColorArgb;
    }

    public Integer getLightOnMs() {
        return lightOnMs;
    }

    public Integer getLightOffMs() {
        return lightOffMs;
    }

    public String getChannelID() {
        return channelID;
    }

    @Override
    public String toString() {
        return "NotificationConfig[enabled=" + enabled + ", remoteEnabled=" + remoteEnabled
                + ", defaultTitle=" + defaultTitle + ", gcmAppName=" + gcmAppName
                + ", retentionDays=" + Arrays.toString(retentionDays) + "]";
    }
}
