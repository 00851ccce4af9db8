/*
 * Lists the SDK's internal error kinds, each pairing a numeric code with the snake_case name that
 * diagnostics send. The codes fall in bands by hundreds: 1–3 for initialization, 1xx for the
 * request, 3xx for the server's answer and fill, 4xx for parsing and checking the creative, 5xx
 * for assets, 6xx for the token and 900 for anything else.
 */
package io.adn.sdk.internal.domain.error

/**
 * Internal error kinds. The six with a public counterpart keep the public code (see
 * AdException.toExternalError); value is the name sent in diagnostics.
 */
public enum class AdError(public val code: Int, public val value: String) {
    /**
     * Codes 1–3 cover SDK setup and its init API call, before any ad request is made.
     */
    SdkNotInitialized(1, "sdk_not_initialized"),
    SdkInitFailure(2, "sdk_init_failure"),
    InitApiCallFailure(3, "init_api_call_failure"),
    Timeout(101, "timeout"),
    BadRequest(102, "bad_request"),
    HttpRequestError(103, "http_request_error"),
    ServerError(302, "server_error"),
    NoFill(303, "no_fill"),
    NoFillError(304, "no_fill_error"),
    /**
     * The 4xx band covers a response that arrived but could not be used, from failed parsing to a
     * creative missing required parts.
     */
    ParseResponseError(401, "parse_response_error"),
    ProtoFieldConversionError(402, "proto_field_conversion_error"),
    PublisherSignalsParseError(403, "publisher_signals_parse_error"),
    NoCreativesError(404, "no_creatives_error"),
    NoCompanionCreativesError(405, "no_companion_creatives_error"),
    NoImpressionTrackersError(406, "no_impression_trackers_error"),
    NoClickTrackingError(407, "no_click_tracking_error"),
    /**
     * The 5xx band covers getting an asset onto the device and on screen: download, cache,
     * preload, rendering and web view load.
     */
    AssetDownloadError(501, "asset_download_error"),
    AssetCacheError(502, "asset_cache_error"),
    AssetPreloadError(503, "asset_preload_error"),
    AssetRenderingError(504, "asset_rendering_error"),
    WebviewLoadError(505, "webview_load_error"),
    TokenEncryptError(601, "token_encrypt_error"),
    InternalError(900, "internal_error"),
}
