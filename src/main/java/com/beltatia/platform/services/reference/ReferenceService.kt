package com.beltatia.platform.services.reference

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.utilities.event.EventEmitter
import com.beltatia.platform.utilities.filestorage.FileStorageFailure
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorageFailure

/**
 * Reference implementation that persists its derived state in a FileStorage component (under the
 * "state" key) and its mutable counter in a KeyValueStorage component (under the "reference.value"
 * key). Every method is synchronous and uses Outcome for recoverable failures.
 */
class ReferenceService(
    private val dependencies: ReferenceDependencies,
    private val options: ReferenceOptions = ReferenceOptions(),
) : Reference {

    private val valueChangedEmitter = EventEmitter<Int>()

    /** The tenant id, taken from the dependencies' name. */
    override val tenantId: String = dependencies.name

    /** Taken from the dependencies' name. */
    override val randomString: String = dependencies.name

    /** The fixed string, persisted in the "state" FileStorage key and created on initialize when missing. */
    override var fixedString: String = ""
        private set

    /** The record, persisted alongside [fixedString]. */
    override var record: ReferenceRecord? = null
        private set

    data class PendingEcho(val value: String, val completion: (Outcome<String, ReferenceEchoFailure>) -> Unit)

    /** Echo requests queued until [flushEchoes] is called. */
    private val pendingEchoes = mutableListOf<PendingEcho>()

    /** The persisted value, loaded at initialize. */
    override var mutableValue: Int = 0
        private set

    /** Emitted after the value changes and is persisted. */
    override val valueChanged: Event<Int>
        get() = valueChangedEmitter.event

    // Values assigned through the setters below; they are kept in memory only.
    override var intValue: Int = 0
        private set
    override var boolValue: Boolean = false
        private set
    override var longValue: Long = 0L
        private set
    override var doubleValue: Double = 0.0
        private set
    override var stringValue: String = ""
        private set
    override var floatValue: Float = 0f
        private set
    override var intArray: IntArray = IntArray(0)
        private set
    override var boolArray: BooleanArray = BooleanArray(0)
        private set
    override var longArray: LongArray = LongArray(0)
        private set
    override var floatArray: FloatArray = FloatArray(0)
        private set
    override var stringArray: List<String> = emptyList()
        private set
    override var doubleArray: DoubleArray = DoubleArray(0)
        private set

    override fun initialize(): Outcome<Unit, FileStorageFailure> {
        // The derived state is obtained from the FileStorage component under "state"; if it is missing,
        // unreadable or blank, it is created and saved.
        when (val loaded = dependencies.fileStore.load(STATE_FILE, ReferenceState::class.java)) {
            is Outcome.Success -> {
                val state = loaded.value
                // A stored state with a blank fixedString counts as missing and is replaced,
                // together with a newly generated record.
                if (state == null || state.fixedString.isBlank()) {
                    val created = ReferenceState(
                        fixedString = "reference:${dependencies.name}",
                        record = ReferenceRecord(
                            identifier = dependencies.idProvider.generateId(),
                            createdAtSeconds = dependencies.dateProvider.nowUnixSeconds,
                        ),
                    )
                    // If this save fails, initialize returns before the counter is loaded, and
                    // fixedString and record keep their previous values.
                    when (val saved = dependencies.fileStore.save(STATE_FILE, created)) {
                        is Outcome.Success -> {
                            fixedString = created.fixedString
                            record = created.record
                        }

                        is Outcome.Failure -> return saved
                    }
                } else {
                    fixedString = state.fixedString
                    record = state.record
                }
            }

            is Outcome.Failure -> {
                // A read failure is not returned; the state is derived again and overwrites
                // whatever was stored.
                ReferenceLog.w("Failed to read the saved state; deriving it again.", loaded.error.cause)
                val created = ReferenceState(
                    fixedString = "reference:${dependencies.name}",
                    record = ReferenceRecord(
                        identifier = dependencies.idProvider.generateId(),
                        createdAtSeconds = dependencies.dateProvider.nowUnixSeconds,
                    ),
                )
                when (val saved = dependencies.fileStore.save(STATE_FILE, created)) {
                    is Outcome.Success -> {
                        fixedString = created.fixedString; record = created.record
                    }

                    is Outcome.Failure -> return saved
                }
            }
        }
        // The persisted value uses the KeyValueStorage component saved at its own key.
        mutableValue = if (!dependencies.store.hasKey(VALUE_KEY)) {
            options.initialValue
        } else {
            // A failed counter read falls back to options.initialValue, so initialize never fails
            // because of the counter.
            when (val loaded = dependencies.store.getInt(VALUE_KEY, options.initialValue)) {
                is Outcome.Success -> loaded.value
                is Outcome.Failure -> {
                    ReferenceLog.w("Failed to read the persisted counter; using the initial value.", loaded.error.cause)
                    options.initialValue
                }
            }
        }
        return Outcome.Success(Unit)
    }

    /**
     * The completion is not called here; it runs only when flushEchoes is called.
     */
    override fun echo(value: String, completion: (Outcome<String, ReferenceEchoFailure>) -> Unit) {
        pendingEchoes.add(PendingEcho(value, completion))
    }

    override fun flushEchoes() {
        // Drain the queue first so a callback that calls echo again queues for the next pump.
        val work = pendingEchoes.toList()
        pendingEchoes.clear()
        for (echo in work) {
            // Empty or whitespace-only values are rejected at flush time, not when they are
            // queued.
            if (echo.value.isBlank()) {
                echo.completion(
                    Outcome.Failure(ReferenceEchoFailure("An echo needs a non-blank value.")),
                )
            } else {
                echo.completion(Outcome.Success(echo.value))
            }
        }
    }

    override fun increaseMutableValue(): Outcome<Unit, KeyValueStorageFailure> {
        // Int arithmetic wraps, so the step after Int.MAX_VALUE gives Int.MIN_VALUE.
        val next = mutableValue + 1
        // The new value is kept and emitted only after the save succeeds; on failure mutableValue
        // keeps its old value and no event is sent.
        when (val saved = dependencies.store.setInt(VALUE_KEY, next)) {
            is Outcome.Success -> {
                mutableValue = next
                valueChangedEmitter.emit(next)
                return Outcome.Success(Unit)
            }

            is Outcome.Failure -> return saved
        }
    }

    override fun clear(): Outcome<Unit, FileStorageFailure> {
        when (val deleted = dependencies.fileStore.delete(STATE_FILE)) {
            is Outcome.Success -> Unit
            is Outcome.Failure -> return deleted
        }
        // The state file is already deleted when this runs, so a failure here leaves the file gone
        // while the in-memory fields and the stored counter remain. The error is rewrapped as
        // FileStorageFailure to fit the return type.
        when (val cleared = dependencies.store.clearKeys()) {
            is Outcome.Success -> Unit
            is Outcome.Failure -> return Outcome.Failure(
                FileStorageFailure(
                    message = cleared.error.message,
                    cause = cleared.error.cause,
                ),
            )
        }
        // Fields reset only after both stores are cleared; valueChanged is not emitted for the
        // counter reset.
        fixedString = ""
        record = null
        mutableValue = options.initialValue
        return Outcome.Success(Unit)
    }

    /** Whether a state is saved in the FileStorage component. */
    override fun hasStoredState(): Boolean =
        when (val loaded = dependencies.fileStore.load(STATE_FILE, ReferenceState::class.java)) {
            is Outcome.Success -> loaded.value != null
            is Outcome.Failure -> false
        }

    /**
     * Derives a [ReferenceRecord], replaces it in memory, and saves it in the FileStorage
     * component under "state".
     * @return The new record — or recoverable error.
     */
    override fun regenerateRecord(): Outcome<ReferenceRecord, FileStorageFailure> {
        val created = ReferenceRecord(
            identifier = dependencies.idProvider.generateId(),
            createdAtSeconds = dependencies.dateProvider.nowUnixSeconds,
        )
        // The whole state is rewritten, with fixedString derived again from the name; for example,
        // the name "alpha" gives "reference:alpha".
        val state = ReferenceState(
            fixedString = "reference:${dependencies.name}",
            record = created,
        )
        // In-memory fields change only after the save succeeds; on failure the previous record
        // stays in place.
        when (val saved = dependencies.fileStore.save(STATE_FILE, state)) {
            is Outcome.Success -> {
                fixedString = state.fixedString
                record = created
                return Outcome.Success(created)
            }

            is Outcome.Failure -> return saved
        }
    }

    override fun setInt(value: Int) { intValue = value }

    override fun setBool(value: Boolean) { boolValue = value }

    override fun setLong(value: Long) { longValue = value }

    override fun setDouble(value: Double) { doubleValue = value }

    override fun setString(value: String) { stringValue = value }

    override fun setFloat(value: Float) { floatValue = value }

    /**
     * The array is kept as passed, not copied, so later writes by the caller show through
     * intArray.
     */
    override fun setIntArray(value: IntArray) { intArray = value }

    override fun setBoolArray(value: BooleanArray) { boolArray = value }

    override fun setLongArray(value: LongArray) { longArray = value }

    override fun setFloatArray(value: FloatArray) { floatArray = value }

    override fun setStringArray(value: List<String>) { stringArray = value }

    override fun setDoubleArray(value: DoubleArray) { doubleArray = value }

    private companion object {
        /** The FileStorage key where the derived state is saved. */
        const val STATE_FILE = "state"

        /** The KeyValueStorage key where the counter is persisted. */
        const val VALUE_KEY = "reference.value"
    }
}
