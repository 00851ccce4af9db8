/*
 * Tracks whether the advertised app has earned a reward for the advertiser app, and hands it back.
 * A token arrives either through an install referrer (calledFromTracker) or through a direct
 * broadcast (requestReward). It is stored with has_reward set only if its sender matches
 * advertiserAppId and it differs from the stored token. collect clears the flag and broadcasts the
 * token to the advertiser's receiver. While the identifiers are unknown, an incoming intent is
 * saved as JSON and replayed by the next getHasReward. The identifiers and the listener are static
 * and shared by all instances.
 */
package com.eldatec.libs.crossrewards.advertised;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

class CrossRewardInteractor {
    private static final String PACKAGE_ADVERTISER = "com.eldatec.libs.crossrewards.advertiser";
    private static final String REWARD_BROADCAST_RECEIVER = ".RewardInformationBroadcastReceiver";
    private static final String ACTION_GIVE_REWARD = ".perform.GIVE_REWARD";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_FROM = "from";
    private static final String KEY_HAS_REWARD = "has_reward";
    private static final String KEY_SAVED_INTENT = "saved_intent";

    private static ICrossRewardListener listener;

    private Context context;
    private String token;
    private boolean hasReward;

    private static String appId;
    private static String advertiserAppId;
    private static String advertiserAppBundle;

    private SharedPreferences preferences;

    public CrossRewardInteractor(Context context, SharedPreferences preferences, String appId, String advertiserAppId, String advertiserAppBundle) {
        this.context = context;
        this.preferences = preferences;
        this.appId = appId;
        this.advertiserAppId = advertiserAppId;
        this.advertiserAppBundle = advertiserAppBundle;
        restore();
    }

    public void calledFromTracker(Intent intent) {
        // Without identifiers the sender cannot be checked, so the intent is stored with code 2
        // for later replay. Only one saved intent is kept, and a newer one overwrites it.
        if (advertiserAppId == null || advertiserAppBundle == null) {
            saveIntent(2, intent);
            return;
        }

        // Example: referrer "utm_source%3Dadv%26token%3DAb12" decodes to
        // "utm_source=adv&token=Ab12", which gives the map {utm_source=adv, token=Ab12}.
        HashMap<String, String> parameters = decode(intent.getStringExtra("referrer"));
        String from = parameters.get("utm_source");
        // A missing utm_source yields null, and equals then returns false, so the referrer is
        // ignored.
        if (!advertiserAppId.equals(from)) {
            return;
        }
        String newToken = parameters.get(KEY_TOKEN);
        if (!isTokenValid(newToken)) {
            return;
        }
        this.token = newToken;
        hasReward = true;
        persist();
    }

    public void requestReward(Intent intent) {
        if (advertiserAppId == null || advertiserAppBundle == null) {
            saveIntent(1, intent);
            return;
        }

        // Reloads the stored token first, so isTokenValid compares against the persisted value and
        // not a stale field.
        restore();
        if (intent == null || !advertiserAppId.equals(intent.getStringExtra(KEY_FROM))) {
            return;
        }
        String newToken = intent.getStringExtra(KEY_TOKEN);
        if (!isTokenValid(newToken)) {
            return;
        }
        this.token = newToken;
        hasReward = true;
        persist();
        // Only this direct path notifies the listener; a token taken from the referrer is stored
        // silently.
        if (listener != null) {
            listener.onRewardRequested();
        }
    }

    public boolean getHasReward() {
        // Any pending intent is replayed before the flag is read. If the identifiers are still
        // missing, the replayed call saves it again, so it is not lost.
        if (hasSavedIntent()) {
            SavedIntent savedIntent = consumeSavedIntent();
            // 1: saved by requestReward, 2: saved by calledFromTracker
            switch (savedIntent.method) {
                case 1:
                    // The rebuilt intent carries only the from, token and referrer extras, which
                    // is all that the two handlers read.
                    requestReward(savedIntent.buildFakeIntent());
                    break;
                case 2:
                    calledFromTracker(savedIntent.buildFakeIntent());
                    break;
            }
        }
        // Reloads from storage, so the result reflects whatever the replayed call persisted.
        restore();
        return hasReward;
    }

