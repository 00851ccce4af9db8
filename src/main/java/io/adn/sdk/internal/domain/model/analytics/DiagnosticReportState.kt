package io.adn.sdk.internal.domain.model.analytics

/** Which of a diagnostic event's reports went out. */
internal enum class DiagnosticReportState {
    None,
}
