/*
 * Turns a user's report of an ad unit into per-reference outcomes. reportAd picks the matching ad
 * references: those with an ad listener that is active or that is a visible banner. It can narrow
 * them to one mediation reference id. Each chosen reference then passes through reportMediation's
 * ordered gates. Every outcome goes to the app's MibeFenAdReportListener through notifyListener. A
 * list shared across the whole call means each listener hears at most once per reportAd,
 * asynchronously on the main dispatcher.
 */
package com.mibefen.sdk.engine.features.rbu

import android.view.View
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p.haeg.adnetworks.AHLog
import p.haeg.adnetworks.AdListener2
import p.haeg.adnetworks.AdQualityManager2
import p.haeg.adnetworks.AdReference
import p.haeg.adnetworks.AdSdkCore
import p.haeg.adnetworks.AnalyticsReporter2
import p.haeg.adnetworks.AppCoroutineScope
import p.haeg.adnetworks.ClassAvailability
import p.haeg.adnetworks.InitState
import p.haeg.adnetworks.LogCategory

/**
 * Holds no fields; all per-call state lives in locals passed between its methods.
 */
object AdReportHandler {

    /**
     * Lets Java callers invoke reportAd as a static method.
     */
    @JvmStatic
    fun reportAd(
        unitId: String,
        adFormat: AdFormat,
        reportByUserReason: ReportByUserReason,
        mediationReferenceId: String?,
    ) {
        // Captured once, so every reference in this call is checked for staleness against the same
        // instant.
        val currentReportTime = System.currentTimeMillis()

        // Returns after a log line only, so no listener receives a callback for native formats.
        if (adFormat == AdFormat.NATIVE) {
            AHLog.log("RBU: native not supported for unit=$unitId")
            return
        }

        // A hidden banner whose listener is inactive is dropped here and never reported or
        // notified.
        val refs = AdQualityManager2.adReferences
            .findByUnit(unitId, adFormat)
            .asSequence()
            .filter { it.adListener != null }
            .filter { ref -> ref.adListener?.isActive == true || ref.adListener?.isBannerVisible() == true }
            .toList()

        // A null id reports every kept reference; otherwise only an exact id match is reported.
        val mediationReferenceToReport = if (mediationReferenceId == null) {
            refs
        } else {
            // find keeps the first match, so at most one reference is reported when an id is
            // given.
            val matchedByMediationReference = refs.find { ref -> ref.mediationReferenceId == mediationReferenceId }
            if (matchedByMediationReference != null) {
                listOfNotNull(matchedByMediationReference)
            } else {

                // With no match, each kept reference's detected id is logged, and each distinct
                // app listener gets one failed result; nothing is reported. With no kept
                // references, nothing is logged or notified.
                if (refs.isNotEmpty()) {
                    val toBeNotified = mutableListOf<MibeFenAdReportListener>()
                    refs.forEach { ref ->
                        val detected = ref.mediationReferenceId ?: ""
                        val listener = ref.listener
                        logReport(unitId, adFormat, reportByUserReason, AdReportError.MediationReferenceNotFound, mediationReferenceId, detected)
                        // Several references can share one listener; this list keeps it to a
                        // single callback.
                        if (listener is MibeFenAdReportListener && !toBeNotified.contains(listener)) {
                            toBeNotified.add(listener)
                            AppCoroutineScope.scope.launch(Dispatchers.Main) {
                                listener.onAdReported(
                                    AdReportResultInfo(
                                        unitId = unitId,
                                        adFormat = adFormat,
                                        reason = reportByUserReason,
                                        success = false,
                                        error = AdReportError.MediationReferenceNotFound,
                                    ),
                                )
                            }
                        }
                    }
                }
                return
            }
        }

        // Reached empty only when no id was given and no reference survived filtering; the call
        // then ends with no callback at all.
        if (mediationReferenceToReport.isEmpty()) {
            return
        }

        // Shared by all references, so a listener sees only the first outcome: if the first
        // reference ends StaleAd and the second succeeds, a shared listener hears StaleAd only.
        val alreadyCalledCallbacks = mutableListOf<MibeFenAdReportListener>()
        mediationReferenceToReport.forEach { reference ->
            reportMediation(
                mediation = reference,
                reportTime = currentReportTime,
                unitId = unitId,
                adFormat = adFormat,
                reportByUserReason = reportByUserReason,
                alreadyCalledCallbacks = alreadyCalledCallbacks,
            )
        }
    }

