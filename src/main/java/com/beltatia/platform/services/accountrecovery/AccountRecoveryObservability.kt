/*
 * Turns account-recovery outcomes into telemetry counter increments and analytics events. Four
 * counters are built once during construction through the createCounter function, and a counter
 * whose creation throws is logged and kept as null, so its increments are skipped from then on.
 * Each record method first increments its counter with provider tags (failures also tag error code
 * and message), then sends an analytics event whose parameters are all strings.
 * notifyAccountChange only sends an event and touches no counter. The analytics target can be
 * replaced at any time through bindAnalytics, and while it is null, events are dropped without
 * logging but counters still count.
 */
package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.accountrecovery.AccountAssociationError
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.api.telemetry.TelemetryCounter
import java.math.BigDecimal
import java.math.RoundingMode

class AccountRecoveryObservability(
    createCounter: (String, String) -> TelemetryCounter,
    analytics: Analytics? = null
) : AccountRecoveryObserving {

    /**
     * Adapts a Telemetry into the counter factory, so telemetry.metrics.createCounter runs once
     * for each of the four counters while the properties below initialize.
     */
    constructor(telemetry: Telemetry, analytics: Analytics? = null) : this(
        createCounter = { name, description -> telemetry.metrics.createCounter(name, description) },
        analytics = analytics
    )

    /**
     * Volatile so that a bindAnalytics call on one thread is visible to send on another; send
     * reads the field once through a safe call.
     */
    @Volatile
    private var analytics: Analytics? = analytics

    /**
     * Null when the factory threw; see counter(), which is called in declaration order for these
     * four properties.
     */
    private val associations = counter(
        createCounter,
        ASSOCIATED_PROVIDERS_METRIC_NAME,
        ASSOCIATED_PROVIDERS_METRIC_DESCRIPTION
    )

    private val associationFailures = counter(
        createCounter,
        PROVIDER_ASSOCIATION_FAILURES_METRIC_NAME,
        PROVIDER_ASSOCIATION_FAILURES_METRIC_DESCRIPTION
    )

    private val recoveries = counter(
        createCounter,
        ACCOUNTS_RECOVERED_METRIC_NAME,
        ACCOUNTS_RECOVERED_METRIC_DESCRIPTION
    )

    private val recoveryFailures = counter(
        createCounter,
        ACCOUNT_RECOVERY_FAILURES_METRIC_NAME,
        ACCOUNT_RECOVERY_FAILURES_METRIC_DESCRIPTION
    )

    override fun bindAnalytics(analytics: Analytics?) {
        this.analytics = analytics
    }

    override fun notifyAccountChange(
        oldAccountId: String,
        newAccountId: String,
        provider: ProviderType,
        isNewAccountCreation: Boolean,
        sessionLengthInSeconds: Double,
        isEphemeralAccountIdDiscard: Boolean,
        canDetermineIfOldAccountIdIsEphemeral: Boolean
    ) {
        // Every value is turned into a String because send only accepts Map<String, String>
        // parameters.
        val associatedLoginProvider = ProviderTypes.toCanonicalString(provider)
        val isNewAccountCreationValue = isNewAccountCreation.toString()
        val isEphemeralDiscardValue = isEphemeralAccountIdDiscard.toString()
        val canDetermineEphemeralValue = canDetermineIfOldAccountIdIsEphemeral.toString()
        // Rounded half up to whole seconds, e.g. 12.5 gives "13" and 12.4 gives "12".
        val sessionLengthValue = sessionLengthInSeconds.wholeSeconds()

        // CHANGE_ACCOUNT_ID_EVENT is the only event name here without EVENT_PREFIX; linkedMapOf
        // keeps parameters in insertion order.
        send(
            CHANGE_ACCOUNT_ID_EVENT,
            linkedMapOf(
                OLD_ACCOUNT_ID_KEY to oldAccountId,
                NEW_ACCOUNT_ID_KEY to newAccountId,
                ASSOCIATED_LOGIN_PROVIDER_KEY to associatedLoginProvider,
                IS_NEW_ACCOUNT_CREATION_KEY to isNewAccountCreationValue,
                IS_EPHEMERAL_ACCOUNT_ID_DISCARD_KEY to isEphemeralDiscardValue,
                CAN_DETERMINE_IF_OLD_ACCOUNT_ID_IS_EPHEMERAL_KEY to canDetermineEphemeralValue,
                SESSION_LENGTH_IN_SECONDS_KEY to sessionLengthValue
            )
        )
    }

    override fun recordAssociationSuccess(provider: ProviderType, accountId: String) {
        // The increment runs before the event, and add swallows its own exceptions, so a failing
        // counter never stops the event from being sent.
        add(
            associations,
            providerTags(provider)
        )

        val providerKey = ProviderTypes.toCanonicalString(provider)
        val providerTypeKey = ProviderTypes.toDisplayString(provider)

        send(
            ASSOCIATE_PROVIDER_EVENT,
            linkedMapOf(
                PROVIDER_KEY to providerKey,
                PROVIDER_TYPE_KEY to providerTypeKey,
                ACCOUNT_ID_KEY to accountId
            )
        )
    }

    override fun recordAssociationFailure(
        provider: ProviderType,
        error: AccountAssociationError,
        accountId: String
    ) {
        // The association error code comes from AccountRecoveryImpl.associationErrorCode rather
        // than from the error itself, while recovery failures use statusCode directly.
        val errorCode = AccountRecoveryImpl.associationErrorCode(error)

        // The error message goes out both as a metric tag and as an event parameter.
        add(
            associationFailures,
            failureTags(
                provider,
                errorCode,
                error.message
            )
        )
        send(
            FAIL_ASSOCIATE_PROVIDER_EVENT,
            failureParameters(provider, errorCode, error.message, accountId)
        )
    }

    override fun recordRecoverySuccess(
        provider: ProviderType,
        oldAccountId: String,
        newAccountId: String
    ) {
        add(
            recoveries,
            providerTags(provider)
        )

        val providerKey = ProviderTypes.toCanonicalString(provider)
        val providerTypeKey = ProviderTypes.toDisplayString(provider)

        send(
            RECOVER_ACCOUNT_EVENT,
            linkedMapOf(
                PROVIDER_KEY to providerKey,
                PROVIDER_TYPE_KEY to providerTypeKey,
                OLD_ACCOUNT_ID_KEY to oldAccountId,
                NEW_ACCOUNT_ID_KEY to newAccountId
            )
        )
    }

    /**
     * Mirrors recordAssociationFailure, but takes the code from PlatformAccountFailure.statusCode
     * and feeds the recovery-failure counter and event.
     */
    override fun recordRecoveryFailure(
        provider: ProviderType,
        error: PlatformAccountFailure,
        accountId: String
    ) {
        add(
            recoveryFailures,
            failureTags(
                provider,
                error.statusCode,
                error.message
            )
        )

        send(
            FAIL_RECOVER_ACCOUNT_EVENT,
            failureParameters(provider, error.statusCode, error.message, accountId)
        )
    }

    /**
     * Always adds exactly 1; a null counter, left by a failed creation, makes this a no-op.
     */
    private fun add(
        counter: TelemetryCounter?,
        tags: Map<String, String>
    ) {
        if (counter == null) return

        // Exceptions from the telemetry backend are logged as warnings and not rethrown, so
        // recording never fails the caller.
        try {
            counter.add(1, tags)
        } catch (e: Exception) {
            AccountRecoveryLog.w("Failed to record an account recovery counter.", e)
        }
    }

    /**
     * Returns null instead of throwing, so one broken counter does not stop the object, or the
     * other counters, from being constructed; the failure is logged as an error with the metric
     * name.
     */
    private fun counter(
        createCounter: (String, String) -> TelemetryCounter,
        name: String,
        description: String
    ): TelemetryCounter? {
        return try {
            createCounter(name, description)
        } catch (e: Exception) {
            AccountRecoveryLog.e("Failed to create the telemetry counter $name.", e)
            null
        }
    }

    /**
     * Event parameter keys are camelCase, unlike the snake_case keys that failureTags uses for
     * metric tags.
     */
    private fun failureParameters(
        provider: ProviderType,
        errorCode: Int,
        errorMessage: String,
        accountId: String
    ): Map<String, String> {
        val providerKey = ProviderTypes.toCanonicalString(provider)
        val providerTypeKey = ProviderTypes.toDisplayString(provider)
        val errorCodeKey = errorCode.toString()

        return linkedMapOf(
            PROVIDER_KEY to providerKey,
            PROVIDER_TYPE_KEY to providerTypeKey,
            ERROR_CODE_KEY to errorCodeKey,
            ERROR_MESSAGE_KEY to errorMessage,
            ACCOUNT_ID_KEY to accountId
        )
    }

    /**
     * Tag keys are snake_case; provider and provider_type match providerTags, so success and
     * failure series share those two dimensions.
     */
    private fun failureTags(
        provider: ProviderType,
        errorCode: Int,
        errorMessage: String
    ): Map<String, String> {
        val providerTag = ProviderTypes.toCanonicalString(provider)
        val providerTypeTag = ProviderTypes.toDisplayString(provider)
        val errorCodeTag = errorCode.toString()

        return linkedMapOf(
            PROVIDER_TAG_KEY to providerTag,
            PROVIDER_TYPE_TAG_KEY to providerTypeTag,
            ERROR_CODE_TAG_KEY to errorCodeTag,
            ERROR_MESSAGE_TAG_KEY to errorMessage
        )
    }

    private fun providerTags(
        provider: ProviderType
    ): Map<String, String> {
        val providerTag = ProviderTypes.toCanonicalString(provider)
        val providerTypeTag = ProviderTypes.toDisplayString(provider)

        return linkedMapOf(
            PROVIDER_TAG_KEY to providerTag,
            PROVIDER_TYPE_TAG_KEY to providerTypeTag
        )
    }

    private fun send(
        event: String,
        parameters: Map<String, String>
    ) {
        // If analytics is null the event is silently dropped.
        analytics?.sendEvent(event, parameters, false)
    }

    /**
     * Infinity and NaN are returned as Double.toString output, "Infinity" or "NaN", because the
     * BigDecimal(Double) constructor throws NumberFormatException for them.
     */
    private fun Double.wholeSeconds(): String {
        if (isInfinite() || isNaN()) return toString()

        // BigDecimal(this) takes the exact binary value and HALF_UP rounds ties away from zero,
        // e.g. 2.5 gives "3" and -2.5 gives "-3"; toPlainString avoids exponent form, e.g. 1e20
        // gives "100000000000000000000".
        val seconds = BigDecimal(this).setScale(0, RoundingMode.HALF_UP)
        return seconds.toPlainString()
    }

    companion object {
        /**
         * Prepended to four of the five event names.
         */
        private const val EVENT_PREFIX = "account-manager:"

        const val CHANGE_ACCOUNT_ID_EVENT = "ChangeAccountId"
        const val ASSOCIATE_PROVIDER_EVENT = "${EVENT_PREFIX}AssociateProvider"
        const val FAIL_ASSOCIATE_PROVIDER_EVENT = "${EVENT_PREFIX}FailAssociateProvider"
        const val RECOVER_ACCOUNT_EVENT = "${EVENT_PREFIX}RecoverAccount"
        const val FAIL_RECOVER_ACCOUNT_EVENT = "${EVENT_PREFIX}FailRecoverAccount"

        const val OLD_ACCOUNT_ID_KEY = "oldAccountId"
        const val NEW_ACCOUNT_ID_KEY = "newAccountId"
        const val ASSOCIATED_LOGIN_PROVIDER_KEY = "associatedLoginProvider"
        const val IS_NEW_ACCOUNT_CREATION_KEY = "isNewAccountCreation"
        const val IS_EPHEMERAL_ACCOUNT_ID_DISCARD_KEY = "isEphemeralAccountIdDiscard"
        const val CAN_DETERMINE_IF_OLD_ACCOUNT_ID_IS_EPHEMERAL_KEY =
            "canDetermineIfOldAccountIdIsEphemeral"
        const val SESSION_LENGTH_IN_SECONDS_KEY = "sessionLengthInSeconds"
        const val PROVIDER_KEY = "provider"
        const val PROVIDER_TYPE_KEY = "providerType"
        const val ACCOUNT_ID_KEY = "accountId"
        const val ERROR_CODE_KEY = "errorCode"
        const val ERROR_MESSAGE_KEY = "errorMessage"

        /**
         * Same string as PROVIDER_KEY; the other tag keys differ from their parameter counterparts
         * only in case style.
         */
        const val PROVIDER_TAG_KEY = "provider"
        const val PROVIDER_TYPE_TAG_KEY = "provider_type"
        const val ERROR_CODE_TAG_KEY = "error_code"
        const val ERROR_MESSAGE_TAG_KEY = "error_message"

        const val ASSOCIATED_PROVIDERS_METRIC_NAME =
            "wildlife.platform.sdk.account_manager.associated_providers"
        const val PROVIDER_ASSOCIATION_FAILURES_METRIC_NAME =
            "wildlife.platform.sdk.account_manager.provider_association_failures"
        const val ACCOUNTS_RECOVERED_METRIC_NAME =
            "wildlife.platform.sdk.account_manager.accounts_recovered"
        const val ACCOUNT_RECOVERY_FAILURES_METRIC_NAME =
            "wildlife.platform.sdk.account_manager.account_recovery_failures"

        const val ASSOCIATED_PROVIDERS_METRIC_DESCRIPTION =
            "Account Manager SDK associated accounts for each provider"
        const val PROVIDER_ASSOCIATION_FAILURES_METRIC_DESCRIPTION =
            "Account Manager SDK account association failures for each provider"
        const val ACCOUNTS_RECOVERED_METRIC_DESCRIPTION =
            "Account Manager SDK recovered accounts for each provider"
        const val ACCOUNT_RECOVERY_FAILURES_METRIC_DESCRIPTION =
            "Account Manager SDK account recovery failures for each provider"
    }
}
