/*
 * Bridges the consent helper to Unity. Init builds the helper once, with a listener and a callback
 * that forward status changes and resolution to a Unity object through UnitySendMessage, then
 * attaches the lifecycle fragment. The remaining static methods read or change consent through the
 * shared instance, so Init must run first.
 */
package com.eldatec.libs.gdpr.unity;

import android.app.Activity;

import com.eldatec.libs.core.Logger;
import com.eldatec.libs.gdpr.GDPRHelper;
import com.eldatec.libs.gdpr.OnConsentResolvedCallback;
import com.eldatec.libs.gdpr.OnShouldAskForConsentListener;
import com.unity3d.player.UnityPlayer;

public class GDPRHelperWrapper {
    /**
     * Name of the Unity object that receives every message.
     */
    public static final String TARGET_CLASS = "AndroidGDPRHelperBinding";
    /**
     * Set only by Init; the static accessors dereference it without a check.
     */
    public static GDPRHelper instance;

    public static void Init(Activity activity) {
        if (instance == null) {
            OnShouldAskForConsentListener listener = new OnShouldAskForConsentListener() {
                @Override
                public void gdprConsentStatusUpdated(GDPRHelper.ConsentStatus consent) {
                    // The status is sent as its int value, so Granted arrives as "2".
                    UnityPlayer.UnitySendMessage(TARGET_CLASS, "OnGDPRConsentStatusUpdated", Integer.toString(consent.getValue()));

                }

                @Override
                public void shouldAskForConsentUpdated(boolean shouldAsk) {
                    UnityPlayer.UnitySendMessage(TARGET_CLASS, "OnShouldAskForConsentUpdated", Boolean.toString(shouldAsk));
                }
            };

            OnConsentResolvedCallback callback = new OnConsentResolvedCallback() {
                @Override
                public void onConsentResolved(GDPRHelper.ConsentStatus consentStatus) {
                    UnityPlayer.UnitySendMessage(TARGET_CLASS, "OnConsentResolved", Integer.toString(consentStatus.getValue()));
                }
            };

            GDPRHelper.Builder builder = new GDPRHelper.Builder(activity);
            builder.addListener(listener);
            builder.addOnConsentResolvedCallback(callback);

            // If the helper singleton already exists, build reuses it and still registers this
            // listener and callback.
            instance = builder.build();

            // From now on, each activity start triggers onActivityStart, which rechecks pending
            // callbacks and listeners.
            GDPRHelperFragment.attach(activity);
        } else {
            Logger.warn(GDPRHelperWrapper.class, "Already initialized");
        }
    }

    public static int getCurrentConsentStatus() {
        return instance.getCurrentConsent().getValue();
    }

    public static void grantConsent() {
        instance.grantConsent();
    }

    public static boolean shouldAskForConsent() {
        return instance.shouldAskForConsent();
    }

    public static boolean userIsInGDPRCountry() {
        return instance.checkIfGDPRLocation();
    }
}
