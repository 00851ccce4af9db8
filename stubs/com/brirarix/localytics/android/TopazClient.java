/*
 * init sets the initialized flag and opens a session; open prints the set creator's header, or {}
 * without one; each tagEvent overload ends in the four-argument one, which prints attributes and
 * flags a closed session.
 */
package com.brirarix.localytics.android;

import android.app.Activity;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Localytics-based Topaz analytics client that the ads SDK bundles under this
 * package: the members the project calls. Nothing is uploaded; the session and the events are
 * printed, with the header the session header creator gives.
 */
public final class TopazClient {
    private static boolean initialized;
    private static boolean open;
    private static SessionHeaderCreator sessionHeaderCreator;

    private TopazClient() {
    }

    public static void init(Activity activity, boolean singleActivity, String applicationId, boolean debug) {
        initialized = true;
        System.out.println("TopazClient.init " + applicationId);
        open();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void open() {
        open = true;
        System.out.println("TopazClient.open "
                + (sessionHeaderCreator == null ? "{}" : sessionHeaderCreator.createHeader()));
    }

    public static void close() {
        open = false;
        System.out.println("TopazClient.close");
    }

    public static void setSessionHeaderCreator(SessionHeaderCreator creator) {
        sessionHeaderCreator = creator;
    }

    public static void setValueForIdentifier(String identifier, String value) {
        System.out.println("TopazClient.setValueForIdentifier " + identifier + "=" + value);
    }

    public static void tagEvent(String name) {
        tagEvent(name, null, null, 0L);
    }

    public static void tagEvent(String name, Map<String, String> attributes) {
        tagEvent(name, attributes, null, 0L);
    }

    public static void tagEvent(String name, Map<String, String> attributes, List<String> dimensions) {
        tagEvent(name, attributes, dimensions, 0L);
    }

    public static void tagEvent(String name, Map<String, String> attributes, List<String> dimensions, long value) {
        System.out.println("TopazClient.tagEvent " + name + " " + (attributes == null ? "{}" : attributes)
                + (open ? "" : " (session closed)"));
    }

    public static void tagScreen(String screen) {
        System.out.println("TopazClient.tagScreen " + screen);
    }
}
