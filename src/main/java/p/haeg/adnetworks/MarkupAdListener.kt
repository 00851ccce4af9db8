package p.haeg.adnetworks

import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult

/**
 * The engine's listener of an ad whose content a network's inspector read (the params' data
 * adapter): what the listeners for each data type share. Each gives the ad's content as its data
 * type holds it, for the engine to evaluate; showing the ad does not wait for it.
 */
abstract class MarkupAdListener(private val adNetworkParams: AdNetworkParams) : AdListener2 {
    private val result = AdResult(AdStateResult.UNKNOWN)
    @Volatile private var displayed = false
    @Volatile private var loadedAt = 0L

    /** The ad's content as its data type holds it; null when the inspector read none. */
    abstract fun content(): String?

    override fun getAdContext(): AdNetworkParams = adNetworkParams

    override fun getAdSdk(): AdSdk = adNetworkParams.mediatorExtraData.mediatorSdk

    override fun getVerificationStatus() = VerificationStatus.DO_NOT_WAIT

    override fun getResult(): AdResult = result

    override fun onAdLoaded(adObject: Any?) {
        if (loadedAt == 0L) loadedAt = System.currentTimeMillis()
    }

    override fun onAdEvent(adObject: Any?) {
        displayed = true
    }

    override fun onAdClosed() {
        displayed = false
    }

    override fun isActive() = displayed

    override fun getDuration() = loadedAt

    /** The ad is let go of: so is what its inspector read. */
    override fun onAdRelease() {
        adNetworkParams.adAdapter?.release()
    }

    override fun onAdClicked() = Unit
    override fun onAdEnd() = Unit
    override fun onStop() = Unit
    override fun onAdStart() = Unit
    override fun onAdPause() = Unit
}
