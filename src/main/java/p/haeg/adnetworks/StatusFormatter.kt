/*
 * Turns an AdSdk name and an adapter's state into dashboard text and a platform colour. Neither
 * when has an else branch, so each must name every AdapterStatus value.
 */
package p.haeg.adnetworks

import android.content.Context
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import java.util.Locale

/** The words and colours the dashboard shows for a network and its adapter's state. */
internal object StatusFormatter {
    /**
     * Lower-cases the whole name, then capitalises its first letter: MAX becomes Max, LEVELPLAY
     * becomes Levelplay.
     */
    fun format(adSdk: AdSdk): String =
        adSdk.name.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) }

    fun label(status: AdapterStatus, context: Context): String = when (status) {
        AdapterStatus.COMPLETE -> "complete"
        AdapterStatus.VERSION_MISMATCH -> "version mismatch"
    }

    fun color(status: AdapterStatus, context: Context): Int = context.getColor(
        when (status) {
            AdapterStatus.COMPLETE -> android.R.color.holo_green_dark
            AdapterStatus.VERSION_MISMATCH -> android.R.color.holo_red_dark
        }
    )
}
