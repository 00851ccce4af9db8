package p.haeg.adnetworks

/** The SDK's initialization state as the dashboard shows it. */
internal enum class AdConfig3 { Initial, Initialized, InitializationFailed }
