/*
 * Keeps a NotificationState as JSON in a private app file and caches the loaded state in memory.
 * load returns the cached instance and reads the file only while that cache is null. save
 * serializes on AsyncTask's serial executor, so writes run off the calling thread in call order;
 * it does not touch the cache. A missing or unreadable file, or JSON that parses to null, yields a
 * new NotificationState, and errors are logged, not thrown.
 */
package com.eldatec.libs.notifications

import android.content.Context
import android.os.AsyncTask

import com.eldatec.libs.core.Logger

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object NotificationStatePersistence {
    private const val NOTIFICATION_STATE_FILE = "NotificationState.txt"

    @JvmStatic
    fun save(context: Context, notificationState: NotificationState?) {
        // The serial executor runs queued saves one at a time in submission order, so the last
        // save wins; the state is serialized when the task runs, not when save is called.
        AsyncTask.SERIAL_EXECUTOR.execute {
            try {
                // Transform state into serializable string
                val serializedState = NotificationManager.GSON.toJson(notificationState)

                // Create writer
                val outputStreamWriter = OutputStreamWriter(context.openFileOutput(NOTIFICATION_STATE_FILE, Context.MODE_PRIVATE))

                // write state, then close the writer
                outputStreamWriter.use { it.write(serializedState) }
            } catch (e: Exception) {
                Logger.warn(NotificationStatePersistence::class.java, e)
            }
        }
    }

    @JvmStatic
    fun load(context: Context): NotificationState {
        var current = instance
        if(current == null) {
            current = loadFromPersistence(context)
            instance = current
        }

        return current
    }

    /**
     * Internal, so code in the module can replace or clear the cache; setting it to null makes the
     * next load read the file again.
     */
    internal var instance: NotificationState? = null

    private fun loadFromPersistence(context: Context): NotificationState {
        try {
            val inputStream = context.openFileInput(NOTIFICATION_STATE_FILE)

            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                val stringBuilder = StringBuilder()
                var receiveString: String? = ""

                // Every line is prefixed with a newline, so the text starts with "\n"; JSON
                // parsing ignores that leading whitespace.
                while (bufferedReader.readLine().also { receiveString = it } != null) {
                    stringBuilder.append("\n").append(receiveString)
                }

                inputStream.close()

                val serializedState: String = stringBuilder.toString()

                val notificationState = NotificationManager.GSON.fromJson(serializedState, NotificationState::class.java)

                // Gson returns null for empty input such as an empty file, hence the default
                // state.
                return notificationState ?: NotificationState()
            }
        } catch (e: Exception) {
            Logger.warn(NotificationStatePersistence::class.java, e)
        }

        // Reached when openFileInput throws because the file does not exist yet, or when reading
        // or parsing fails.
        return NotificationState()
    }
}
