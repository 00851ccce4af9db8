package io.bidmachine;

import android.content.SharedPreferences;

/**
 * Hears a change of the shared preferences that a PreferenceChangeListener watches.
 */
public interface PreferenceDelegate {
    void onPrefChanged(SharedPreferences preferences, String key);
}
