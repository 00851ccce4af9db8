/*
 * Implements the advertising consent provider by storing every consent-info request, form load,
 * form show and privacy-options show as a pending callback instead of answering it. A driver then
 * calls the answer and fail methods to resolve those callbacks. Each of these methods takes the
 * oldest pending callback under the lock, runs it after the lock is released, and returns false
 * when nothing is pending. The consent strings and the privacy-options flag report whatever
 * declareConsentData and setPrivacyOptionsRequired last stored. Per-call counters and the last
 * debug flag let the driver check how often each provider method ran.
 */
package com.beltatia.platform.services.playerconsent.advertising

import android.app.Activity
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.playerconsent.AdvertisingConsentError
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentProvider
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentProviderError
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentProviderErrorCode
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentRequirement
import kotlin.collections.ArrayDeque

/**
 * Provider whose callbacks are queued and only answered when the caller scripts an answer.
 */
@PlatformBindingApi
class ScriptedAdvertisingConsentProvider : AdvertisingConsentProvider {

    /**
     * One monitor guards every queue, counter and data field below; callbacks run only after it is
     * released, so a slow callback does not block other callers.
     */
    private val lock = Any()
    /**
     * Each queue is first-in-first-out: two requestConsentInfo calls followed by one
     * answerConsentInfo resolve the first request, and the second stays pending.
     */
    private val consentInfoRequests = ArrayDeque<ConsentInfoRequest>()
    private val formLoads = ArrayDeque<FormLoad>()
    private val formShows = ArrayDeque<(AdvertisingConsentProviderError?) -> Unit>()
    private val privacyOptionsShows = ArrayDeque<(AdvertisingConsentProviderError?) -> Unit>()

    /**
     * The whole object is replaced rather than changed field by field, so each getter reads from
     * one consistent snapshot.
     */
    private var data = ConsentData()
    /**
     * Unlike data, this flag is not cleared by reset.
     */
    private var privacyOptionsRequiredAnswer = false
    private var consentInfoRequestTotal = 0
    private var formLoadTotal = 0
    private var formShowTotal = 0
    private var privacyOptionsShowTotal = 0
    private var resetTotal = 0
    /**
     * Stays null until the first requestConsentInfo call.
     */
    private var debugOfLastRequest: Boolean? = null

    override val tcString get() = synchronized(lock) { data.tcString }

    override val acString get() = synchronized(lock) { data.acString }

    override val gdprApplies get() = synchronized(lock) { data.gdprApplies }

    override val purposeConsents get() = synchronized(lock) { data.purposeConsents }

    override val privacyOptionsRequired: Boolean get() = isPrivacyOptionsRequired

    val isPrivacyOptionsRequired: Boolean get() = synchronized(lock) { privacyOptionsRequiredAnswer }

    override fun requestConsentInfo(
        activity: Activity,
        debug: Boolean,
        onSuccess: (AdvertisingConsentRequirement) -> Unit,
        onError: (AdvertisingConsentProviderError) -> Unit,
    ) {
        // Counting and queuing happen in the same lock so the total and the queue never disagree
        // for a concurrent reader.
        synchronized(lock) {
            consentInfoRequestTotal++
            debugOfLastRequest = debug
            consentInfoRequests.addLast(ConsentInfoRequest(onSuccess, onError))
        }
    }

    override fun loadForm(
        onLoaded: () -> Unit,
        onError: (AdvertisingConsentProviderError) -> Unit,
    ) {
        synchronized(lock) {
            formLoadTotal++
            formLoads.addLast(FormLoad(onLoaded, onError))
        }
    }

    override fun showForm(
        activity: Activity,
        onDismissed: (AdvertisingConsentProviderError?) -> Unit,
    ) {
        synchronized(lock) {
            formShowTotal++
            formShows.addLast(onDismissed)
        }
    }

