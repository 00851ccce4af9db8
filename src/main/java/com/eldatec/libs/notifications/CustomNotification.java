/*
 * Holds what is needed to build a custom remote-view notification: the package name, one or two
 * layout ids, and an ordered list of properties for the views. Callers chain addProperty calls
 * after construction, and hasRequiredElements checks the mandatory parts.
 */
package com.eldatec.libs.notifications;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all the information required to setup a custom remote view notification.
 */
public class CustomNotification {

    private String packageName;

    private int remoteViewId;

    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int bigRemoteViewId;

    private List<NotificationProperty> properties;

    public CustomNotification(String packageName, int remoteViewId) {
        this.packageName = packageName;
        this.remoteViewId = remoteViewId;
        properties = new ArrayList<NotificationProperty>();
    }

    public CustomNotification(String packageName, int remoteViewId, int bigRemoteViewId) {
        this.packageName = packageName;
        this.remoteViewId = remoteViewId;
        this.bigRemoteViewId = bigRemoteViewId;
        properties = new ArrayList<NotificationProperty>();
    }

    /**
     * Returns this so that calls can be chained. Properties are appended in call order, and
     * duplicates are kept.
     */
    public CustomNotification addProperty(NotificationProperty property) {
        properties.add(property);
        return this;
    }

    public int getBigRemoteViewId() {
        return bigRemoteViewId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the live list and not a copy, so changes the caller makes alter this notification.
     */
    public List<NotificationProperty> getProperties() {
        return properties;
    }

    public int getRemoteViewId() {
        return remoteViewId;
    }

    /**
     * Requires only a non-empty package name and a non-zero remote view id. The big view id and
     * the property list are not checked, so an empty list still passes.
     */
    public boolean hasRequiredElements() {
        return !TextUtils.isEmpty(packageName) && remoteViewId != 0;
    }
}
