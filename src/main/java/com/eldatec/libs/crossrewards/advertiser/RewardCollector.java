/*
 * Advertiser-side half of the exchange. Opening an advertised app generates a random
 * eight-character token and sends it, by direct broadcast if the app is installed or by store
 * referrer if it is not. The collector then waits for the advertised app to broadcast the same
 * token back. rewardReceived sets has_reward only when both the sender id and the token match.
 * collect returns the flag and clears it. Token, flag and advertised id persist in
 * "reward_collector"; appId does not, so setAppId must be called before opening, because it
 * becomes the from and utm_source value.
 */
package com.eldatec.libs.crossrewards.advertiser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.security.SecureRandom;

public class RewardCollector {
    private static final String PACKAGE_CROSS_REWARD = "com.eldatec.libs.crossrewards.advertised";
    private static final String CROSS_REWARD_RECEIVER = ".CrossRewardReceiver";
    private static final String CROSS_REWARD_ACTION = ".perform.ASK_REWARD";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_HAS_REWARD = "has_reward";
    private static final String KEY_FROM = "from";
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    Context context;
    private boolean hasReward;
    private String appId;
    private String advertisedAppId;
    private String token;
    SharedPreferences preferences;

    public RewardCollector(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("reward_collector", Context.MODE_PRIVATE);
        // Reloads the pending token and advertised id, so a reward broadcast arriving after a
        // restart can still be matched.
        restore();
    }

    /**
     * Set the application's ID.
     *
     * @param appId The application ID.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Open an advertised app by its intent name and save the information in cache.
     *
     * @param advertisedId Advertised application's bundle.
     */
    public void openAdvertisedApp(String advertisedId, String advertisedAppId) {
        // Set before generateToken, whose persist call then stores this id together with the new
        // token.
        this.advertisedAppId = advertisedAppId;
        generateToken();
        PackageManager packageManager = context.getPackageManager();
        // A null result means the package has no launchable activity here, which is taken to mean
        // it is not installed.
        Intent intent = packageManager.getLaunchIntentForPackage(advertisedId);
        if (intent != null) {
            // Install referrer doesn't work if app is already installed, so ask it directly.
            sendRewardRequest(context, advertisedId);
            context.startActivity(intent);
        } else {
            // The store URI carries the token in its referrer, which the advertised app reads back
            // in calledFromTracker.
            intent = new Intent(Intent.ACTION_VIEW, getGooglePlayUri(advertisedId));
            context.startActivity(intent);
        }
    }

    public boolean checkHasReward() {
        restore();
        return hasReward;
    }

    public boolean collect() {
        restore();
        // Read, clear and persist: a second call returns false until another matching broadcast
        // arrives.
        boolean reward = hasReward;
        hasReward = false;
        persist();
        return reward;
    }

    public String getAdvertisedAppId() {
        return advertisedAppId;
    }

    private void sendRewardRequest(Context context, String advertisedId) {
        Intent intent = new Intent();
        intent.setAction(PACKAGE_CROSS_REWARD + CROSS_REWARD_ACTION);
        intent.putExtra(KEY_FROM, appId);
        intent.putExtra(KEY_TOKEN, token);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The target is the advertised package itself, with a receiver class name fixed under the
        // advertised library package.
        intent.setComponent(new ComponentName(advertisedId, PACKAGE_CROSS_REWARD + CROSS_REWARD_RECEIVER));
        context.sendBroadcast(intent);
    }

    public void rewardReceived(Intent intent) {
        // The sender must be the advertised id recorded by the last openAdvertisedApp, restored
        // from storage after a restart.
        if (intent == null || advertisedAppId == null || !advertisedAppId.equals(intent.getStringExtra(KEY_FROM))) {
            return;
        }
        String token = intent.getStringExtra(KEY_TOKEN);
        // Only the token from the latest open matches, because each open replaces it.
        if (token != null && token.equals(this.token)) {
            hasReward = true;
            persist();
        }
    }

    public Uri getGooglePlayUri(String advertisedBundleId) {
        // Example: appId "adv" and token "Ab12CdEf" give
        // referrer=utm_source%3Dadv%26token%3DAb12CdEf. This is percent-encoded so that the whole
        // pair list stays inside the single referrer parameter.
        return Uri.parse("market://details?id=" + advertisedBundleId + "&referrer=utm_source%3D" + appId + "%26" + KEY_TOKEN + "%3D" + this.token);
    }

    private void generateToken() {
        // Persisted right away, so the token survives if the process dies while the user is in the
        // other app.
        token = random(8);
        persist();
    }

    private static String random(int length) {
        SecureRandom rng = new SecureRandom();
        StringBuilder token = new StringBuilder();
        for(int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in TOKEN_CHARS, giving 62^8 possible
            // tokens.
            token.append(TOKEN_CHARS.charAt(rng.nextInt(TOKEN_CHARS.length())));
        }
        return token.toString();
    }

    private void persist() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_HAS_REWARD, hasReward);
        editor.putString(KEY_TOKEN, token);
        // The advertised id is stored under the "from" key and restored from that key.
        editor.putString(KEY_FROM, advertisedAppId);
        editor.apply();
    }

    private void restore() {
        hasReward = preferences.getBoolean(KEY_HAS_REWARD, false);
        token = preferences.getString(KEY_TOKEN, null);
        advertisedAppId = preferences.getString(KEY_FROM, null);
    }
}
