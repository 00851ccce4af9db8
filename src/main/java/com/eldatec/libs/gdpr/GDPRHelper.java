package com.eldatec.libs.gdpr;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Helper class to ease GDPR integration in an app. This is a singleton with thread control and
 * support for notification subscribers and immediate consent callbacks for convenience.<br />
 * Using the helper it's possible to know if user's location is GDPR enabled, if it's needed to ask
 * for their consent and what value that consent has.
 */
public class GDPRHelper {
    /**
     * The preferences file name and the key below locate the persisted consent; renaming either
     * loses the stored choice of existing users.
     */
    private static final String SHARED_PREFERENCES_TAG = "TFGGdprHelper";
    private static final String SHARED_PREFERENCES_GDPR_CONSENT = "TFG_GDPR_CONSENT_VALUE";

    /**
     * Two-letter country codes. Only the set built from this array is consulted, and matching is
     * exact and case-sensitive.
     */
    private String[] gdprCountryCodes = {
        "AT", // Austria
        "BE", // Belgium
        "BG", // Bulgaria
        "HR", // Croatia
        "CY", // Cyprus
        "CZ", // Czechia
        "DK", // Denmark
        "EE", // Estonia
        "FI", // Finland
        "FR", // France
        "DE", // Germany
        "GR", // Greece
        "HU", // Hungary
        "IE", // Ireland
        "IT", // Italy
        "LV", // Latvia
        "LT", // Lithuania
        "LU", // Luxembourg
        "MT", // Malta
        "NL", // Netherlands
        "PL", // Poland
        "PT", // Portugal
        "RO", // Romania
        "SK", // Slovakia
        "SI", // Slovenia
        "ES", // Spain
        "SE", // Sweden
        "TR", // Turkey
        "GB", // United Kingdom

        "BR", // Brazil
    };

    /**
     * Built from the array above during field initialisation, so the array must stay declared
     * before it.
     */
    private Set<String> gdprCountryCodesSet = new HashSet<>(Arrays.asList(gdprCountryCodes));

    private final List<OnConsentResolvedCallback> callbacks;
    private final Set<OnShouldAskForConsentListener> listeners;
    private SharedPreferences sharedPreferences;
    private static GDPRHelper instance;

    private boolean lastShouldAskForConsentValue;
    private ConsentStatus lastConsentStatus;

    /**
     * Private constructor for the singleton class.<br />
     * Builds the object and attempts to load previous status, if any.
     *
     * @param context main activity's application context
     */
    private GDPRHelper(Context context) {
        // Consent must be loaded before anything below calls shouldAskForConsent or
        // getCurrentConsent, since both read currentConsent.
        sharedPreferences = context
            .getSharedPreferences(SHARED_PREFERENCES_TAG, Context.MODE_PRIVATE);

        listeners = new HashSet<>();
        callbacks = new LinkedList<>();

        loadConsent();

        // Seeded with the current value, so should-ask listeners fire only on a later change.
        lastShouldAskForConsentValue = shouldAskForConsent();
        // Null never equals a real status, so the first main-thread check always notifies status
        // listeners once.
        lastConsentStatus = null;

        // Deferred to the main thread, so listeners and callbacks that Builder.build adds after
        // this constructor still receive the first notification.
        checkAndTriggerCallbacksAndListeners(context);
    }

    /**
     * Only triggers callbacks if it's ready to do so.
     */
    private void checkAndTriggerCallbacks() {
        // Queued callbacks are delivered once and the queue is then cleared. A callback that adds
        // another callback here gets it invoked directly instead of queued, so the list is not
        // modified during the loop.
        if (!shouldAskForConsent()) {
            for (OnConsentResolvedCallback callback : callbacks)
                callback.onConsentResolved(getCurrentConsent());

            callbacks.clear();
        }
    }

