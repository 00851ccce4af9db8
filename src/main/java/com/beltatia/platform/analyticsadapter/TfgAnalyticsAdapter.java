/*
 * Implements the platform analytics interface on top of an AnalyticsManager from another library,
 * passing events, screens, uploads, the debug flag and header modifiers straight through to it.
 * Platform listeners and header modifiers are wrapped in adapter objects before the library sees
 * them. Listener wrappers are kept in a map so that the same wrapper can be removed later. The
 * first install id comes from TopazInfoRetriever using the stored Context, not from the manager.
 */
package com.beltatia.platform.analyticsadapter;

import android.content.Context;

import com.eldatec.libs.analytics.AnalyticsListener;
import com.eldatec.libs.analytics.AnalyticsManager;
import com.beltatia.platform.services.analytics.AnalyticsHeaderModifier;
import com.beltatia.platform.services.analytics.IAnalyticsManager;
import com.localytics.android.TopazInfoRetriever;

import java.util.HashMap;
import java.util.Map;

public class TfgAnalyticsAdapter implements IAnalyticsManager {
    /**
     * The wrapped manager; every method except getFIU and updateInstance forwards to it.
     */
    private AnalyticsManager tfgAnalytics;
    /**
     * Keyed by the platform listener itself, so removal finds the adapter made for that listener.
     */
    private HashMap<com.beltatia.platform.services.analytics.AnalyticsListener, AnalyticsListener> listenersMap;
    /** Where the first install id is read: the older library keeps none of its own. */
    private final Context context;

    public TfgAnalyticsAdapter(final AnalyticsManager tfgAnalytics, final Context context) {
        this.tfgAnalytics = tfgAnalytics;
        this.listenersMap = new HashMap<com.beltatia.platform.services.analytics.AnalyticsListener, AnalyticsListener>();
        this.context = context;
    }

    @Override
    public String getFIU() {
        return TopazInfoRetriever.getFirstInstallId(this.context);
    }

    /** The older library has no provider instance to update. */
    @Override
    public void updateInstance() {
    }

    @Override
    public void addHeaderModifier(final AnalyticsHeaderModifier modifier) {
        // A new wrapper is made on each call and is not kept, so adding the same modifier twice
        // registers two separate wrappers with the library.
        this.tfgAnalytics.addHeaderModifier(new PlatformAnalyticsHeaderModifierAdapter(modifier));
    }

    @Override
    public void addHeaderModifier(final String key, final String value) {
        this.tfgAnalytics.addHeaderModifier(key, value);
    }

    @Override
    public void addListener(final com.beltatia.platform.services.analytics.AnalyticsListener analyticsListener) {
        // Register the adapted AnalyticsListener
        final PlatformAnalyticsListenerAdapter tfgAnalyticsListener = new PlatformAnalyticsListenerAdapter(analyticsListener);
        // Adding the same platform listener twice replaces the map entry, so only the second
        // wrapper can then be reached by removeListener.
        this.listenersMap.put(analyticsListener, tfgAnalyticsListener);
        this.tfgAnalytics.addListener(tfgAnalyticsListener);
    }

    @Override
    public boolean isDebug() {
        return tfgAnalytics.isDebug();
    }

    @Override
    public void removeListener(final com.beltatia.platform.services.analytics.AnalyticsListener analyticsListener) {
        // Retrieve the listener from the HashMap
        final AnalyticsListener tfgAnalyticsListener = this.listenersMap.remove(analyticsListener);
        // A listener that was never added is ignored without error.
        if (tfgAnalyticsListener == null) {
            return;
        }

        this.tfgAnalytics.removeListener(tfgAnalyticsListener);
    }

    @Override
    public void sendEvent(final String eventName) {
        this.tfgAnalytics.sendEvent(eventName);
    }

    @Override
    public void sendEvent(final String eventName, final Map<String, String> params) {
        this.tfgAnalytics.sendEvent(eventName, params);
    }

    @Override
    public boolean sendEventOnce(final String eventName, final Map<String, String> params) {
        // Returns the library's result unchanged; what true means is decided by the library.
        return this.tfgAnalytics.sendEventOnce(eventName, params);
    }

    @Override
    public void trackScreen(final String screenName) {
        this.tfgAnalytics.trackScreen(screenName);
    }

    @Override
    public void triggerAllEventsUpload() {
        this.tfgAnalytics.triggerAllEventsUpload();
    }
}
