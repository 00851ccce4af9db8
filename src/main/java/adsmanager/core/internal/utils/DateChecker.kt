package adsmanager.core.internal.utils

import android.content.Context
import android.content.SharedPreferences

import java.util.Calendar

import kotlin.math.ceil

internal object DateChecker {
    private const val PREFS_NAME = "WildAds_Preferences"
    private const val KEY_LAST_REFRESH_DAY = "WildAds_LastDailyRefreshDay"

    /**
     * lateinit: any use before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences

    fun initialize(context: Context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    private val currentDayIdentifier: Int
        get() {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12.
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // year*10000 + month*100 + day gives a yyyymmdd number, so numeric order matches
            // calendar order.
            return year * 10000 + month * 100 + day
        }

    private val lastRefreshDay: Int
        get() = sharedPreferences.getInt(KEY_LAST_REFRESH_DAY, 0)

    private fun saveCurrentDayAsLastRefresh() {
        val currentDayId = currentDayIdentifier
        sharedPreferences.edit().putInt(KEY_LAST_REFRESH_DAY, currentDayId).apply()
    }

    /**
     * Checks if it is a new day since the last check.
     * Returns true and saves the current date if it is a new day;
     * otherwise, returns false.
     */
    fun checkIsNewDay(): Boolean {
        val currentDay = currentDayIdentifier
        val lastDay = lastRefreshDay

        // Strict comparison: with nothing stored, the default 0 makes the first call true. If the
        // clock moves backwards, the result stays false until the stored day is passed.
        if (currentDay > lastDay) {
            saveCurrentDayAsLastRefresh()
            return true
        }
        return false
    }

    /**
     * Calculates the number of seconds remaining until midnight (00:00) of the next day.
     *
     * Returns the delay in seconds as an integer.
     */
    val secondsUntilNewDay: Int
        get() {
            val calendar = Calendar.getInstance()
            val currentMillis = System.currentTimeMillis()

            // Set the calendar to 00:00:00.000 of the current day
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val startOfToday = calendar.timeInMillis

            // Advance to the next day: 00:00:00.000 "tomorrow"
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            val startOfTomorrow = calendar.timeInMillis

            // Sanity fallback in case startOfTomorrow somehow fails to advance.
            if (startOfTomorrow <= startOfToday) {
                // One full day: 86400 seconds.
                return 24 * 60 * 60
            }

            val delayMillis = startOfTomorrow - currentMillis
            // Rounds up so the delay never ends before midnight; 1500 ms left gives 2 seconds.
            return ceil(delayMillis / 1000.0).toInt()
        }
}
