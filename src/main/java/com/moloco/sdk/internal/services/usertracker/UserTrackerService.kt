package com.moloco.sdk.internal.services.usertracker

import android.content.SharedPreferences

/** The publisher-set user tracker id, kept in the SDK's preferences (moloco_sdk_preferences). */
internal class UserTrackerService(private val preferences: SharedPreferences) {
    fun getUserTrackerId(): String? = preferences.getString(KEY_USER_TRACKER_ID, null)

    private companion object {
        const val KEY_USER_TRACKER_ID = "user_tracker_id"
    }
}
