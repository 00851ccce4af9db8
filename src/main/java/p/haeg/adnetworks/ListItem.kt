package p.haeg.adnetworks

import android.content.Context
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.adformat.AdFormat

/** The rows of a dashboard section, each drawn by SectionViewHolder with its own layout. */
sealed class ListItem {
    data class Header(val adFormat: AdFormat) : ListItem()

    data class Info(val title: UiText, val value: UiText) : ListItem()

    /** A switch: getValue reads the setting, onCheckedChange writes it. */
    class Toggle(
        val title: UiText,
        val summary: UiText,
        val getValue: () -> Boolean,
        val onCheckedChange: (Boolean) -> Unit,
    ) : ListItem()

    data class Status(val entry: AdUnitCache) : ListItem()

    data class Network(
        val displayName: String,
        val version: String,
        val adapterVersion: String,
        val interstitialLimit: String?,
        val rewardedLimit: String?,
        val status: AdapterStatus,
    ) : ListItem()

    data class Ids(val ids: List<String>) : ListItem() {
        /** One id a line; a dash while no ad unit of the format has been seen. */
        fun toDisplayText(context: Context): String = if (ids.isEmpty()) "-" else ids.joinToString("\n")
    }
}
