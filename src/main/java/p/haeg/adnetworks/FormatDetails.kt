package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** An ad's format as its mediator handed it. Written from its callers (MediatorExtraData, BannerAdWrapper). */
class FormatDetails(val adFormat: AdFormat, val mediatorSdk: AdSdk)