    public void collect() {
        // getHasReward may replay a pending intent and reload the token, so the reward can be
        // granted and collected in this one call.
        if (token == null || !getHasReward()) {
            return;
        }
        // The flag is cleared and persisted before sending, so a second collect does not broadcast
        // again. The token stays stored, so a resend of the same token fails isTokenValid and
        // cannot grant the reward twice.
        hasReward = false;
        persist();
        Intent intent = new Intent();
        intent.setAction(PACKAGE_ADVERTISER + ACTION_GIVE_REWARD);
        intent.putExtra(KEY_FROM, appId);
        intent.putExtra(KEY_TOKEN, token);
        // Lets the broadcast reach the advertiser app even when that app is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // An explicit component: advertiserAppBundle is the target package, and the receiver class
        // name is fixed under the advertiser package.
        intent.setComponent(new ComponentName(advertiserAppBundle, PACKAGE_ADVERTISER + REWARD_BROADCAST_RECEIVER));
        context.sendBroadcast(intent);
    }

    private boolean hasSavedIntent() {
        return preferences.contains(KEY_SAVED_INTENT);
    }

    private SavedIntent consumeSavedIntent() {
        String savedIntentString = preferences.getString(KEY_SAVED_INTENT, null);
        if (savedIntentString == null) {
            return null;
        }
        // The JSON is removed right after parsing, so each saved intent is replayed at most once.
        SavedIntent intent = new Gson().fromJson(savedIntentString, SavedIntent.class);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_SAVED_INTENT);
        editor.apply();
        return intent;
    }

    private void saveIntent(int method, Intent intent) {
        SavedIntent savedIntent = new SavedIntent();
        savedIntent.method = method;
        savedIntent.from = intent.getStringExtra(KEY_FROM);
        savedIntent.token = intent.getStringExtra(KEY_TOKEN);
        savedIntent.referrer = intent.getStringExtra("referrer");

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_SAVED_INTENT, new Gson().toJson(savedIntent));
        editor.apply();
    }

    public void setOnRewardReceivedListener(ICrossRewardListener listener) {
        // The field is static, so the last listener set on any instance receives every callback.
        this.listener = listener;
    }

    // ---- Utils ---- //

    /**
     * Checks if the possible new token is valid by comparing it to the current one.
     *
     * @param newToken Possible new token.
     * @return True if token is valid (is different from the current one).
     */
    private boolean isTokenValid(String newToken) {
        return newToken != null && !newToken.equals(token);
    }

    // ---- Serialisation ---- //

    /**
     * Persist internal values into local storage.
     */
    private void persist() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_HAS_REWARD, hasReward);
        editor.putString(KEY_TOKEN, token);
        editor.apply();
    }

    /**
     * Restore internal values from local storage.
     */
    private void restore() {
        hasReward = preferences.getBoolean(KEY_HAS_REWARD, false);
        token = preferences.getString(KEY_TOKEN, null);
    }

    /**
     * Decodes a URI parameters and returns it as a HashMap.
     *
     * @param uri Parameters to be tokenized.
     * @return Map containing tokenized parameters.
     */
    private HashMap<String, String> decode(String uri) {
        String decoded = null;
        try {
            // A null referrer skips decoding and produces an empty map, so the sender check fails.
            decoded = uri == null ? null : URLDecoder.decode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final HashMap<String, String> map = new HashMap<>();
        if (decoded == null) {
            return map;
        }
        String[] params = decoded.split("&");
        for (String param : params) {
            // Splitting at the first '=' only: "a=b=c" gives name "a" and value "b=c", and a bare
            // "flag" gives value "". A repeated name keeps its last value.
            String name = param.split("=")[0];
            String value = param.contains("=") ? param.split("=", 2)[1] : "";
            map.put(name, value);
        }
        return map;
    }

    public class SavedIntent {
        public int method;
        public String from;
        public String token;
        public String referrer;

        private SavedIntent() {}

        /**
         * No action or component is set; the intent serves only as a container for the saved
         * extras when passed back to the handlers.
         */
        public Intent buildFakeIntent() {
            Intent intent = new Intent();
            intent.putExtra(KEY_TOKEN, token);
            intent.putExtra(KEY_FROM, from);
            intent.putExtra("referrer", referrer);
            return intent;
        }
    }
}
