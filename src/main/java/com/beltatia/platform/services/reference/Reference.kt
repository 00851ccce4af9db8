/*
 * Declares the reference service's surface. State set up by initialize is cleared by clear and
 * checked with hasStoredState, and regenerateRecord replaces the record. The counter is raised
 * through increaseMutableValue, echoes complete through callbacks, and each value and array type
 * has a getter and setter pair.
 */
package com.beltatia.platform.services.reference

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.utilities.filestorage.FileStorageFailure
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorageFailure

/**
 * The reference service: persisted state, a persisted counter, queued echoes and plain values of
 * every type that crosses the Unity bridge.
 */
interface Reference {
    val tenantId: String
    val randomString: String
    val fixedString: String
    val record: ReferenceRecord?
    val mutableValue: Int
    val valueChanged: Event<Int>
    val intValue: Int
    val boolValue: Boolean
    val longValue: Long
    val doubleValue: Double
    val stringValue: String
    val floatValue: Float
    val intArray: IntArray
    val boolArray: BooleanArray
    val longArray: LongArray
    val floatArray: FloatArray
    val stringArray: List<String>
    val doubleArray: DoubleArray

    /**
     * Failures come back as a FileStorageFailure outcome rather than as an exception.
     */
    fun initialize(): Outcome<Unit, FileStorageFailure>

    /**
     * The result arrives only through completion, possibly later, because echoes are queued until
     * flushEchoes.
     */
    fun echo(value: String, completion: (Outcome<String, ReferenceEchoFailure>) -> Unit)

    fun flushEchoes()

    /**
     * This is the only call that fails with a KeyValueStorageFailure; the state calls report file
     * storage failures.
     */
    fun increaseMutableValue(): Outcome<Unit, KeyValueStorageFailure>

    fun clear(): Outcome<Unit, FileStorageFailure>

    fun hasStoredState(): Boolean

    /**
     * On success the outcome carries the new record itself.
     */
    fun regenerateRecord(): Outcome<ReferenceRecord, FileStorageFailure>

    fun setInt(value: Int)
    fun setBool(value: Boolean)
    fun setLong(value: Long)
    fun setDouble(value: Double)
    fun setString(value: String)
    fun setFloat(value: Float)
    fun setIntArray(value: IntArray)
    fun setBoolArray(value: BooleanArray)
    fun setLongArray(value: LongArray)
    fun setFloatArray(value: FloatArray)
    fun setStringArray(value: List<String>)
    fun setDoubleArray(value: DoubleArray)
}
