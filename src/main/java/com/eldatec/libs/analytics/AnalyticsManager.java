/*
 * Fans analytics out to the providers built in the constructor. Header modifiers fill a header
 * that is pushed to every provider when a session opens, and event modifiers edit a copy of each
 * event's parameters before every provider gets it. Listeners hear of events and sessions, and
 * sessions are reference counted across nested start and end calls. Builder collects the settings
 * and finishInit makes the shared instance that getInstance returns afterwards; SharedPreferences
 * remember which one-time events have already been sent.
 */
package com.eldatec.libs.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beltatia.platform.services.analytics.topaz.LegacyTopazInfoRetriever;
import com.google.protobuf.MessageLite;
import com.localytics.android.SupportedPlatforms;
import com.eldatec.libs.core.Logger;
import com.eldatec.libs.gdpr.GDPRHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens and closes analytics sessions and forwards events to the providers (Topaz when it is on,
 * Flurry when a Flurry id is given). One shared instance, made by {@link Builder#finishInit()}.
 */
public class AnalyticsManager {
    /**
     * Name of the preferences file sendEventOnce uses, with each event name as a boolean key.
     */
    private static final String SHARED_PREFERENCES_TAG = "Analytics";
    /**
     * Removed by sendProtobufEvent wherever it appears in the class name; names outside this
     * package pass through whole.
     */
    private static final String CATALOG_PACKAGE_PREFIX = "com.dorrevo.eventscatalog.";

    /**
     * Set by Builder.finishInit; each finishInit call replaces the previous instance.
     */
    protected static AnalyticsManager instance;

    /**
     * Filled only by the constructor, Topaz before Flurry, and called in that order.
     */
    private final List<AnalyticsProvider> analyticsProviders = new ArrayList<>();
    /**
     * Linked sets keep modifiers and listeners in the order added and drop one that is already
     * present.
     */
    private final Set<AnalyticsEventModifier> eventModifiers = new LinkedHashSet<>();
    private final Set<AnalyticsHeaderModifier> headerModifiers = new LinkedHashSet<>();
    private final Set<AnalyticsListener> listeners = new LinkedHashSet<>();
    private final SharedPreferences sharedPrefs;
    private final boolean debug;
    /**
     * Nested session depth, changed only inside the synchronized startSession and endSession.
     */
    private int sessionRefCount;

    /**
     * With Topaz on, a Localytics session reports to the platform's upload endpoint.
     */
    protected AnalyticsManager(String flurryId, boolean useTopaz, Context context, boolean isDebug,
                               boolean singleActivityTopaz, SupportedPlatforms platform, GDPRHelper gdprHelper) {
        this.debug = isDebug;
        this.sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCES_TAG, Context.MODE_PRIVATE);
        // Reads the install's Topaz values and advertising id, as the platform's analytics does.
        LegacyTopazInfoRetriever.init(context.getApplicationContext());
        if (useTopaz) {
            analyticsProviders.add(new TopazAnalytics(platform));
        }
        if (!TextUtils.isEmpty(flurryId)) {
            analyticsProviders.add(new FlurryAnalytics(flurryId, gdprHelper));
        }
    }

    /**
     * instance is set only by Builder.finishInit, so calling init without finishing the builder
     * still throws here.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("You must call init() first");
        }
        return instance;
    }

    public static Builder init(Context context, GDPRHelper gdprHelper) {
        return new Builder(context, gdprHelper);
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Null is dropped, which also lets finishInit pass on nulls the Builder accepted.
     */
    public void addEventModifier(AnalyticsEventModifier modifier) {
        if (modifier != null) {
            eventModifiers.add(modifier);
        }
    }

    public void addHeaderModifier(AnalyticsHeaderModifier modifier) {
        if (modifier != null) {
            headerModifiers.add(modifier);
        }
    }

    /**
     * The pair goes straight to the providers and is not kept here.
     */
    public void addHeaderModifier(String identifier, String value) {
        for (AnalyticsProvider provider : analyticsProviders) {
            provider.setValueForIdentifier(identifier, value);
        }
    }

    public void addListener(AnalyticsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(AnalyticsListener listener) {
        listeners.remove(listener);
    }

    public void startSession(Activity activity) {
        startSession((Context) activity);
    }

    /**
     * Only the first of nested starts opens the session. Providers need an Activity, so a plain
     * Context opens the session for the listeners only.
     */
    public synchronized void startSession(Context context) {
        // For example, start then start gives 2, and only the first call opened the session; end
        // then leaves 1 and returns, and a second end closes it.
        sessionRefCount++;
        Logger.log(this, "Start session requested; refCount=" + sessionRefCount);
        if (sessionRefCount > 1) {
            return;
        }
        // The header is rebuilt at each opening; modifiers run in the order added, so a later one
        // can overwrite a key an earlier one set.
        Map<String, String> header = new HashMap<>();
        for (AnalyticsHeaderModifier modifier : headerModifiers) {
            modifier.editHeader(header);
        }
        for (AnalyticsProvider provider : analyticsProviders) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                provider.setValueForIdentifier(entry.getKey(), entry.getValue());
            }
            // Header values reach every provider even when the context is not an Activity; only
            // the provider session is skipped.
            if (context instanceof Activity) {
                provider.startSession((Activity) context);
            }
        }
        for (AnalyticsListener listener : listeners) {
            listener.onSessionStarted();
        }
    }

    public synchronized void endSession(Context context) {
        // An end without a start drops the count to -1, which is not above 0, so it is reset to 0
        // and still ends provider sessions and tells listeners.
        sessionRefCount--;
        Logger.log(this, "End session requested; refCount=" + sessionRefCount);
        if (sessionRefCount > 0) {
            return;
        }
        sessionRefCount = 0;
        for (AnalyticsProvider provider : analyticsProviders) {
            if (context instanceof Activity) {
                provider.endSession((Activity) context);
            }
        }
        for (AnalyticsListener listener : listeners) {
            listener.onSessionEnded();
        }
    }

    public void sendEvent(String name) {
        sendEvent(name, null);
    }

    public void sendEvent(String name, Map<String, String> params) {
        if (name == null) {
            Logger.warn(this, "Sending Null event");
            return;
        }
        // Listeners run on a copy, so one may add or remove listeners from its callback. They get
        // the caller's params before any event modifier has edited them, and may get null.
        for (AnalyticsListener listener : new ArrayList<>(listeners)) {
            listener.onEventPosted(name, params, false);
        }
        sendEventInternal(name, params);
    }

    /**
     * Sends the event only the first time its name is seen on this device.
     *
     * @return true if the event was sent, false if it was sent before
     */
    public boolean sendEventOnce(String name, Map<String, String> params) {
        // Null names and names already flagged in preferences return false before listeners are
        // told.
        if (name == null || sharedPrefs.getBoolean(name, false)) {
            return false;
        }
        for (AnalyticsListener listener : new ArrayList<>(listeners)) {
            listener.onEventPosted(name, params, true);
        }
        sendEventInternal(name, params);
        // The flag is written after sending, with apply, so the write is asynchronous. Outside
        // debug a failed send is swallowed and the flag is still set; in debug the exception
        // escapes first and the event stays unflagged.
        sharedPrefs.edit().putBoolean(name, true).apply();
        return true;
    }

    /**
     * Posts an events-catalog message under its catalog name, e.g. the class
     * com.dorrevo.eventscatalog.catalog.libs.notifications.NotificationTokenSent as
     * "catalog.libs.notifications.NotificationTokenSent". A null message is ignored.
     */
    public void sendProtobufEvent(MessageLite event) {
        if (event == null) {
            return;
        }
        // Only the name is sent; the message's field values are not passed as parameters.
        sendEvent(event.getClass().getName().replace(CATALOG_PACKAGE_PREFIX, ""));
    }

    public void trackScreen(String screenName) {
        for (AnalyticsProvider provider : analyticsProviders) {
            provider.trackScreen(screenName);
        }
    }

    /**
     * Flurry uploads on its own schedule, so there is nothing queued here to push out.
     */
    public void triggerAllEventsUpload() {
        Logger.log(this, "Upload of all events requested");
    }

    private void sendEventInternal(String name, Map<String, String> params) {
        // A copy, so modifiers never change the caller's map, which may be read-only, such as a
        // Kotlin mapOf; every provider then gets this same edited map.
        Map<String, String> edited = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        try {
            for (AnalyticsEventModifier modifier : eventModifiers) {
                modifier.editParameters(name, edited);
            }
            for (AnalyticsProvider provider : analyticsProviders) {
                provider.sendEvent(name, edited);
            }
            Logger.log(this, "Event %s - Params: %s", name, edited);
        } catch (RuntimeException e) {
            if (debug) {
                throw e;
            }
        }
    }

    /**
     * Builder for the shared {@link AnalyticsManager}.
     */
    public static class Builder {
        private final Context context;
        private final GDPRHelper gdprHelper;
        private final Set<AnalyticsEventModifier> eventModifiers = new LinkedHashSet<>();
        private final Set<AnalyticsHeaderModifier> headerModifiers = new LinkedHashSet<>();
        private String flurryId;
        private boolean useTopaz;
        private boolean singleActivity;
        private boolean isDebug;
        /**
         * Default platform when withPlatform is never called or is given null.
         */
        private SupportedPlatforms platform = SupportedPlatforms.GOOGLE;

        protected Builder(Context context, GDPRHelper gdprHelper) {
            this.context = context;
            this.gdprHelper = gdprHelper;
        }

        /**
         * @deprecated use {@link #withTopaz(boolean)}
         */
        @Deprecated
        public Builder withTopaz(boolean forceSingleActivity, boolean runappUseTopaz) {
            // Topaz follows the second argument, so false here turns it off even after another
            // withTopaz call.
            this.useTopaz = runappUseTopaz;
            this.singleActivity = forceSingleActivity;
            return this;
        }

        public Builder withTopaz(boolean singleActivity) {
            this.useTopaz = true;
            this.singleActivity = singleActivity;
            return this;
        }

        public Builder withFlurry(String id) {
            this.flurryId = id;
            return this;
        }

        public Builder withDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * Null is stored here and dropped later by addEventModifier in finishInit.
         */
        public Builder withModifier(AnalyticsEventModifier modifier) {
            eventModifiers.add(modifier);
            return this;
        }

        public Builder withModifier(AnalyticsHeaderModifier modifier) {
            headerModifiers.add(modifier);
            return this;
        }

        public Builder withPlatform(SupportedPlatforms newPlatform) {
            if (newPlatform != null) {
                platform = newPlatform;
            }
            return this;
        }

        /**
         * Google Analytics is not a provider of this library; the code is ignored.
         */
        public Builder withGoogleAnalytics(String googleAnalyticsCode) {
            return this;
        }

        /**
         * @deprecated retention is no longer reported
         */
        @Deprecated
        public Builder withRetention(int[] retention) {
            return this;
        }

        public AnalyticsManager finishInit() {
            // Each call makes a new manager and providers and reruns
            // LegacyTopazInfoRetriever.init; the previous instance's listeners and session count
            // are not carried over.
            instance = new AnalyticsManager(flurryId, useTopaz, context, isDebug, singleActivity, platform, gdprHelper);
            for (AnalyticsEventModifier modifier : eventModifiers) {
                instance.addEventModifier(modifier);
            }
            for (AnalyticsHeaderModifier modifier : headerModifiers) {
                instance.addHeaderModifier(modifier);
            }
            return instance;
        }
    }
}
