/*
 * One-argument function carrying a string, applied by classId: 0 returns
 * AdQualityManager.matchesInfo for an AdQualityInfo; 1 and the default append the string to a Ktor
 * HeadersBuilder, as an auth header or as Content-Encoding; 2 sets it as both content description
 * and test tag of a Compose semantics configuration.
 */
package adsmanager.core.adqualitykit

import adsmanager.core.adqualitykit.models.AdQualityInfo
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

class AdQualityManagerStringFunction(
    @JvmField val value: String,
    // Selects which of the merged lambda bodies runs.
    @JvmField val classId: Int
) : Function1<Any?, Any?> {

    /**
     * An argument of the wrong type for the chosen branch throws ClassCastException.
     */
    override fun invoke(obj: Any?): Any? {
        val s = value
        when (classId) {
            0 -> return AdQualityManager.matchesInfo(s, obj as AdQualityInfo?)
            1 -> (obj as HeadersBuilder).append("X-Sentry-Auth", s)
            2 -> {
                val configuration = obj as SemanticsConfiguration
                configuration.contentDescription = s
                configuration.testTag = s
            }
            else -> {
                val headers = obj as HeadersBuilder
                HttpHeaders.UnsafeHeadersList
                headers.append("Content-Encoding", s)
            }
        }
        // Every branch except 0 returns Unit.
        return Unit
    }
}
