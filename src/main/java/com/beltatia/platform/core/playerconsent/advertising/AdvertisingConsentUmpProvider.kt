/*
 * Wraps Google's User Messaging Platform consent SDK behind AdvertisingConsentProvider.
 * requestConsentInfo refreshes the SDK's consent information and reports the mapped status.
 * loadForm caches a form that showForm then uses once, so loadForm has to succeed before each
 * showForm. The IAB TCF getters read shared preferences on every access. SDK form errors and
 * synchronously thrown exceptions are turned into AdvertisingConsentProviderError through the
 * companion mappers and passed to the caller's callback.
 */
package com.beltatia.platform.core.playerconsent.advertising

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Google User Messaging Platform implementation of [AdvertisingConsentProvider].
 */
internal class AdvertisingConsentUmpProvider(context: Context) : AdvertisingConsentProvider {
    /**
     * The application context is kept so the provider holds no reference to the Activity it was
     * created from.
     */
    private val appContext: Context = context.applicationContext
    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(appContext)

    // The most recently loaded ConsentForm; cleared before showing so each loaded form is shown once.
    private var loadedForm: ConsentForm? = null

    // Default app preferences holding the IAB TCF values; only read by this class.
    private val iabPrefs: SharedPreferences =
        appContext.getSharedPreferences("${appContext.packageName}_preferences", Context.MODE_PRIVATE)

    /**
     * Reads the preference on every access and returns null when the key is absent.
     */
    override val acString: String? get() = iabPrefs.getString(KEY_AC_STRING, null)
    /**
     * Null when the key was never written. A stored 1 gives true, and any other int, such as 0,
     * gives false.
     */
    override val gdprApplies: Boolean? get() = if (iabPrefs.contains(KEY_GDPR_APPLIES)) iabPrefs.getInt(KEY_GDPR_APPLIES, 0) == 1 else null
    override val privacyOptionsRequired: Boolean
        get() = consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    override val purposeConsents: String? get() = iabPrefs.getString(KEY_PURPOSE_CONSENTS, null)
    override val tcString: String? get() = iabPrefs.getString(KEY_TC_STRING, null)

    /**
     * On success the form is cached for showForm before onLoaded runs. An exception thrown by the
     * call itself is logged and reported as Unknown, with an empty message if the exception has
     * none.
     */
    override fun loadForm(onLoaded: () -> Unit, onError: (AdvertisingConsentProviderError) -> Unit) {
        try {
            UserMessagingPlatform.loadConsentForm(appContext, { form ->
                loadedForm = form
                onLoaded()
            }, { error -> onError(mapFormError(error!!)) })
        } catch (e: Exception) {
            Log.e(TAG, "loadConsentForm threw", e)
            onError(AdvertisingConsentProviderError(AdvertisingConsentProviderErrorCode.Unknown, e.message ?: ""))
        }
    }

    override fun requestConsentInfo(
        activity: Activity,
        debug: Boolean,
        onSuccess: (AdvertisingConsentRequirement) -> Unit,
        onError: (AdvertisingConsentProviderError) -> Unit,
    ) {
        try {
            // Debug settings are attached only when debug is true. Otherwise the request uses the
            // builder's defaults.
            val params = ConsentRequestParameters.Builder().apply {
                if (debug) {
                    setConsentDebugSettings(buildDebugSettings(activity))
                }
            }.build()
            consentInformation.requestConsentInfoUpdate(activity, params, {
                // The status is read from consentInformation after the update callback fires, so
                // it reflects the refreshed state.
                onSuccess(mapConsentStatus(consentInformation.consentStatus))
            }, { error -> onError(mapFormError(error!!)) })
        } catch (e: Exception) {
            Log.e(TAG, "requestConsentInfoUpdate threw", e)
            onError(AdvertisingConsentProviderError(AdvertisingConsentProviderErrorCode.Unknown, e.message ?: ""))
        }
    }

    /**
     * Dropping the cached form means a showForm call after reset reports InvalidOperation until
     * loadForm succeeds again.
     */
    override fun reset() {
        loadedForm = null
        consentInformation.reset()
    }

