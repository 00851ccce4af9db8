package adsmanager.core.analytics

/** An event of a content request: its parameters are the request's. */
internal interface IContentRequestEvent : IAnalyticsEvent {
    val common: ContentRequest

    override val parameters: Map<String, String> get() = common.dictionary
}
