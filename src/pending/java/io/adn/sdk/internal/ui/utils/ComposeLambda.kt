/*
 * Binds a fixed text to a one-argument function whose effect on its argument is chosen by classId.
 */
package io.adn.sdk.internal.ui.utils

import adsmanager.core.adqualitykit.AdQualityManager
import adsmanager.core.adqualitykit.models.AdQualityInfo

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

private class ComposeLambda(
    private val text: String,
    private val classId: Int,
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        // p1 is cast to the type each case expects, so a mismatched argument throws
        // ClassCastException.
        when (classId) {
            0 -> (p1 as SemanticsConfiguration).contentDescription = text
            // Cases 0 and 3 set semantics (3 also sets the test tag), 1 reports to
            // AdQualityManager, and 2 and every other value append an HTTP header.
            1 -> AdQualityManager.viewsLifecycleClient(text, p1 as AdQualityInfo)
            2 -> (p1 as HeadersBuilder).append("X-Sentry-Auth", text)
            3 -> with(p1 as SemanticsConfiguration) {
                contentDescription = text
                testTag = text
            }
            else -> (p1 as HeadersBuilder).append(HttpHeaders.ContentEncoding, text)
        }
    }
}