    override fun showForm(activity: Activity, onDismissed: (AdvertisingConsentProviderError?) -> Unit) {
        val form = loadedForm
        // Without a loaded form the SDK is never called, and the caller gets InvalidOperation
        // through the dismissal callback.
        if (form == null) {
            onDismissed(AdvertisingConsentProviderError(AdvertisingConsentProviderErrorCode.InvalidOperation, "showForm called with no loaded form"))
            return
        }
        // The cache is cleared before show, even if show then throws, so every later showForm
        // needs a new loadForm.
        loadedForm = null
        try {
            // A null SDK error is passed on as null, meaning the form was dismissed without error.
            form.show(activity) { error -> onDismissed(error?.let(::mapFormError)) }
        } catch (e: Exception) {
            Log.e(TAG, "ConsentForm.show threw", e)
            onDismissed(AdvertisingConsentProviderError(AdvertisingConsentProviderErrorCode.Unknown, e.message ?: ""))
        }
    }

    override fun showPrivacyOptions(activity: Activity, onClosed: (AdvertisingConsentProviderError?) -> Unit) {
        try {
            UserMessagingPlatform.showPrivacyOptionsForm(activity) { error -> onClosed(error?.let(::mapFormError)) }
        } catch (e: Exception) {
            Log.e(TAG, "showPrivacyOptionsForm threw", e)
            onClosed(AdvertisingConsentProviderError(AdvertisingConsentProviderErrorCode.Unknown, e.message ?: ""))
        }
    }

    /**
     * Forces the EEA debug geography with testing forced on, so the consent form flow is used
     * regardless of the device's location.
     */
    private fun buildDebugSettings(activity: Activity): ConsentDebugSettings {
        val builder = ConsentDebugSettings.Builder(activity)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .setForceTesting(true)
        val debugSettings = builder.build()
        Log.w(TAG, "debug enabled: forcing the EEA geography (isTestDevice=${debugSettings.isTestDevice})")
        return debugSettings
    }

    companion object {
        private const val TAG = "AdvertisingConsent"
        private const val KEY_AC_STRING = "IABTCF_AddtlConsent"
        private const val KEY_GDPR_APPLIES = "IABTCF_gdprApplies"
        private const val KEY_PURPOSE_CONSENTS = "IABTCF_PurposeConsents"
        private const val KEY_TC_STRING = "IABTCF_TCString"

        /**
         * Any status code not listed, including future SDK values, falls back to Unknown.
         */
        internal fun mapConsentStatus(status: Int): AdvertisingConsentRequirement = when (status) {
            ConsentInformation.ConsentStatus.UNKNOWN -> AdvertisingConsentRequirement.Unknown
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> AdvertisingConsentRequirement.NotRequired
            ConsentInformation.ConsentStatus.REQUIRED -> AdvertisingConsentRequirement.Required
            ConsentInformation.ConsentStatus.OBTAINED -> AdvertisingConsentRequirement.Obtained
            else -> AdvertisingConsentRequirement.Unknown
        }

        /**
         * A missing SDK message becomes an empty string, so the error always carries a non-null
         * message.
         */
        internal fun mapFormError(formError: FormError): AdvertisingConsentProviderError =
            AdvertisingConsentProviderError(mapFormErrorCode(formError.errorCode), formError.message ?: "")

        /**
         * For example, FormError.ErrorCode.TIME_OUT maps to Timeout, and any unlisted code maps to
         * Unknown.
         */
        internal fun mapFormErrorCode(errorCode: Int): AdvertisingConsentProviderErrorCode = when (errorCode) {
            FormError.ErrorCode.INTERNAL_ERROR -> AdvertisingConsentProviderErrorCode.Internal
            FormError.ErrorCode.TIME_OUT -> AdvertisingConsentProviderErrorCode.Timeout
            FormError.ErrorCode.INVALID_OPERATION -> AdvertisingConsentProviderErrorCode.InvalidOperation
            FormError.ErrorCode.INTERNET_ERROR -> AdvertisingConsentProviderErrorCode.Network
            else -> AdvertisingConsentProviderErrorCode.Unknown
        }
    }
}
