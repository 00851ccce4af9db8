/*
 * Accumulates milliseconds played across sessions and keeps the running total in private
 * SharedPreferences. Construction and startTimer mark the session start and reload the stored
 * total; stopTimer adds the elapsed session length to it and saves. totalTimePlayedMS reports the
 * stored total plus the open session while playing.
 */
package com.localytics.android

import android.content.Context
import android.content.SharedPreferences

class TopazTotalTimePlayedTracker(context: Context)
{
    companion object {
        private const val SHARED_PREF_TAG = "TopazTotalTimePlayedTracker"
        private const val TOTAL_TIMED_PLAYED_KEY = "TOTAL_TIMED_PLAYED_KEY"

        @JvmStatic
        fun getCurrentTimeInMillis() = System.currentTimeMillis()
    }

    private var storedTotalTimePlayedMS: Long = 0
    internal var startSessionMS: Long = 0
        private set

    private var isPlaying = true

    private val preferences: SharedPreferences =
            context.getSharedPreferences(SHARED_PREF_TAG, Context.MODE_PRIVATE)

    init {
        updateStartSessionDate()
    }

    internal val totalTimePlayed: Long
        get() = storedTotalTimePlayedMS

    private val currentSessionLength: Long
        get() = getCurrentTimeInMillis() - startSessionMS

    /**
     * While playing, the open session is counted live: a stored 60000 with a start 5000 ms ago
     * gives 65000.
     */
    val totalTimePlayedMS: Long
        get() = if (isPlaying)  storedTotalTimePlayedMS + currentSessionLength
                else            storedTotalTimePlayedMS

    fun startTimer() {
        updateStartSessionDate()
        isPlaying = true
    }

    fun stopTimer() {
        // Returning when already stopped keeps one session from being added twice.
        if (!isPlaying) return
        updateTotalTimePlayed()
        isPlaying = false
    }

    private fun load() {
        storedTotalTimePlayedMS = preferences.getLong(TOTAL_TIMED_PLAYED_KEY, 0)
    }

    private fun save() {
        with(preferences.edit()) {
            putLong(TOTAL_TIMED_PLAYED_KEY, storedTotalTimePlayedMS)
            // apply writes the edit in the background without waiting for it to finish.
            apply()
        }
    }

    @Synchronized
    private fun updateStartSessionDate() {
        startSessionMS = getCurrentTimeInMillis()
        load()
    }

    @Synchronized
    private fun updateTotalTimePlayed() {
        storedTotalTimePlayedMS += currentSessionLength
        save()
    }
}
