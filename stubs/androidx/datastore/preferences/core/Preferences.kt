/*
 * Stand-in for androidx.datastore:datastore-preferences-core (Google's repository only): only the names the
 * project calls, as it calls them (the key factories under the names booleanKey, intKey, longKey, stringKey).
 * A preferences store is one file of typed values that every update rewrites whole.
 */
package androidx.datastore.preferences.core

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File

abstract class Preferences internal constructor() {
    class Key<T> internal constructor(val name: String, internal val type: Char) {
        /**
         * Keys here are equal only when both name and type match, so booleanKey("x") and
         * intKey("x") are two separate entries, whereas in datastore-preferences-core a key's
         * equality and hash rest on its name alone.
         */
        override fun equals(other: Any?): Boolean = other is Key<*> && other.name == name && other.type == type
        override fun hashCode(): Int = name.hashCode() * 31 + type.hashCode()
        override fun toString(): String = name
    }

    abstract fun asMap(): Map<Key<*>, Any>

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: Key<T>): T? = asMap()[key] as T?

    fun toMutablePreferences(): MutablePreferences = MutablePreferences(LinkedHashMap(asMap()))
}

class MutablePreferences internal constructor(private val values: MutableMap<Key<*>, Any>) : Preferences() {
    override fun asMap(): Map<Key<*>, Any> = values.toMap()

    operator fun <T> set(key: Key<T>, value: T) {
        values[key] = value as Any
    }

    fun remove(key: Key<*>) {
        values.remove(key)
    }
}

fun emptyPreferences(): Preferences = MutablePreferences(LinkedHashMap())

fun booleanKey(name: String): Preferences.Key<Boolean> = Preferences.Key(name, 'b')
fun intKey(name: String): Preferences.Key<Int> = Preferences.Key(name, 'i')
fun longKey(name: String): Preferences.Key<Long> = Preferences.Key(name, 'l')
fun stringKey(name: String): Preferences.Key<String> = Preferences.Key(name, 's')

suspend fun DataStore<Preferences>.edit(transform: suspend (MutablePreferences) -> Unit): Preferences =
    updateData { it.toMutablePreferences().also { mutable -> transform(mutable) } }

object PreferenceDataStoreFactory {
    /**
     * The scope is ignored and the file's extension is not checked here; the library runs the
     * store's work in that scope and throws IllegalStateException unless the file ends in
     * .preferences_pb.
     */
    fun create(
        migrations: List<DataMigration<Preferences>> = listOf(),
        scope: CoroutineScope,
        produceFile: () -> File,
    ): DataStore<Preferences> = FilePreferencesStore(migrations, produceFile)
}

/** Reads the file once (running the migrations first), then keeps it in step with every update. */
private class FilePreferencesStore(
    private val migrations: List<DataMigration<Preferences>>,
    private val produceFile: () -> File,
) : DataStore<Preferences> {
    private val mutex = Mutex()
    private var current: Preferences? = null

    /**
     * This flow emits the loaded preferences once and completes, whereas the library's data flow
     * stays open and emits again after each update.
     */
    override val data: Flow<Preferences> = flow { emit(mutex.withLock { loaded() }) }

    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences =
        mutex.withLock { transform(loaded()).also { write(it); current = it } }

    private suspend fun loaded(): Preferences {
        current?.let { return it }
        var preferences = read()
        for (migration in migrations) {
            if (migration.shouldMigrate(preferences)) {
                preferences = migration.migrate(preferences)
                write(preferences)
                migration.cleanUp()
            }
        }
        return preferences.also { current = it }
    }

    private fun read(): Preferences {
        val file = produceFile()
        val values = LinkedHashMap<Preferences.Key<*>, Any>()
        if (file.exists()) {
            DataInputStream(file.inputStream().buffered()).use { input ->
                repeat(input.readInt()) {
                    val type = input.readChar()
                    val name = input.readUTF()
                    values[Preferences.Key<Any>(name, type)] = when (type) {
                        'b' -> input.readBoolean()
                        'i' -> input.readInt()
                        'l' -> input.readLong()
                        else -> input.readUTF()
                    }
                }
            }
        }
        return MutablePreferences(values)
    }

    private fun write(preferences: Preferences) {
        val file = produceFile()
        file.parentFile?.mkdirs()
        DataOutputStream(file.outputStream().buffered()).use { output ->
            val values = preferences.asMap()
            output.writeInt(values.size)
            for ((key, value) in values) {
                output.writeChar(key.type.code)
                output.writeUTF(key.name)
                when (value) {
                    is Boolean -> output.writeBoolean(value)
                    is Int -> output.writeInt(value)
                    is Long -> output.writeLong(value)
                    else -> output.writeUTF(value.toString())
                }
            }
        }
    }
}