    override fun showPrivacyOptions(
        activity: Activity,
        onClosed: (AdvertisingConsentProviderError?) -> Unit,
    ) {
        synchronized(lock) {
            privacyOptionsShowTotal++
            privacyOptionsShows.addLast(onClosed)
        }
    }

    /**
     * Only the consent data and its counter change here; pending callbacks and the privacy-options
     * flag survive a reset.
     */
    override fun reset() {
        synchronized(lock) {
            resetTotal++
            data = ConsentData()
        }
    }

    fun answerConsentInfo(requirement: String): Boolean {
        // An empty queue makes the method return false without calling anything, so the driver can
        // tell that no request was waiting.
        val request = synchronized(lock) { consentInfoRequests.removeFirstOrNull() }
            ?: return false
        // The name match is exact, so any unmatched string, including one that differs only in
        // case, resolves to Unknown.
        request.onSuccess(
            AdvertisingConsentRequirement.entries.firstOrNull { it.name == requirement }
                ?: AdvertisingConsentRequirement.Unknown,
        )
        return true
    }

    fun failConsentInfo(error: AdvertisingConsentError): Boolean {
        val request = synchronized(lock) { consentInfoRequests.removeFirstOrNull() }
            ?: return false
        request.onError(error.providerError())
        return true
    }

    fun answerFormLoad(error: AdvertisingConsentError?): Boolean {
        val request = synchronized(lock) { formLoads.removeFirstOrNull() } ?: return false
        if (error == null) {
            request.onLoaded()
        } else {
            request.onError(error.providerError())
        }
        return true
    }

    fun answerFormShow(error: AdvertisingConsentError?): Boolean {
        val answer = synchronized(lock) { formShows.removeFirstOrNull() } ?: return false
        answer(error?.providerError())
        return true
    }

    fun answerPrivacyOptions(error: AdvertisingConsentError?): Boolean {
        val answer = synchronized(lock) { privacyOptionsShows.removeFirstOrNull() } ?: return false
        answer(error?.providerError())
        return true
    }

    /**
     * All four values are replaced together; passing null leaves that property null rather than
     * keeping its previous value.
     */
    fun declareConsentData(
        tcString: String?,
        acString: String?,
        gdprApplies: Boolean?,
        purposeConsents: String?,
    ) {
        synchronized(lock) {
            data = ConsentData(tcString, acString, gdprApplies, purposeConsents)
        }
    }

    fun setPrivacyOptionsRequired(value: Boolean) {
        synchronized(lock) { privacyOptionsRequiredAnswer = value }
    }

    val lastRequestDebug: Boolean? get() = synchronized(lock) { debugOfLastRequest }

    val consentInfoRequestCount: Int get() = synchronized(lock) { consentInfoRequestTotal }

    val formLoadCount: Int get() = synchronized(lock) { formLoadTotal }

    val formShowCount: Int get() = synchronized(lock) { formShowTotal }

    val privacyOptionsShowCount: Int get() = synchronized(lock) { privacyOptionsShowTotal }

    val resetCount: Int get() = synchronized(lock) { resetTotal }

    /**
     * Immutable snapshot whose defaults are all null, which is the state reset restores.
     */
    class ConsentData(
        val tcString: String? = null,
        val acString: String? = null,
        val gdprApplies: Boolean? = null,
        val purposeConsents: String? = null,
    )

    class ConsentInfoRequest(
        val onSuccess: (AdvertisingConsentRequirement) -> Unit,
        val onError: (AdvertisingConsentProviderError) -> Unit,
    )

    class FormLoad(
        val onLoaded: () -> Unit,
        val onError: (AdvertisingConsentProviderError) -> Unit,
    )

}

// Maps the error code by enum name, falling back to Unknown for unrecognised codes.
private fun AdvertisingConsentError.providerError(): AdvertisingConsentProviderError =
    AdvertisingConsentProviderError(
        code = AdvertisingConsentProviderErrorCode.entries
            .firstOrNull { it.name == code }
            ?: AdvertisingConsentProviderErrorCode.Unknown,
        message = message,
    )
