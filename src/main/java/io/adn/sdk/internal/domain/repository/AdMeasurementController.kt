package io.adn.sdk.internal.domain.repository

import android.view.View
import com.iab.omid.library.voodooio.adsession.AdEvents
import com.iab.omid.library.voodooio.adsession.AdSession
import com.iab.omid.library.voodooio.adsession.AdSessionConfiguration
import com.iab.omid.library.voodooio.adsession.AdSessionContext
import com.iab.omid.library.voodooio.adsession.CreativeType
import com.iab.omid.library.voodooio.adsession.ImpressionType
import com.iab.omid.library.voodooio.adsession.Owner
import com.iab.omid.library.voodooio.adsession.Partner
import com.iab.omid.library.voodooio.adsession.VerificationScriptResource
import com.iab.omid.library.voodooio.adsession.media.MediaEvents
import io.adn.sdk.internal.data.repository.RemoteJsScriptRepositoryImpl
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementVerificationResource
import io.adn.sdk.internal.thirdparty.omsdk.model.NativeDisplayAdSessionWithEvents
import io.adn.sdk.internal.thirdparty.omsdk.model.QuartileEvent
import io.adn.sdk.internal.thirdparty.omsdk.model.VideoAdSessionWithEvents
import io.ktor.http.toAdException
import java.net.URL

/**
 * A native ad's Open Measurement session (written from its callers, the native media view models; the
 * grab-bag MultiRoleHandler holds it as its role 20): made on the OM SDK script of [jsRepository] with the
 * ad's verification scripts when the media is first attached, a video session for video media and a native
 * display session otherwise. Without a session every call does nothing; session failures are reported, never
 * thrown.
 */
internal class AdMeasurementController(
    private val jsRepository: RemoteJsScriptRepositoryImpl,
    private val verificationResources: List<AdMeasurementVerificationResource>,
    private val diagnosticReporter: DiagnosticReporter,
) {
    /** The open session: a [NativeDisplayAdSessionWithEvents] or a [VideoAdSessionWithEvents], null when none. */
    var session: Any? = null

    /** The video's playback milestones already reported. */
    val remainingMessages = LinkedHashSet<QuartileEvent>()

    private val adSession: AdSession?
        get() = (session as? NativeDisplayAdSessionWithEvents)?.adSession ?: (session as? VideoAdSessionWithEvents)?.adSession

    private val adEvents: AdEvents?
        get() = (session as? NativeDisplayAdSessionWithEvents)?.adEvents ?: (session as? VideoAdSessionWithEvents)?.adEvents

    /** Makes the session for media of [impressionType] ("image" or "video"); a failure is reported under that type. */
    fun createAdSession(impressionType: String) {
        runCatching {
            val video = impressionType == "video"
            val context = AdSessionContext.createNativeAdSessionContext(
                Partner.createPartner(PARTNER_NAME, PARTNER_VERSION),
                jsRepository.getJsContent(),
                verificationResources.map {
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        it.vendorKey, URL(it.verificationUrl), it.verificationParameters,
                    )
                },
                null,
                null,
            )
            val configuration = AdSessionConfiguration.createAdSessionConfiguration(
                if (video) CreativeType.VIDEO else CreativeType.NATIVE_DISPLAY,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                if (video) Owner.NATIVE else Owner.NONE,
                false,
            )
            val adSession = AdSession.createAdSession(configuration, context)
            val adEvents = AdEvents.createAdEvents(adSession)
            session = if (video) {
                VideoAdSessionWithEvents(adSession, adEvents, MediaEvents.createMediaEvents(adSession))
            } else {
                NativeDisplayAdSessionWithEvents(adSession, adEvents)
            }
        }.exceptionOrNull()?.let { error ->
            diagnosticReporter.reportFailure(DiagnosticEventBuilder.AdRequest(impressionType), error.toAdException())
        }
    }

    /** Starts the session, reported as a start and a success under [impressionType] whether or not one is open. */
    fun startAdSession(impressionType: String) {
        runCatching { adSession?.start() }
        diagnosticReporter.reportStart(DiagnosticEventBuilder.AdRequest(impressionType)) { }
        diagnosticReporter.reportSuccess(DiagnosticEventBuilder.AdRequest(impressionType)) { }
    }

    fun trackAdLoad() {
        runCatching { adEvents?.loaded() }
    }

    fun trackImpression() {
        runCatching { adEvents?.impressionOccurred() }
    }

    fun registerAdSessionView(view: View) {
        runCatching { adSession?.registerAdView(view) }
    }

    /** Finishes the session; later calls find none. */
    fun stopSession() {
        runCatching { adSession?.finish() }
        session = null
    }

    private companion object {
        const val PARTNER_NAME = "Adn"
        const val PARTNER_VERSION = "4.30.0"
    }
}
