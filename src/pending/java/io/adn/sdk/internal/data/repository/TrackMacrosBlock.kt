/*
 * Substitutes macros into a tracking url and sends it; if substitution throws, reports instead.
 */
package io.adn.sdk.internal.data.repository

internal class TrackMacrosBlock(private val impl: AdTrackerSenderImpl, private val url: String, private val macros: Map<String, String>) {
    suspend operator fun invoke() {
        runCatching {
            // Key id with value 7 turns a/[id] into a/7.
            var processedUrl = url

            // Заменяем дополнительные макросы
            macros.forEach { (key, value) ->
                processedUrl = processedUrl.replace("[$key]", value)
            }
            AdTrackerSenderImpl.substituteBasicMacroses(processedUrl)
        }.onFailure {
            // Failure reports the original url; nothing is sent.
            impl.reportError(url, it)
        }.getOrNull()?.let {
            impl.sendTracker(it)
        }
    }
}
