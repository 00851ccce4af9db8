package com.eldatec.libs.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Module used to set the global player ID.
 *
 * You must initialize this module before calling {@link #getInstance()}.
 */
public final class PlayerInfo {

    /**
     * Preferences key under which the encrypted player ID is stored.
     */
    private static final String ID_KEY = "UeiL8cofLfZBl105Pezn";

    /**
     * Set by the constructor itself, so init needs no assignment here.
     */
    public static PlayerInfo sInstance;

    private SharedPreferences mPreferences;
    private Set<PlayerInfoListener> mListeners;
    private String mId;

    private PlayerInfo(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value goes through Encoder; a decryption failure throws out of init.
        mId = read(ID_KEY);
        mListeners = new HashSet<>();
        sInstance = this;
    }

    public static PlayerInfo getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("You must init the player info module before calling this method. Start by calling PlayerInfo.init(context).");
        }
        return sInstance;
    }

    /**
     * Initialize this module, or return the existing instance.
     *
     * @param context The app context.
     * @return This module's instance.
     */
    public static synchronized PlayerInfo init(Context context) {
        // Synchronized so racing first calls build a single instance; contexts passed later are
        // ignored.
        return sInstance == null ? new PlayerInfo(context) : sInstance;
    }

    private String read(String key) {
        String value = mPreferences.getString(key, null);
        if (value != null) {
            value = Encoder.decrypt(value);
        }
        return value;
    }

    private void save(String key, String value) {
        // apply() writes asynchronously; mId has already been updated, so getId reflects the
        // change at once.
        mPreferences.edit().putString(key, Encoder.encrypt(value)).apply();
    }

    /**
     * Add a new listener.
     */
    public void addListener(PlayerInfoListener listener) {
        if (listener == null) {
            Logger.log(this, "Tried to add a null listener to PlayerInfo");
            return;
        }
        mListeners.add(listener);
    }

    public String getId() {
        return mId;
    }

    /**
     * Remove an existing listener
     */
    public boolean removeListener(PlayerInfoListener listener) {
        if (!mListeners.contains(listener)) {
            return false;
        }
        mListeners.remove(listener);
        return true;
    }

    /**
     * Set a new player id.
     *
     * @param id Your newly set player's ID.
     */
    public void setId(String id) {
        // Null, empty or unchanged IDs are ignored: nothing is saved and no listener is called.
        if (id == null || id.isEmpty() || id.equals(mId)) {
            return;
        }

        mId = id;
        save(ID_KEY, id);

        // Listeners run synchronously on the caller's thread, in no set order since the set is a
        // HashSet.
        for (PlayerInfoListener listner : new HashSet<>(mListeners)) {
            listner.onIdHasChanged(id);
        }
    }

    /**
     * Define the interface which handles player ID changed events.
     */
    public interface PlayerInfoListener {
        void onIdHasChanged(String newId);
    }
}