    /**
     * Applies gates in order: init, reporting enabled, sampling, staleness, listener presence,
     * then isSkippable. The first failing gate notifies and returns.
     */
    private fun reportMediation(
        mediation: AdReference?,
        reportTime: Long,
        unitId: String,
        adFormat: AdFormat,
        reportByUserReason: ReportByUserReason,
        alreadyCalledCallbacks: MutableList<MibeFenAdReportListener>,
    ) {
        // A listener of another type becomes null; the gates still run and still inform the ad
        // listener.
        val mibeFenAdReportListener = mediation?.listener as? MibeFenAdReportListener

        // Checked before any remote config read.
        if (AdQualityManager2.initState != InitState.InitializationSucceeded) {
            notifyListener(mibeFenAdReportListener, alreadyCalledCallbacks, unitId, adFormat, reportByUserReason, AdReportError.SdkNotReady)
            return
        }

        val adSdkApi = AdSdkCore

        if (!adSdkApi.getRemoteConfig().isReportingEnabled()) {
            notifyListener(mibeFenAdReportListener, alreadyCalledCallbacks, unitId, adFormat, reportByUserReason, AdReportError.FeatureDisabled)
            return
        }

        // Sampling is evaluated separately for each reference in the call.
        if (!ClassAvailability.check(adSdkApi.getRemoteConfig().sampleRate)) {
            notifyListener(mibeFenAdReportListener, alreadyCalledCallbacks, unitId, adFormat, reportByUserReason, AdReportError.NotSampled)
            return
        }

        val adListener = mediation?.adListener

        // A null ad listener yields 0, which skips the stale check. For example, a value of 1500
        // against a report time of 1000 gives StaleAd.
        val impressionTime = adListener?.getDuration() ?: 0L
        if (impressionTime > 0L && impressionTime > reportTime) {
            notifyListener(mibeFenAdReportListener, alreadyCalledCallbacks, unitId, adFormat, reportByUserReason, AdReportError.StaleAd)
            if (adListener != null) {
                adListener.onReportResult(
                    this@AdReportHandler.buildResultInfo(unitId, adFormat, reportByUserReason, AdReportError.StaleAd),
                    null,
                )
            } else {
                logReport(unitId, adFormat, reportByUserReason, AdReportError.StaleAd)
            }
            return
        }

        // A null ad listener ends as AdNoLongerAvailable, after the stale check treated it as 0.
        if (adListener == null) {
            notifyListener(mibeFenAdReportListener, alreadyCalledCallbacks, unitId, adFormat, reportByUserReason, AdReportError.AdNoLongerAvailable)
            return
        }

        // When true, both sides get AlreadyReported; otherwise both get a result with a null
        // error, which buildResultInfo marks successful.
        if (adListener.isSkippable()) {
            notifyListener(mibeFenAdReportListener, alreadyCalledCallbacks, unitId, adFormat, reportByUserReason, AdReportError.AlreadyReported)
            adListener.onReportResult(
                buildResultInfo(unitId, adFormat, reportByUserReason, AdReportError.AlreadyReported),
                null,
            )
        } else {
            adListener.onReportResult(
                buildResultInfo(unitId, adFormat, reportByUserReason, null),
                null,
            )
            notifyListener(mibeFenAdReportListener, alreadyCalledCallbacks, unitId, adFormat, reportByUserReason, null)
        }
    }

    /**
     * Does nothing for a null listener or one already in the list. It records the listener before
     * launching, so later references in the same reportAd skip it.
     */
    private fun notifyListener(
        listener: MibeFenAdReportListener?,
        alreadyCalledCallbacks: MutableList<MibeFenAdReportListener>,
        unitId: String,
        adFormat: AdFormat,
        reportByUserReason: ReportByUserReason,
        error: AdReportError?,
    ) {
        if (listener != null && !alreadyCalledCallbacks.contains(listener)) {
            alreadyCalledCallbacks.add(listener)
            AppCoroutineScope.scope.launch(Dispatchers.Main) {
                listener.onAdReported(this@AdReportHandler.buildResultInfo(unitId, adFormat, reportByUserReason, error))
            }
        }
    }

    /**
     * Only the view's own visibility counts. Non-banner formats, or an adView that is not a View,
     * return false.
     */
    private fun AdListener2.isBannerVisible(): Boolean {
        val mediatorExtraData = adContext.mediatorExtraData
        if (mediatorExtraData.adFormat == AdFormat.BANNER) {
            return (mediatorExtraData.adView as? View)?.visibility == View.VISIBLE
        }
        return false
    }

    /**
     * success is derived solely from error being null.
     */
    private fun buildResultInfo(
        unitId: String,
        adFormat: AdFormat,
        reportByUserReason: ReportByUserReason,
        error: AdReportError?,
    ): AdReportResultInfo {
        return AdReportResultInfo(
            unitId = unitId,
            adFormat = adFormat,
            reason = reportByUserReason,
            success = error == null,
            error = error,
        )
    }

    /**
     * Null ids appear as "null" in the message; the error is named by its class simple name.
     */
    private fun logReport(unitId: String,
                          adFormat: AdFormat,
                          reportByUserReason: ReportByUserReason,
                          error: AdReportError,
                          receivedMediationReferenceId: String? = null,
                          detectedMediationReferenceId: String? = null) {
        val msg = "unitId=$unitId adFormat=$adFormat reason=${reportByUserReason.wireValue} " +
            "error=${error::class.simpleName} " +
            "receivedMediationReferenceId=$receivedMediationReferenceId " +
            "detectedMediationReferenceId=$detectedMediationReferenceId"
        AnalyticsReporter2.report(
            LogCategory.RBU,
            "RBU",
            msg,
        )
    }
}
