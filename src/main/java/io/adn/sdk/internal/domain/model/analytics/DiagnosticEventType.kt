/*
 * Lists the kinds of diagnostic event, each carrying the base name of the event it reports.
 */
package io.adn.sdk.internal.domain.model.analytics

/**
 * Kinds of diagnostic events; value is the event name sent (suffixed e.g. "_start"/"_success").
 */
internal enum class DiagnosticEventType(val value: String) {
    AdRequest("ad_request"),
    AdLoading("ad_loading"),
    AdReadyForInteraction("ad_ready_for_interaction"),
    AdShow("ad_show"),
    AdClick("ad_click"),
    AdDestroyed("ad_destroyed"),
    AdTokenGeneration("ad_token_generation"),
    /**
     * The scene events come under one ad, so one ad can report several SceneLoading and SceneShow
     * events.
     */
    SceneLoading("scene_loading"),
    SceneShow("scene_show"),
    SceneSkipped("scene_skipped"),
    /**
     * The entries from here on cover SDK services (OM SDK setup, script downloads, privacy and the
     * signals stream) rather than a single ad's steps.
     */
    OmidInit("omid_init"),
    OmidScriptDownload("omid_script_download"),
    OmidSession("omid_session"),
    PlayableTrackingScriptDownload("playable_tracking_script_download"),
    PrivacyInit("privacy_init"),
    PublisherSignalsStream("publisher_signals_stream"),
}
