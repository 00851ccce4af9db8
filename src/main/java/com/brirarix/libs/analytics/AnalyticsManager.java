package com.brirarix.libs.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.brirarix.libs.analytics.core.Logger;
import com.brirarix.localytics.android.AppSetIdService;
import com.eldatec.libs.analytics.AnalyticsEventModifier;
import com.eldatec.libs.analytics.AnalyticsHeaderModifier;
import com.eldatec.libs.analytics.AnalyticsListener;
import com.eldatec.libs.analytics.AnalyticsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages analytics sessions for BriraRix and its providers, basically
 * BriraRix analytics {@link TopazAnalytics}
 */
public class AnalyticsManager {
    /**
     * Joins serialized events into one preferences string. Splitting relies on this sequence never
     * appearing inside an event's JSON, and String.split reads it as a regex, so any replacement
     * must also match literally.
     */
    private static final String EVENT_SEPARATOR = "<#!E!#>";
    public static final Gson GSON = new Gson();

    public static final String SHARED_PREFERENCES_TAG = "BriraRix_Analytics";
    /**
     * Holds every event queued while no session was open, as one separator-joined string.
     */
    private static final String PREF_PENDING_EVENTS = "BriraRix_pending_events";

    /**
     * Set by Builder.finishInit; each finishInit call replaces the previous instance.
     */
    protected static AnalyticsManager instance;
    private final List<AnalyticsProvider> analyticsProviders;
    private final Set<AnalyticsEventModifier> eventModifiers;
    private final Set<AnalyticsHeaderModifier> headerModifiers;
    private final Set<AnalyticsSessionListener> sessionListeners;
    private final Set<AnalyticsListener> listeners;
    private final SharedPreferences sharedPrefs;
    private final Context context;
    private final boolean debug;

    /**
     * Number of startSession calls not yet matched by endSession; providers run only while it is
     * above zero.
     */
    private int sessionRefCount;

    protected AnalyticsManager(Context context, String appId, boolean debug, boolean singleActivity, boolean useTopaz) {
        // Keeping the application context avoids holding on to an Activity for the manager's
        // lifetime.
        this.context = context.getApplicationContext();
        this.analyticsProviders = new ArrayList<>();
        this.eventModifiers = new LinkedHashSet<>();
        this.headerModifiers = new LinkedHashSet<>();
        this.sessionListeners = new LinkedHashSet<>();
        this.listeners = new LinkedHashSet<>();
        this.sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCES_TAG, Context.MODE_PRIVATE);
        this.debug = debug;

