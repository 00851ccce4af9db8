/*
 * Builds the advertised app's reward objects from three identifiers. The four-argument constructor
 * writes them to the "cross_reward" preferences file. The one-argument constructor reads them
 * back, so an app can configure once and later rebuild from only a Context. The identifiers sit in
 * static fields, so every instance sees whichever values were last written or restored.
 */
package com.eldatec.libs.crossrewards.advertised;

import android.content.Context;
import android.content.SharedPreferences;

public class CrossRewardFactory {
    private static String appId;
    private static String advertiserAppId;
    private static String advertiserAppBundle;
    private Context context;

    private static String KEY_APP_ID = "app_id_key";
    private static String KEY_ADVERTISER_ID = "advertiser_id_key";
    private static String KEY_ADVERTISER_BUNDLE = "advertiser_bundle_key";


    public CrossRewardFactory(Context context) {
        this.context = context;
        // Any key that was never persisted restores as null, and the interactor then defers
        // incoming requests by saving them instead of handling them.
        restore();
    }

    public CrossRewardFactory(Context context, String appId, String advertiserAppId, String advertiserAppBundle) {
        this.context = context;
        this.appId = appId;
        this.advertiserAppId = advertiserAppId;
        this.advertiserAppBundle = advertiserAppBundle;
        persist();
    }

    public CrossReward create(ICrossRewardListener listener) {
        // The listener is passed through as given, and may be null, as the sender wrapper does.
        return new CrossReward(createInteractor(), listener);
    }

    public CrossRewardInteractor createInteractor() {
        // The interactor gets this same preferences file, so its token, reward flag and saved
        // intent are stored beside the identifier keys.
        return new CrossRewardInteractor(context, defaultPreferences(), appId, advertiserAppId, advertiserAppBundle);
    }

    private void persist() {
        SharedPreferences.Editor editor = defaultPreferences().edit();
        editor.putString(KEY_APP_ID, appId);
        editor.putString(KEY_ADVERTISER_ID, advertiserAppId);
        editor.putString(KEY_ADVERTISER_BUNDLE, advertiserAppBundle);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a restore later in the same process sees these values.
        editor.apply();
    }

    private void restore() {
        appId = defaultPreferences().getString(KEY_APP_ID, null);
        advertiserAppId = defaultPreferences().getString(KEY_ADVERTISER_ID, null);
        advertiserAppBundle = defaultPreferences().getString(KEY_ADVERTISER_BUNDLE, null);
    }

    private SharedPreferences defaultPreferences() {
        return context.getSharedPreferences("cross_reward", Context.MODE_PRIVATE);
    }
}
