package com.eldatec.libs.notifications;

/**
 * Set by the app (by class name, created with its no-argument constructor) to tell which app
 * version a notification was scheduled for; the receiver drops notifications of another version.
 */
public interface AppVersionIdentifier {
    String getAppVersion();
}
