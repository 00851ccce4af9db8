package com.eldatec.libs.notifications;

import com.beltatia.platform.services.remoteconfig.RemoteConfigCustomDataType;

import java.util.Arrays;

/**
 * Settings of the notification module: the in-app default that Unity passes to Init, replaced by
 * the "TFGNotifications" entry of the remote config (read with Gson, so the JSON keys are the field
 * names) and kept in the persisted state. A field the JSON leaves out keeps its value here: the
 * module is enabled and push messages are off unless a value says otherwise.
 */
public class NotificationConfig implements RemoteConfigCustomDataType {

    private Boolean enabled;

    private Boolean remoteEnabled;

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
        return enabled == null || enabled;
    }

    public NotificationConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isRemoteEnabled() {
        return remoteEnabled != null && remoteEnabled;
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
        return isEnabled() && isRemoteEnabled();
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

    /**
     * Takes every value the downloaded config gives.
     */
    @Override
    public void mergeData(Object data) {
        NotificationConfig fetched = (NotificationConfig) data;
        if (fetched.enabled != null) enabled = fetched.enabled;
        if (fetched.remoteEnabled != null) remoteEnabled = fetched.remoteEnabled;
        if (fetched.defaultIcon != null) defaultIcon = fetched.defaultIcon;
        if (fetched.defaultTitle != null) defaultTitle = fetched.defaultTitle;
        if (fetched.gcmProjectNumber != null) gcmProjectNumber = fetched.gcmProjectNumber;
        if (fetched.gcmAppName != null) gcmAppName = fetched.gcmAppName;
        if (fetched.retentionTitle != null) retentionTitle = fetched.retentionTitle;
        if (fetched.retentionMessages != null) retentionMessages = fetched.retentionMessages;
        if (fetched.retentionDays != null) retentionDays = fetched.retentionDays;
        if (fetched.vibrationPattern != null) vibrationPattern = fetched.vibrationPattern;
        if (fetched.wakeUp != null) wakeUp = fetched.wakeUp;
        if (fetched.soundEnabled != null) soundEnabled = fetched.soundEnabled;
        if (fetched.lightColorArgb != null) lightColorArgb = fetched.lightColorArgb;
        if (fetched.lightOnMs != null) lightOnMs = fetched.lightOnMs;
        if (fetched.lightOffMs != null) lightOffMs = fetched.lightOffMs;
        if (fetched.channelID != null) channelID = fetched.channelID;
    }

    @Override
    public String toString() {
        return "NotificationConfig[enabled=" + isEnabled() + ", remoteEnabled=" + isRemoteEnabled()
                + ", defaultTitle=" + defaultTitle + ", gcmAppName=" + gcmAppName
                + ", retentionDays=" + Arrays.toString(retentionDays) + "]";
    }
}
