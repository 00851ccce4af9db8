/*
 * Keeps the current GDPR consent and COPPA status and pushes each change to every ad provider
 * configured at that moment, while the cannot-give-GDPR-consent flag lives in the shared status
 * repository rather than in a field. Each setter stores the value first and then loops over the
 * providers the locator returns, so a provider configured later only gets values when start() runs
 * or a property is set again. Each provider call is wrapped on its own, so a throwing provider is
 * logged and the rest are still updated.
 */
package com.brirarix.libs.ads.core.domain.regulations

import com.brirarix.libs.ads.core.domain.providers.ProviderServiceLocator
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

internal class RegulationConsentServiceImplementation(
    initialGDPRConsent: GDPRConsent,
    initialCoppaStatus: CoppaStatus,
    private val providerServiceLocator: ProviderServiceLocator,
    private val regulationsConsentStatusRepository: RegulationsConsentStatusRepository
) : RegulationConsentService {

    private val logger = Logger(RegulationConsentServiceImplementation::class, LoggingPackage.DOMAIN)

    /**
     * Built fresh on each read, and the flag is reported as 1 or 0. Reading the flag before it was
     * ever stored yields 0 and logs a warning.
     */
    override val analyticsData: Map<String, Any>
        get() = mapOf(
            GDPR_ANALYTICS_KEY to gdprConsent.name,
            COPPA_ANALYTICS_KEY to coppaStatus.name,
            Regulation.isUserCantGiveGDPRConsent.name to userCantGiveGDPRConsent.toInt()
        )


    /**
     * Constructor values are kept here but are not sent to providers until start() is called or
     * the property is set.
     */
    private var _gdprConsent = initialGDPRConsent
    private var _coppaStatus = initialCoppaStatus

    override var coppaStatus: CoppaStatus
        get() = _coppaStatus
        set(value) {
            _coppaStatus = value

            // Sent after the field is updated, so the getter returns the new value even if every
            // provider fails.
            setCoppaStatusOnProviders(value)
        }

    override var gdprConsent: GDPRConsent
        get() = _gdprConsent
        set(value) {
            _gdprConsent = value

            setGdprStatusOnProviders(value)
        }

    override var userCantGiveGDPRConsent: Boolean
        get() = getStatusForRegulation(Regulation.isUserCantGiveGDPRConsent, false)
        set(status) {
            // Written to the repository before notifying providers, so the getter sees the new
            // value even if every provider call throws.
            regulationsConsentStatusRepository.put(Regulation.isUserCantGiveGDPRConsent, status)
            setUserCantGiveGDPRConsentOnProviders(Regulation.isUserCantGiveGDPRConsent, status)
        }


    /**
     * Returns the stored value, or fallback when the repository has none. For example, reading
     * userCantGiveGDPRConsent before any set returns false and logs an unhandled-error warning on
     * every such read.
     */
    private fun getStatusForRegulation(regulation: Regulation, fallback: Boolean): Boolean {
        val consentStatus = regulationsConsentStatusRepository.get(regulation)
        if (consentStatus == null) {
            logger.warning(
                "Could not get a consent status for $regulation. We are returning $fallback as a fallback value",
                mapOf("type" to LogType.UNHANDLED_ERROR)
            )
        }
        return consentStatus ?: fallback
    }

    /**
     * Sends only the current GDPR and COPPA values to the providers configured now; the
     * cannot-give-consent flag is not resent here.
     */
    override fun start() {
        setGdprStatusOnProviders(gdprConsent)
        setCoppaStatusOnProviders(coppaStatus)
    }

    private fun setCoppaStatusOnProviders(coppaStatus: CoppaStatus) {
        providerServiceLocator.getConfiguredProviders().forEach { providerService ->
            try {
                providerService.coppaStatus = coppaStatus
            } catch (exception: Throwable) {
                logger.error(
                    "Error setting COPPA status on provider: ${providerService.providerId}",
                    mapOf(
                        "type" to LogType.UNHANDLED_ERROR,
                        "provider_id" to providerService.providerId,
                        "exception" to exception::class.simpleName,
                        "error" to exception.localizedMessage
                    ),
                    exception
                )
            }
        }
    }

    private fun setGdprStatusOnProviders(gdprConsent: GDPRConsent) {
        providerServiceLocator.getConfiguredProviders().forEach { providerService ->
            try {
                providerService.gdprConsent = gdprConsent
            } catch (exception: Throwable) {
                logger.error(
                    "Error setting GDPR consent on provider: ${providerService.providerId}",
                    mapOf(
                        "type" to LogType.UNHANDLED_ERROR,
                        "provider_id" to providerService.providerId,
                        "exception" to exception::class.simpleName,
                        "error" to exception.localizedMessage
                    ),
                    exception
                )
            }
        }
    }

    private fun setUserCantGiveGDPRConsentOnProviders(regulation: Regulation, newStatus: Boolean) {
        providerServiceLocator.getConfiguredProviders().forEach { providerService ->
            try {
                providerService.setRegulationStatus(regulation, newStatus)
            } catch (exception: Throwable) {
                logger.error(
                    "Error notifying regulations to provider ${providerService.providerId}",
                    mapOf(
                        "type" to LogType.UNHANDLED_ERROR,
                        "provider_id" to providerService.providerId,
                        "exception" to exception::class.simpleName,
                        "error" to exception.localizedMessage
                    ),
                    exception
                )
            }
        }
    }

    /**
     * Only the exact string "COPPA" is recognised, and it is true only for CHILD_TREATMENT_TRUE.
     * Any other name, including "coppa", returns false.
     */
    override fun hasUserRegulation(regulation: String): Boolean {
        return when (regulation) {
            "COPPA" -> coppaStatus == CoppaStatus.CHILD_TREATMENT_TRUE
            else -> false
        }
    }

    companion object {
        private const val COPPA_ANALYTICS_KEY = "coppaStatus"
        private const val GDPR_ANALYTICS_KEY = "gdprConsent"
    }

}
