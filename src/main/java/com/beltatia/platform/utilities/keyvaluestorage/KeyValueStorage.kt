/*
 * Declares a small synchronous storage contract in which every read and write except hasKey
 * returns an Outcome carrying either the value or a KeyValueStorageFailure.
 */
package com.beltatia.platform.utilities.keyvaluestorage

import com.beltatia.platform.api.Outcome

/** Small synchronous key-value storage boundary. */
interface KeyValueStorage {
    fun getString(key: String): Outcome<String?, KeyValueStorageFailure>
    fun setString(key: String, value: String): Outcome<Unit, KeyValueStorageFailure>
    /**
     * Int and Long reads take a fallback value, while String and set reads express an absent value
     * through a nullable result instead.
     */
    fun getInt(key: String, default: Int): Outcome<Int, KeyValueStorageFailure>
    fun setInt(key: String, value: Int): Outcome<Unit, KeyValueStorageFailure>
    fun getLong(key: String, default: Long): Outcome<Long, KeyValueStorageFailure>
    fun setLong(key: String, value: Long): Outcome<Unit, KeyValueStorageFailure>
    fun getStringSet(key: String): Outcome<Set<String>?, KeyValueStorageFailure>
    fun setStringSet(key: String, value: Set<String>): Outcome<Unit, KeyValueStorageFailure>
    fun hasKey(key: String): Boolean
    fun deleteKey(key: String): Outcome<Unit, KeyValueStorageFailure>
    fun clearKeys(): Outcome<Unit, KeyValueStorageFailure>
}
