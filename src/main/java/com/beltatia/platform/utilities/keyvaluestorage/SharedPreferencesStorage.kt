/*
 * Adapts SharedPreferences to KeyValueStorage: reads call the matching typed getter and turn a
 * type mismatch into a Failure, while every write, delete and clear goes through commit, which
 * applies one editor synchronously and maps its boolean result to an Outcome.
 */
package com.beltatia.platform.utilities.keyvaluestorage

import android.content.SharedPreferences

import com.beltatia.platform.api.Outcome

/** [KeyValueStorage] backed by Android SharedPreferences. */
class SharedPreferencesStorage(private val preferences: SharedPreferences) : KeyValueStorage {
    /**
     * SharedPreferences throws ClassCastException when the key holds another type, for example an
     * Int stored under a key read here as a String; an absent key yields Success(null).
     */
    override fun getString(key: String): Outcome<String?, KeyValueStorageFailure> = try {
        Outcome.Success(preferences.getString(key, null))
    } catch (e: ClassCastException) {
        Outcome.Failure(KeyValueStorageFailure("The value at $key is not a String.", e))
    }

    override fun setString(key: String, value: String): Outcome<Unit, KeyValueStorageFailure> =
        commit { putString(key, value) }

    override fun getInt(key: String, default: Int): Outcome<Int, KeyValueStorageFailure> = try {
        Outcome.Success(preferences.getInt(key, default))
    } catch (e: ClassCastException) {
        Outcome.Failure(KeyValueStorageFailure("The value at $key is not an Int.", e))
    }

    override fun setInt(key: String, value: Int): Outcome<Unit, KeyValueStorageFailure> =
        commit { putInt(key, value) }

    override fun getLong(key: String, default: Long): Outcome<Long, KeyValueStorageFailure> = try {
        Outcome.Success(preferences.getLong(key, default))
    } catch (e: ClassCastException) {
        Outcome.Failure(KeyValueStorageFailure("The value at $key is not a Long.", e))
    }

    override fun setLong(key: String, value: Long): Outcome<Unit, KeyValueStorageFailure> =
        commit { putLong(key, value) }

    override fun getStringSet(key: String): Outcome<Set<String>?, KeyValueStorageFailure> = try {
        // toSet builds a separate set, so callers never hold the instance SharedPreferences owns;
        // an absent key stays null.
        Outcome.Success(preferences.getStringSet(key, null)?.toSet())
    } catch (e: ClassCastException) {
        Outcome.Failure(KeyValueStorageFailure("The value at $key is not a String set.", e))
    }

    override fun setStringSet(key: String, value: Set<String>): Outcome<Unit, KeyValueStorageFailure> =
        commit { putStringSet(key, value) }

    override fun hasKey(key: String): Boolean = preferences.contains(key)

    override fun deleteKey(key: String): Outcome<Unit, KeyValueStorageFailure> =
        commit { remove(key) }

    override fun clearKeys(): Outcome<Unit, KeyValueStorageFailure> = commit { clear() }

    /**
     * Each call opens a fresh editor, applies all edits to it and commits them together; commit
     * blocks until written and returns false on failure, which becomes a Failure with no cause.
     */
    private fun commit(edits: SharedPreferences.Editor.() -> Unit): Outcome<Unit, KeyValueStorageFailure> {
        val editor = preferences.edit()
        editor.edits()
        return if (editor.commit()) {
            Outcome.Success(Unit)
        } else {
            Outcome.Failure(KeyValueStorageFailure("Failed to commit the change to SharedPreferences."))
        }
    }
}
