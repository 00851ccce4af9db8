/*
 * Holds the notification module's mutable state: config, push token, tfg registration timestamp,
 * user id, opt-outs, a queue of pending events, scheduled notifications and an id counter. Most
 * mutators are synchronized on the instance and return this so they can be chained. Adding a
 * pending event also fires a NotificationEventAddedEvent through EventManager. The push customizer
 * and app version identifier are stored as class names and are built by reflection on each get.
 * isRegistered needs both a non-empty token and a tfg timestamp no older than seven days.
 */
package com.eldatec.libs.notifications;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldatec.libs.core.EventManager;
import com.eldatec.libs.core.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Class that encapsulates the different state variables used by the notification module.
 */
public class NotificationState {

    private String appVersionIdentifierClassName;

    private NotificationConfig config;

    private boolean debug;

    private String gcmToken;

    private String pushCustomizerClassName;

    private Boolean lastToggleStatus;

    /**
     * setOptOuts replaces this reference with the caller's list and does not copy it.
     */
    private List<String> optOuts = new LinkedList<String>();

    private final List<NotificationEvent> pendingEvents = new LinkedList<NotificationEvent>();

    /**
     * Starts at 0. getNextId pre-increments it, so the first id handed out is 1.
     */
    private int nextId;

    private final List<NotificationInfo> schedules = new LinkedList<NotificationInfo>();

    /**
     * Milliseconds since the epoch, compared against System.currentTimeMillis. A value of 0 means
     * never registered.
     */
    private long tfgRegTimestamp;

    private String userId;

    /**
     * The event is fired after the add, so a listener that reads the pending events already sees
     * the new one.
     */
    synchronized NotificationState addPendingEvent(NotificationEvent event) {
        pendingEvents.add(event);
        EventManager.get().fire(new NotificationEventAddedEvent());
        return this;
    }

    /**
     * Returns this for chaining. Because a copy is stored, removeSchedule only matches the stored
     * copy, such as one returned by getSchedules, unless NotificationInfo defines equals.
     */
    synchronized NotificationState addSchedule(NotificationInfo notification) {
        // Stores a deep copy so later changes to the caller's object don't alter the schedule.
        notification = new Gson().fromJson(new Gson().toJson(notification), NotificationInfo.class);
        schedules.add(notification);
        return this;
    }

    /*
        Removes all pending events.
     */
    synchronized NotificationState clearPendingEvents() {
        pendingEvents.clear();
        return this;
    }

    /**
     * Builds a new instance on every call through the class's no-argument constructor. Returns
     * null when no class name is set, or when any exception occurs, which is logged.
     */
    public AppVersionIdentifier getAppVersionIdentifier() {
        try {
            if (appVersionIdentifierClassName != null &&
                    !appVersionIdentifierClassName.isEmpty()) {
                return
                        (AppVersionIdentifier) Class.forName(appVersionIdentifierClassName)
                                .newInstance();
            }
        } catch (Exception ex) {
            Logger.warn(NotificationState.class, ex);
        }
        return null;
    }

    NotificationConfig getConfig() {
        return config;
    }

    String getGcmToken() {
        return gcmToken;
    }

    Boolean getLastToggleStatus() {
        return lastToggleStatus;
    }

    /**
     * Example: after three calls the values returned are 1, 2 and 3. As an int, it wraps to
     * negative after Integer.MAX_VALUE.
     */
    synchronized int getNextId() {
        return ++nextId;
    }

    public List<String> getOptOuts() {
        return optOuts;
    }

    /**
     * Returns the live list without copying or locking, unlike getSchedules.
     */
    List<NotificationEvent> getPendingEvents() {
        return pendingEvents;
    }

    /**
     * Works like getAppVersionIdentifier, but catches only these three exceptions, so other
     * exceptions, such as a ClassCastException when the named class is not a
     * PushNotificationCustomizer, reach the caller.
     */
    public PushNotificationCustomizer getPushNotificationCustomizer() {
        PushNotificationCustomizer pushNotificationCustomizer = null;
        try {
            if (pushCustomizerClassName != null && !pushCustomizerClassName.isEmpty()) {
                pushNotificationCustomizer =
                        (PushNotificationCustomizer) Class.forName(pushCustomizerClassName)
                                .newInstance();
            }
        } catch (InstantiationException e) {
            Logger.warn(NotificationState.class, e);
        } catch (IllegalAccessException e) {
            Logger.warn(NotificationState.class, e);
        } catch (ClassNotFoundException e) {
            Logger.warn(NotificationState.class, e);
        }
        return pushNotificationCustomizer;
    }

    synchronized List<NotificationInfo> getSchedules() {
        // Returns a read-only snapshot taken under the lock, so callers can iterate it while other
        // threads add or remove schedules.
        return Collections.unmodifiableList(new ArrayList<>(schedules));
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDebug() {
        return debug;
    }

    boolean isRegistered() {
        return isRegisteredOnGoogle() && isRegisteredOnTfg();
    }

    boolean isRegisteredOnGoogle() {
        return !TextUtils.isEmpty(gcmToken);
    }

    boolean isRegisteredOnTfg() {
        // The window is 7 days, which is 604800000 ms. Example: registered at time T, this is
        // still true at T plus 6 days and false at T plus 8 days, which also makes isRegistered
        // false.
        return tfgRegTimestamp > 0L &&
                System.currentTimeMillis() - tfgRegTimestamp <= TimeUnit.DAYS.toMillis(7);
    }

    synchronized NotificationState removeSchedule(NotificationInfo notification) {
        schedules.remove(notification);
        return this;
    }

    /**
     * Stores only the class name. getAppVersionIdentifier needs the class to have an accessible
     * no-argument constructor.
     */
    public void setAppVersionIdentifier(Class<? extends AppVersionIdentifier> clazz) {
        this.appVersionIdentifierClassName = clazz.getName();
    }

    synchronized NotificationState setConfig(NotificationConfig config) {
        this.config = config;
        return this;
    }

    public void setCustomRemoteNotificationBuilder(
            Class<? extends PushNotificationCustomizer> clazz) {
        this.pushCustomizerClassName = clazz.getName();
    }

    public synchronized void setDebug(boolean debug) {
        this.debug = debug;
    }

    synchronized NotificationState setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
        return this;
    }

    synchronized NotificationState setLastToggleStatus(Boolean lastToggleStatus) {
        this.lastToggleStatus = lastToggleStatus;
        return this;
    }

    public synchronized void setOptOuts(List<String> optOuts) {
        this.optOuts = optOuts;
    }

    /**
     * Takes a timestamp in milliseconds. Passing 0 or a negative value makes isRegisteredOnTfg
     * return false.
     */
    synchronized NotificationState setRegisteredOnTfg(long tfgRegTimestamp) {
        this.tfgRegTimestamp = tfgRegTimestamp;
        return this;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Marker event with no data, fired by addPendingEvent.
     */
    static class NotificationEventAddedEvent {

    }

}