    /**
     * Checks if it's possible to trigger callbacks and comparison and listeners for status change
     * on the helper's main thread (UI), without blocking the current thread.
     *
     * @param context main activity's application context
     */
    private void checkAndTriggerCallbacksAndListeners(final Context context) {
        // The worker thread only posts to the main looper. The checks themselves always run on the
        // main thread, after the current main-thread work finishes.
        final Handler originalHandler = new Handler(context.getMainLooper());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                originalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkAndTriggerCallbacks();
                        checkAndTriggerListeners();
                        return;
                    }
                });
            }
        });

        t.start();
    }

    /**
     * Checks if variations in the current GDPR status must trigger any listeners.
     */
    private void checkAndTriggerListeners() {
        // Compares against the location-adjusted status, so a country change alone can notify
        // listeners.
        if (lastConsentStatus != getCurrentConsent()) {
            lastConsentStatus = getCurrentConsent();
            triggerConsentStatusListeners();
        }

        if (lastShouldAskForConsentValue != shouldAskForConsent()) {
            lastShouldAskForConsentValue = shouldAskForConsent();
            triggerShouldAskListeners();
        }
    }

    /**
     * Enum for the multiple consent statues the library might report.
     */
    public enum ConsentStatus {
        /**
         * Each value equals the ordinal. Persistence stores the ordinal and reads it back through
         * valueOf(int), so reordering constants changes the meaning of saved data.
         */
        Unknown(0), NotApplicable(1), Granted(2), NotGranted(3);

        private final int value;

        ConsentStatus(int val) {
            value = val;
        }

        public static ConsentStatus valueOf(int val) {
            // Indexes values() directly. An int outside 0..3 throws
            // ArrayIndexOutOfBoundsException.
            return ConsentStatus.values()[val];
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Builder class that makes the singleton instantiation and listener building more fluid and
     * unified.
     */
    public static class Builder {
        private Context context;
        private List<OnConsentResolvedCallback> callbacks;
        private Set<OnShouldAskForConsentListener> listeners;

        /**
         * Creates the builder associating it to an application context.<br />
         * If the singleton instantiation was previously made, this instance will have no effect.
         * Please @{@link GDPRHelper#getInstance()} for subsequent calls.
         *
         * @param context main activity's application context
         */
        public Builder(Context context) {
            this.context = context;
            listeners = new HashSet<>();
            callbacks = new ArrayList<>();
        }

        /**
         * Used to add listeners for GDPR consent changes.
         *
         * @param listener listener instance to add.
         */
        public void addListener(OnShouldAskForConsentListener listener) {
            if (listener != null)
                listeners.add(listener);
        }

        /**
         * Used to add callbacks for GDPR fully resolved state (no further consent intervention is
         * necessary while running the app).
         *
         * @param callback callback instance to add.
         */
        public void addOnConsentResolvedCallback(OnConsentResolvedCallback callback) {
            if (callback != null)
                callbacks.add(callback);
        }

        /**
         * Builds the singleton instance of the helper using the configured builder options and
         * returns in.
         *
         * @return the singleton instance of the GDPRHelper.
         */
        public GDPRHelper build() {
            // Only the first build uses its context. Later builds still register their listeners
            // and callbacks on the existing instance.
            if (instance == null)
                instance = new GDPRHelper(context);

            for (OnShouldAskForConsentListener listener : listeners)
                instance.addListener(listener);

            for (OnConsentResolvedCallback callback : callbacks)
                instance.addOnConsentResolvedCallback(callback);

            return instance;
        }

        @Deprecated
        /**
         * @deprecated has no effect.
         */
        public void withAmazon() {
        }
    }

    /**
     * Returns the singleton instance of the helper (note that you have to call @{@link
     * GDPRHelper.Builder#build()} at least once before, to be able to get a consistent instance!)
     *
     * @return the singleton instance.
     */
    public static GDPRHelper getInstance() {
        // Returns null until Builder.build has run once.
        return instance;
    }

    /**
     * Loads previous consent state of the user (if any).
     */
    private void loadConsent() {
        // With nothing stored, this defaults to Unknown (ordinal 0).
        currentConsent = ConsentStatus
            .valueOf(sharedPreferences.getInt(SHARED_PREFERENCES_GDPR_CONSENT, ConsentStatus.Unknown.ordinal()));
    }

    /**
     * Saves user consent status state.
     */
    private void saveConsent() {
        // apply() writes asynchronously; the in-memory value is already updated.
        sharedPreferences.edit().putInt(SHARED_PREFERENCES_GDPR_CONSENT, currentConsent.ordinal()).apply();
    }

    /**
     * Triggers all listeners for consent status value change (this is called for every consent
     * status value and not just @{@link ConsentStatus#NotApplicable}).
     */
    private void triggerConsentStatusListeners() {
        // Iterates over a copy, so a listener can remove itself during notification.
        for (OnShouldAskForConsentListener listener : new HashSet<>(listeners))
            listener.gdprConsentStatusUpdated(getCurrentConsent());
    }

    /**
     * Triggers all listeners for ask for consent value change (true/false).
     */
    private void triggerShouldAskListeners() {
        for (OnShouldAskForConsentListener listener : new HashSet<>(listeners))
            listener.shouldAskForConsentUpdated(shouldAskForConsent());
    }

    /**
     * Used to add listeners for GDPR consent changes.
     *
     * @param listener listener instance to add.
     */
    public void addListener(OnShouldAskForConsentListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    /**
     * Used to add callbacks for GDPR fully resolved state (no further consent intervention is
     * necessary while running the app).<br />If the instance is prepared for immediate delivery,
     * that will be done by invoking the callback immediately.
     * Otherwise the callback is queued and called once, when consent gets resolved.
     *
     * @param callback callback instance to add.
     */
    public void addOnConsentResolvedCallback(OnConsentResolvedCallback callback) {
        // When consent is already resolved, the callback runs right away on the caller's thread
        // and is not kept. Null is ignored.
        if (!shouldAskForConsent() && callback != null) {
            callback.onConsentResolved(getCurrentConsent());
        } else {
            if (callback != null)
                callbacks.add(callback);
        }
    }

    /**
     * Checks if user's location is in a GDPR country.
     *
     * @return true if country is GDPR- applicable
     */
    public Boolean checkIfGDPRLocation() {
        String localeCountry = Localization.getLocaleCountry();
        return gdprCountryCodesSet.contains(localeCountry);
    }

    /**
     * Raw stored status, set by loadConsent in the constructor. Callers should use
     * getCurrentConsent for the location-adjusted value.
     */
    private ConsentStatus currentConsent;

    /**
     * Returns the current consent status of the user. If it's unknown but the user is not located
     * in one of the GDPR countries, this method returns @{@link ConsentStatus#NotApplicable}
     * instead.
     *
     * @return a @{@link ConsentStatus} value
     */
    public ConsentStatus getCurrentConsent() {
        // Only the returned value changes. The stored status stays Unknown, so moving into a GDPR
        // country makes the user askable again.
        if (currentConsent == ConsentStatus.Unknown && !checkIfGDPRLocation())
            return ConsentStatus.NotApplicable;

        return currentConsent;
    }

    /**
     * Called by the user of this library after the consent has been granted.
     * Listeners and Callbacks are triggered immediately if ready.
     */
    public void grantConsent() {
        // Repeating the same call does nothing. Otherwise this notifies synchronously on the
        // calling thread, unlike onActivityStart.
        if (currentConsent != ConsentStatus.Granted) {
            currentConsent = ConsentStatus.Granted;
            saveConsent();
            checkAndTriggerCallbacks();
            checkAndTriggerListeners();
        }
    }

    /**
     * Called when the host activity starts. Pending callbacks and listeners are checked and
     * triggered on the main thread.
     */
    public void onActivityStart(final Context context) {
        // Re-evaluates on every start, since the location result may have changed while the app
        // was in the background.
        checkAndTriggerCallbacksAndListeners(context);
    }

    /**
     * Used to remove listeners for GDPR consent changes.
     *
     * @param listener listener instance to remove.
     */
    public void removeListener(OnShouldAskForConsentListener listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    /**
     * Called by the user of this library if the consent is not granted.
     * Listeners and Callbacks are triggered immediately if ready.
     */
    public void revokeConsent() {
        // Same flow as grantConsent, storing NotGranted (3).
        if (currentConsent != ConsentStatus.NotGranted) {
            currentConsent = ConsentStatus.NotGranted;
            saveConsent();
            checkAndTriggerCallbacks();
            checkAndTriggerListeners();
        }
    }

    /**
     * Checks if helper needs to ask for GDPR consent to the user.
     *
     * @return true if the helper still needs to ask for consent.
     */
    public boolean shouldAskForConsent() {
        // True only for a GDPR country with no decision yet. Granted or NotGranted never asks
        // again.
        return checkIfGDPRLocation() && (
            currentConsent == ConsentStatus.Unknown ||
            currentConsent == ConsentStatus.NotApplicable
        );
    }

}
