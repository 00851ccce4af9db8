/*
 * Wraps one private SharedPreferences file and a files subdirectory in a process-wide singleton,
 * with typed getters and setters plus JSON-encoded boolean maps and model lists. initialize must
 * run first: it builds the instance through Builder and creates the DbManager that getHelper
 * returns, and getInstance and getHelper throw until then. The preferences, the single reused
 * editor and the directory path live in the companion and are set by the instance's init block.
 * Most writes apply asynchronously, while putStringSync and putStringSafely commit.
 */
package p.haeg.adnetworks

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import p.haeg.banner.DbManager

class LocalStore @SuppressLint("CommitPrefEdits") constructor(context: Context) {
    private fun putStringNow(key: String, value: String?) {
        putStringSync(key, value)
    }

    fun putStringAsync(key: String, value: String?) {
        editor.putString(key, value).apply()
    }

    fun putStringSync(key: String, value: String?) {
        editor.putString(key, value).commit()
    }

    // On the main thread the commit is moved to a background task.
    fun putStringSafely(key: String, value: String) {
        val runnable = Runnable { putStringNow(key, value) }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The 1 ms delay hands the blocking commit to the executor. Off the main thread the
            // commit runs inline, and the caller waits for the disk write.
            AdExecutorProvider.getInstance().schedule(AdAsyncTask(runnable), 1, TimeUnit.MILLISECONDS)
        } else {
            putStringSync(key, value)
        }
    }

    fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    fun remove(key: String) {
        editor.remove(key).apply()
    }

    fun putInt(key: String, value: Int) {
        editor.putInt(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        editor.putLong(key, value).apply()
    }

    fun getString(key: String, default: String?): String? {
        return prefs.getString(key, default)
    }

    fun putBooleanMap(key: String, value: Map<String, Boolean>) {
        // The map is stored as a JSON object string. getBooleanMap passes null to JsonConverter
        // when the key is absent.
        putStringAsync(key, JSONObject(value).toString())
    }

    fun getBooleanMap(key: String): Map<String, Boolean> {
        return JsonConverter.toBooleanMap(prefs.getString(key, null))
    }

    fun <I : Model> putList(key: String, list: ModelList<I>) {
        try {
            putStringAsync(key, ModelSerializer.toJsonArray(list).toString())
        } catch (e: RuntimeException) {
            ErrorLogger.log(e)
        }
    }

    fun putDouble(key: String, value: Double?) {
        // The value is narrowed to a float, and null becomes 0f, so read it back with getFloat.
        // For example, 0.1 comes back as the nearest float, not the exact double.
        editor.putFloat(key, value?.toFloat() ?: 0f).apply()
    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        return prefs.getBoolean(key, default)
    }

    fun getInt(key: String, default: Int): Int {
        return prefs.getInt(key, default)
    }

    fun getFloat(key: String, default: Float): Float {
        return prefs.getFloat(key, default)
    }

    fun getLong(key: String, default: Long): Long {
        return prefs.getLong(key, default)
    }

    fun removeAll(vararg keys: String) {
        // With no keys, nothing is staged and no apply happens.
        if (keys.size < 1) return
        for (key in keys) {
            editor.remove(key)
        }
        // A single apply writes all the staged removals together.
        editor.apply()
    }

    fun <T> getList(key: String, block: (JSONObject) -> T): ModelList<T> {
        val list = ModelList<T>()
        // A missing key yields an empty list. Malformed JSON is logged and reported instead of
        // thrown.
        val json = prefs.getString(key, null) ?: return list
        try {
            val jsonArray = JSONArray(json)
            JsonConverter.addDecodedItems(jsonArray, list, block)
        } catch (e: JSONException) {
            ErrorLogger.log(e)
            AnalyticsReporter2.report(LogCategory.DEBUG, ClassAvailability.getStackTraceString(e))
        }
        return list
    }

    operator fun contains(key: String): Boolean {
        return prefs.contains(key)
    }

    fun saveFileAndRecord(fileName: String, value: String, key: String?, lastUpdateKey: String?) {
        if (FileUtils.write(filesDir, value, fileName)) {
            // The flags are set only when the write reports success, and then both keys must be
            // non-null or the !! throws.
            putBoolean(key!!, true)
            putLong(lastUpdateKey!!, System.currentTimeMillis())
        }
    }

    fun readFile(fileName: String, key: String): String {
        var content = ""
        try {
            content = FileUtils.read(filesDir, fileName)
        } catch (e: Exception) {
            // The corruption report is sent only if the flag under key was recorded as true. Any
            // read failure returns an empty string.
            if (getBoolean(key, false)) {
                AnalyticsReporter2.report(
                    LogCategory.FILE_CORRUPTED,
                    "Couldn't read local file: '" + filesDir + "/" + fileName + "'\n" + e.message
                )
            }
            ErrorLogger.log(e)
        }
        return content
    }

    init {
        prefs = context.getSharedPreferences("com_geoedge_storage", Context.MODE_PRIVATE)
        // This one editor is shared by every write, so each apply or commit also flushes whatever
        // other calls have staged on it.
        editor = prefs.edit()
        filesDir = context.filesDir.toString() + "/" + "GEFiles"
    }

    companion object {
        private var instance: LocalStore? = null
        private lateinit var prefs: SharedPreferences
        private lateinit var editor: SharedPreferences.Editor
        private lateinit var filesDir: String
        private var helper: DbManager? = null

        @JvmStatic
        fun initialize(context: Context): LocalStore {
            // Only the first call builds anything. Later calls ignore their context and return the
            // existing instance.
            if (instance == null) {
                instance = LocalStore.Builder(context).build()
                helper = DbManager.create(context)
            }
            return instance!!
        }

        @JvmStatic
        fun getInstance(): LocalStore {
            return instance!!
        }

        @JvmStatic
        fun getHelper(): DbManager {
            return helper!!
        }
    }

    class Builder(context: Context?) {
        val contextRef: WeakReference<Context?>

        init {
            if (context == null) throw IllegalArgumentException("Context must not be null.")
            // The application context is held weakly, and build throws if it has been collected.
            contextRef = WeakReference<Context?>(context.getApplicationContext())
        }

        fun build(): LocalStore {
            return LocalStore(contextRef.get()!!)
        }
    }
}
