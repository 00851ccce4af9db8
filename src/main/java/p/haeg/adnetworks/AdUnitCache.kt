/*
 * Each constant pairs a dashboard stage (initialization, impression or time limit) with its status
 * text and a platform presence icon. Waiting states use the away icon and done states the online
 * icon. AdFormatState names the same enum.
 */
package p.haeg.adnetworks

import androidx.annotation.DrawableRes

/** The states a mediation format goes through on the dashboard: initialization, impression, time limit. */
enum class AdUnitCache(val label: UiText, val value: UiText, @DrawableRes val iconRes: Int) {
    WAITING_INIT(UiText.DynamicString("Initialization"), UiText.DynamicString("waiting"), android.R.drawable.presence_away),
    SUCCESS_INIT(UiText.DynamicString("Initialization"), UiText.DynamicString("done"), android.R.drawable.presence_online),
    WAITING_IMPRESSION(UiText.DynamicString("Impression"), UiText.DynamicString("waiting"), android.R.drawable.presence_away),
    SUCCESS_IMPRESSION(UiText.DynamicString("Impression"), UiText.DynamicString("done"), android.R.drawable.presence_online),
    WAITING_TIME_LIMIT(UiText.DynamicString("Time limit"), UiText.DynamicString("waiting"), android.R.drawable.presence_away),
    SUCCESS_TIME_LIMIT(UiText.DynamicString("Time limit"), UiText.DynamicString("done"), android.R.drawable.presence_online),
    /**
     * The time limit is the only stage that can fail, and this is the only state with the busy
     * icon.
     */
    FAILURE_TIME_LIMIT(UiText.DynamicString("Time limit"), UiText.DynamicString("failed"), android.R.drawable.presence_busy),
}

/** The name AdUnitRegistry gives a format's state. */
typealias AdFormatState = AdUnitCache