        if (useTopaz) {
            // Without withTopaz the provider list stays empty, so events are only logged and
            // passed to listeners.
            this.analyticsProviders.add(new TopazAnalytics(singleActivity, appId, debug));
        }
    }

    /**
     * Appends to the stored string, so pending events replay in the order they were queued.
     * apply() writes asynchronously.
     */
    private void addPendingEvent(String name, Map<String, String> params, boolean unique) {
        Logger.warn(this, "Event '%s' will be sent when a session is started - Params: %s", name, params);
        // Save the event
        Event event = new Event(name, params, unique);
        String eventJson = GSON.toJson(event);
        String pendingEvent = sharedPrefs.getString(PREF_PENDING_EVENTS, null);
        if (!TextUtils.isEmpty(pendingEvent)) {
            pendingEvent += EVENT_SEPARATOR + eventJson;
        } else {
            pendingEvent = eventJson;
        }
        sharedPrefs.edit().putString(PREF_PENDING_EVENTS, pendingEvent).apply();
    }

    /**
     * Modifiers run in the order they were first added and edit the map in place. When params is
     * null, they receive a new empty map instead.
     */
    private void callEventModifiers(String name, Map<String, String> params) {
        if (!eventModifiers.isEmpty()) {
            if (params == null) {
                params = new HashMap<>();
            }
            for (AnalyticsEventModifier modifier : eventModifiers) {
                modifier.editParameters(name, params);
            }
        }
    }

    /**
     * Replays stored events through the public send methods, so listeners are notified a second
     * time. Unique events go through sendEventOnce, which records them as sent only now. Entries
     * that failed to parse are skipped, and the stored list is removed before the loop.
     */
    private void flushPendingEvents() {
        Event[] events = getPendingEvents();
        if (events != null) {
            Logger.log(this, "Flushing pending events now");
            sharedPrefs.edit().remove(PREF_PENDING_EVENTS).apply();

            for (Event event : events) {
                if (event != null) {
                    if (event.unique) {
                        sendEventOnce(event.name, event.params);
                    } else {
                        sendEvent(event.name, event.params);
                    }
                }
            }
        }
    }

    /**
     * Obtain the currently active stats manager
     */
    public static AnalyticsManager getInstance() {
        AnalyticsManager instance = AnalyticsManager.instance;

        if (instance == null) {
            // Thrown until init(...).finishInit() has run.
            throw new IllegalArgumentException("You must call init() first");
        }
        return instance;
    }

    /**
     * Returns null when nothing is stored. An entry that fails to parse is rethrown in debug mode
     * and becomes a null slot otherwise.
     */
    private Event[] getPendingEvents() {
        String pendingEvent = sharedPrefs.getString(PREF_PENDING_EVENTS, null);
        if (TextUtils.isEmpty(pendingEvent)) {
            return null;
        }

        String[] eventList = pendingEvent.split(EVENT_SEPARATOR);
        Event[] events = new Event[eventList.length];

        for (int i = 0; i < eventList.length; i++) {
            try {
                events[i] = GSON.fromJson(eventList[i], Event.class);
            } catch (Exception e) {
                if (debug) {
                    throw e;
                } else {
                    events[i] = null;
                }
            }
        }

        return events;
    }

    /**
     * Only creates the builder; getInstance still throws until finishInit is called.
     */
    public static Builder init(Context context, String applicationId) {
        return new Builder(context, applicationId);
    }

    /**
     * Indicates whether there are one or more open sessions
     */
    private boolean isSessionOpen() {
        return sessionRefCount > 0;
    }

    /**
     * With no open session, the event is stored instead of sent.
     */
    private void sendEventInternal(String name, Map<String, String> params) {
        if (!isSessionOpen()) {
            addPendingEvent(name, params, false);
            return;
        }
        // Drops entries with an empty or null key or value from the caller's own map. For example,
        // {"a"="1","b"=""} becomes {"a"="1"}.
        if (params != null) {
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> param = it.next();

                String key = param.getKey();
                String value = param.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    Logger.warn(this, "Send event '%s' - Removing invalid attribute: '%s'='%s'", name, key, value);
                    it.remove();
                }
            }
        }

        // Exceptions from modifiers or providers are rethrown only in debug mode.
        try {
            if (params == null && !eventModifiers.isEmpty()) {
                params = new HashMap<>();
            }
            callEventModifiers(name, params);

            for (AnalyticsProvider analyticsProvider : analyticsProviders) {
                analyticsProvider.sendEvent(name, params);
            }
            Logger.log(this, "Event %s - Params: %s", name, params);
        } catch (Exception e) {
            if (debug) {
                throw e;
            }
            // Ignore...
        }
    }

    /**
     * Add an event modifier. The modifier will be applied to any event
     * after the modifier is added.
     *
     * @param eventModifier The modifier to apply
     */
    public void addEventModifier(AnalyticsEventModifier eventModifier) {
        // A null modifier throws in debug mode and is ignored otherwise. Because the set is a
        // LinkedHashSet, adding the same modifier again changes nothing.
        if (eventModifier == null) {
            if (debug) {
                throw new IllegalArgumentException("The modifier cannot be null");
            }
            return;
        }
        this.eventModifiers.add(eventModifier);
    }

    /**
     * Add a header modifier. The modifier will be applied to any header
     * after the modifier is added.
     *
     * @param headerModifier The modifier to apply
     */
    public void addHeaderModifier(AnalyticsHeaderModifier headerModifier) {
        if (headerModifier == null) {
            if (debug) {
                throw new IllegalArgumentException("The modifier cannot be null");
            }
            return;
        }
        this.headerModifiers.add(headerModifier);
    }

    /**
     * @param identifier The identifier used by the value
     * @param value The value used
     */
    public void addHeaderModifier(String identifier, String value) {
        // Only value is checked; identifier is passed as given. The pair goes straight to the
        // providers and is not kept here.
        if (value == null) {
            if (debug) {
                throw new IllegalArgumentException("The modifier cannot be null");
            }
            return;
        }

        try {
            for (AnalyticsProvider analyticsProvider : analyticsProviders) {
                analyticsProvider.setValueForIdentifier(identifier, value);
            }
            Logger.log(this, "Add header modifer %s:%s", identifier, value);
        } catch (Exception e) {
            Logger.warn(this, "Could not add header modifier %s:%s. Exception: %s", identifier, value, e);
            if (debug) {
                throw e;
            }
        }
    }

    /**
     * Add a event listener. The listener will be applied to any events
     * after the listener is added.
     *
     * @param listener The listener to add
     */
    public void addListener(AnalyticsListener listener) {
        if (listener == null) {
            if (debug) {
                throw new IllegalArgumentException("The listener cannot be null");
            }
            Logger.warn(this, "Tried to add a null analytics listener");
            return;
        }
        this.listeners.add(listener);
    }

    /**
     * Builds a new map on each call. If a modifier throws outside debug mode, the remaining
     * modifiers are skipped and the partial header is returned.
     */
    public Map<String, String> createHeader() {
        Map<String, String> header = new HashMap<>();
        if (headerModifiers.isEmpty()) {
            return header;
        }

        try {
            for (AnalyticsHeaderModifier modifier : headerModifiers) {
                if (modifier != null) {
                    modifier.editHeader(header);
                }
            }
        } catch (Exception e) {
            if (debug) {
                throw e;
            }
        }
        return header;
    }

    /**
     * Terminate sessions in the analytics providers once no session is left open.
     */
    public synchronized void endSession(Activity activity) {
        // Extra endSession calls are clamped at zero. Every call that lands at zero ends providers
        // and notifies listeners again. Example: two starts then two ends leave the count at 1
        // after the first end, and the second end closes.
        sessionRefCount--;
        Logger.log(this, "End session requested; refCount=" + sessionRefCount);
        if (sessionRefCount <= 0) {
            sessionRefCount = 0;
            for (AnalyticsProvider analyticsProvider : analyticsProviders) {
                analyticsProvider.endSession(activity);
            }

            for (AnalyticsSessionListener listener : sessionListeners) {
                listener.onSessionEnded();
            }

            // Also call the general session listeners
            for (AnalyticsListener listener : listeners) {
                listener.onSessionEnded();
            }
        }
    }

    /**
     * Returns the set of event modifiers
     */
    /*package-local*/ Set<AnalyticsEventModifier> getEventModifiers() {
        return eventModifiers;
    }

    /**
     * Indicates whether the analytics manager was initialized in debug mode or not.
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * Remove an event modifier that was previously added. If a null
     * or non-added modifier is removed, the modifier list will not change.
     *
     * @param modifier The modifier to remove
     */
    public void removeEventModifier(AnalyticsEventModifier modifier) {
        this.eventModifiers.remove(modifier);
    }

    /**
     * Remove a header modifier that was previously added. If a null
     * or non-added modifier is removed, the modifier list will not change.
     *
     * @param headerModifier The modifier to remove
     */
    public void removeHeaderModifier(AnalyticsHeaderModifier headerModifier) {
        this.headerModifiers.remove(headerModifier);
    }

    /**
     * Remove a listener that was previously added. If a null
     * or non-added listener is removed, the listener list will not change.
     *
     * @param listener The listener to remove
     */
    public void removeListener(AnalyticsListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Sends an event to the analytics provider. Use this method to measure specific
     * user actions.
     *
     * @param name The event name to be used to measure for example "achievement unlocked"
     */
    public void sendEvent(String name) {
        sendEvent(name, null);
    }

    /**
     * Sends an event to the analytics provider. Use this method to measure specific
     * user actions.
     *
     * @param name   The event name to be used to measure for example "achievement unlocked"
     * @param params The attributes related to the event such as "achievement"="a1" where achievement
     *               is the parameter name and "a1" is the parameter value being measured
     */
    public void sendEvent(String name, Map<String, String> params) {
        if (name == null) {
            Logger.warn(this, "Sending Null event");
            return;
        }
        // Call the listeners
        for (AnalyticsListener listener : listeners) {
            listener.onEventPosted(name, params, false);
        }

        sendEventInternal(name, params);
    }

    /**
     * Sends an event to the analytics provider only once. Use this method to measure specific
     * user actions that should only be measured once, for example, the first time the splash
     * animation ended.
     *
     * @param name The event name
     * @return true if the event was sent, false if the event was already logged
     */
    public boolean sendEventOnce(String name) {
        return sendEventOnce(name, null);
    }

    /**
     * Sends an event to the analytics provider only once. Use this method to measure specific
     * user actions that should only be measured once, for example, the first time the splash
     * animation ended.
     *
     * @param name   The event name
     * @param params The attributes related to the event such as "achievement"="a1" where achievement
     *               is the parameter name and "a1" is the parameter value being measured
     * @return true if the event was sent, false if the event was already logged
     */
    public boolean sendEventOnce(String name, Map<String, String> params) {
        if (name == null) {
            Logger.warn(this, "Sending Null event");
            return false;
        }
        // Call the listeners
        for (AnalyticsListener listener : listeners) {
            listener.onEventPosted(name, params, true);
        }

        // Avoid sending again the event
        if (!sharedPrefs.getBoolean(name, false)) {
            if (isSessionOpen()) {
                sendEventInternal(name, params);
                sharedPrefs.edit().putBoolean(name, true).apply();
            } else {
                addPendingEvent(name, params, true);
            }
            return true;
        }
        return false;
    }

    /**
     * Initialize the analytics providers and session tracking.
     *
     * @param activity The starting {@link android.app.Activity}
     */
    public synchronized void startSession(Activity activity) {
        // Only the transition from 0 to 1 starts providers and notifies listeners; nested starts
        // just increase the count.
        sessionRefCount++;
        Logger.log(this, "Start session requested; refCount=" + sessionRefCount);
        if (sessionRefCount > 1) {
            return;
        }
        for (AnalyticsProvider analyticsProvider : analyticsProviders) {
            analyticsProvider.startSession(activity);
        }

        for (AnalyticsSessionListener listener : sessionListeners) {
            listener.onSessionStarted();
        }

        // Also call the general session listeners
        for (AnalyticsListener listener : listeners) {
            listener.onSessionStarted();
        }

        // send pending events once the app set id service is initialized
        AppSetIdService.initialize(context, new OnSuccessListener<AppSetIdInfo>() {
            @Override
            public void onSuccess(AppSetIdInfo appSetIdInfo) {
                flushPendingEvents();
            }
        });
    }

    /**
     * Used to provide screen measurements.
     * Make sure to call {@link #startSession(Activity)} before calling trackScreen()
     *
     * @param screenName The screen name to appear in the screens report
     */
    public void trackScreen(String screenName) {
        // Only IllegalStateException is caught; any other exception from a provider propagates.
        try {
            for (AnalyticsProvider analyticsProvider : analyticsProviders) {
                analyticsProvider.trackScreen(screenName);
            }
            Logger.log(this, "Track screen %s", screenName);
        } catch (IllegalStateException e) {
            if (debug) {
                throw e;
            }
            // Ignore..
        }
    }

    /**
     * Builder for {@link AnalyticsManager}
     */
    public static class Builder {
        private final Context context;
        private final Set<AnalyticsEventModifier> eventModifiers;
        private final Set<AnalyticsHeaderModifier> headerModifiers;
        private boolean isDebug;
        private boolean useTopaz;
        private boolean singleActivity;
        private final String applicationId;

        protected Builder(Context context, String applicationId) {
            this.context = context;
            // These are HashSets, so modifiers reach the manager in no defined order, not in the
            // order of the with calls. Null modifiers are accepted here and handled by the
            // manager's add methods.
            this.eventModifiers = new HashSet<>();
            this.headerModifiers = new HashSet<>();
            this.applicationId = applicationId;
        }

        /**
         * Finalize initialization
         */
        public AnalyticsManager finishInit() {
            // Replaces any existing instance, together with its session count and listeners.
            instance = new AnalyticsManager(context, this.applicationId, this.isDebug, this.singleActivity, this.useTopaz);
            for (AnalyticsEventModifier modifier : eventModifiers) {
                instance.addEventModifier(modifier);
            }

            for (AnalyticsHeaderModifier modifier : headerModifiers) {
                instance.addHeaderModifier(modifier);
            }

            return instance;
        }

        /**
         * Allow to specify whether it's debug mode or not.
         *
         * @param isDebug True or false
         */
        public Builder withDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * Add modifier
         *
         * @param modifier Event modifier to add
         */
        public Builder withModifier(AnalyticsEventModifier modifier) {
            this.eventModifiers.add(modifier);
            return this;
        }

        /**
         * Add modifier
         *
         * @param modifier Header modifier to add
         */
        public Builder withModifier(AnalyticsHeaderModifier modifier) {
            this.headerModifiers.add(modifier);
            return this;
        }

        /**
         * Add support for {@link TopazAnalytics}
         *
         * @param singleActivity If your app has a single {@link Activity} set to true,
         *                       false otherwise.
         */
        public Builder withTopaz(boolean singleActivity) {
            this.useTopaz = true;
            this.singleActivity = singleActivity;
            return this;
        }
    }
}
