/*
 * Records the outcome of every account creation, authentication and switch in two sinks: a
 * telemetry counter for each outcome and an optional analytics event. The six counters are created
 * once, during construction; a counter whose creation throws stays null, and later recordings skip
 * it. Analytics can be bound, replaced or cleared at any time through bindAnalytics. While none is
 * bound, events are dropped but counters still count. Counter tags carry only the status code and
 * the switch source, while account ids go only into event parameters.
 */
package com.beltatia.platform.services.authentication

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.api.telemetry.TelemetryCounter
import com.beltatia.platform.api.telemetry.TelemetryMetrics

class AuthenticationObservability(
    telemetry: Telemetry,
    @Volatile
    private var analytics: Analytics? = null,
) : AuthenticationObserving {
    companion object {
        /**
         * Every event name below starts with this prefix, for example
         * "account-manager:CreateAccount".
         */
        private const val EVENT_PREFIX = "account-manager:"
        const val CREATE_ACCOUNT_EVENT = "${EVENT_PREFIX}CreateAccount"
        const val FAIL_CREATE_ACCOUNT_EVENT = "${EVENT_PREFIX}FailCreateAccount"
        const val AUTHENTICATE_ACCOUNT_EVENT = "${EVENT_PREFIX}AuthenticateAccount"
        const val FAIL_AUTHENTICATE_ACCOUNT_EVENT = "${EVENT_PREFIX}FailAuthenticateAccount"
        const val SWITCH_ACCOUNT_EVENT = "${EVENT_PREFIX}SwitchAccount"
        const val FAIL_SWITCH_ACCOUNT_EVENT = "${EVENT_PREFIX}FailSwitchAccount"

        const val ACCOUNT_ID_PARAMETER_KEY = "accountId"
        const val OLD_ACCOUNT_ID_PARAMETER_KEY = "oldAccountId"
        const val NEW_ACCOUNT_ID_PARAMETER_KEY = "newAccountId"
        const val STATUS_CODE_PARAMETER_KEY = "statusCode"
        const val SOURCE_PARAMETER_KEY = "source"

        /**
         * Tag keys are snake_case while parameter keys are camelCase, so the same status code is
         * sent as status_code on counters and statusCode on events; source is spelled the same in
         * both.
         */
        const val STATUS_CODE_TAG_KEY = "status_code"
        const val SOURCE_TAG_KEY = "source"

        const val ACCOUNTS_CREATED_METRIC_NAME =
            "wildlife.platform.sdk.account_manager.authentication.accounts_created"
        const val ACCOUNT_CREATION_FAILURES_METRIC_NAME =
            "wildlife.platform.sdk.account_manager.authentication.account_creation_failures"
        const val ACCOUNTS_AUTHENTICATED_METRIC_NAME =
            "wildlife.platform.sdk.account_manager.authentication.accounts_authenticated"
        const val ACCOUNT_AUTHENTICATION_FAILURES_METRIC_NAME =
            "wildlife.platform.sdk.account_manager.authentication.account_authentication_failures"
        const val ACCOUNTS_SWITCHED_METRIC_NAME =
            "wildlife.platform.sdk.account_manager.authentication.accounts_switched"
        const val ACCOUNT_SWITCH_FAILURES_METRIC_NAME =
            "wildlife.platform.sdk.account_manager.authentication.account_switch_failures"

        const val ACCOUNTS_CREATED_METRIC_DESCRIPTION = "Account Manager SDK created accounts"
        const val ACCOUNT_CREATION_FAILURES_METRIC_DESCRIPTION =
            "Account Manager SDK account creation failures"
        const val ACCOUNTS_AUTHENTICATED_METRIC_DESCRIPTION =
            "Account Manager SDK authenticated accounts"
        const val ACCOUNT_AUTHENTICATION_FAILURES_METRIC_DESCRIPTION =
            "Account Manager SDK account authentication failures"
        const val ACCOUNTS_SWITCHED_METRIC_DESCRIPTION =
            "Account Manager SDK switched accounts"
        const val ACCOUNT_SWITCH_FAILURES_METRIC_DESCRIPTION =
            "Account Manager SDK account switch failures"
    }

    /**
     * Initialised in declaration order while the object is constructed; each of these fields is
     * null when its counter could not be created.
     */
    private val accountsCreated = createCounter(
        telemetry.metrics,
        ACCOUNTS_CREATED_METRIC_NAME,
        ACCOUNTS_CREATED_METRIC_DESCRIPTION,
    )
    private val accountCreationFailures = createCounter(
        telemetry.metrics,
        ACCOUNT_CREATION_FAILURES_METRIC_NAME,
        ACCOUNT_CREATION_FAILURES_METRIC_DESCRIPTION,
    )
    private val accountsAuthenticated = createCounter(
        telemetry.metrics,
        ACCOUNTS_AUTHENTICATED_METRIC_NAME,
        ACCOUNTS_AUTHENTICATED_METRIC_DESCRIPTION,
    )
    private val accountAuthenticationFailures = createCounter(
        telemetry.metrics,
        ACCOUNT_AUTHENTICATION_FAILURES_METRIC_NAME,
        ACCOUNT_AUTHENTICATION_FAILURES_METRIC_DESCRIPTION,
    )
    private val accountsSwitched = createCounter(
        telemetry.metrics,
        ACCOUNTS_SWITCHED_METRIC_NAME,
        ACCOUNTS_SWITCHED_METRIC_DESCRIPTION,
    )
    private val accountSwitchFailures = createCounter(
        telemetry.metrics,
        ACCOUNT_SWITCH_FAILURES_METRIC_NAME,
        ACCOUNT_SWITCH_FAILURES_METRIC_DESCRIPTION,
    )

    /**
     * Catches any Exception from the metrics backend and logs it as an error, so a telemetry
     * problem can never make the constructor throw; the caller then gets null.
     */
    private fun createCounter(
        metrics: TelemetryMetrics,
        name: String,
        description: String,
    ): TelemetryCounter? {
        return try {
            metrics.createCounter(name, description)
        } catch (e: Exception) {
            AuthenticationLog.e("Failed to create the telemetry counter $name.", e)
            null
        }
    }

    /**
     * Adds exactly one per call; a null counter is a silent no-op, and a failure while adding is
     * only logged as a warning, so recording never throws into the authentication flow.
     */
    private fun addOccurrence(counter: TelemetryCounter?, tags: Map<String, String>?) {
        if (counter == null) return
        try {
            counter.add(1, tags)
        } catch (e: Exception) {
            AuthenticationLog.w("Failed to record an authentication counter.", e)
        }
    }

    private fun send(event: String, parameters: Map<String, String>) {
        // The volatile field is read once through the safe call; when no analytics is bound,
        // nothing is sent and no error is raised.
        analytics?.sendEvent(event, parameters, false)
    }

    override fun bindAnalytics(analytics: Analytics?) {
        this.analytics = analytics
    }

    override fun recordAccountCreated(accountId: String) {
        addOccurrence(accountsCreated, null)
        send(CREATE_ACCOUNT_EVENT, mapOf(ACCOUNT_ID_PARAMETER_KEY to accountId))
    }

    override fun recordAccountCreationFailed(statusCode: Int, accountId: String) {
        // The status code is turned into a string tag, so for example 401 becomes
        // status_code="401".
        addOccurrence(accountCreationFailures, mapOf(STATUS_CODE_TAG_KEY to statusCode.toString()))
        send(
            FAIL_CREATE_ACCOUNT_EVENT,
            mapOf(
                STATUS_CODE_PARAMETER_KEY to statusCode.toString(),
                ACCOUNT_ID_PARAMETER_KEY to accountId,
            ),
        )
    }

    override fun recordAccountAuthenticated(accountId: String) {
        addOccurrence(accountsAuthenticated, null)
        send(AUTHENTICATE_ACCOUNT_EVENT, mapOf(ACCOUNT_ID_PARAMETER_KEY to accountId))
    }

    override fun recordAccountAuthenticationFailed(statusCode: Int, accountId: String) {
        addOccurrence(
            accountAuthenticationFailures,
            mapOf(STATUS_CODE_TAG_KEY to statusCode.toString()),
        )
        send(
            FAIL_AUTHENTICATE_ACCOUNT_EVENT,
            mapOf(
                STATUS_CODE_PARAMETER_KEY to statusCode.toString(),
                ACCOUNT_ID_PARAMETER_KEY to accountId,
            ),
        )
    }

    override fun recordAccountSwitched(
        source: AccountSwitchSource,
        newAccountId: String,
        oldAccountId: String?,
    ) {
        // The source's recordedName is used both as the counter tag and as the event parameter, so
        // the two sinks always agree on the source.
        addOccurrence(accountsSwitched, mapOf(SOURCE_TAG_KEY to source.recordedName))
        send(
            SWITCH_ACCOUNT_EVENT,
            buildMap {
                put(SOURCE_PARAMETER_KEY, source.recordedName)
                put(NEW_ACCOUNT_ID_PARAMETER_KEY, newAccountId)
                // The old id is left out when it is null or empty; for example, switching with
                // oldAccountId "" sends only source and newAccountId.
                oldAccountId?.takeIf { it.isNotEmpty() }?.let { put(OLD_ACCOUNT_ID_PARAMETER_KEY, it) }
            },
        )
    }

    override fun recordAccountSwitchFailed(
        statusCode: Int,
        source: AccountSwitchSource,
        newAccountId: String,
        oldAccountId: String?,
    ) {
        addOccurrence(
            accountSwitchFailures,
            mapOf(
                STATUS_CODE_TAG_KEY to statusCode.toString(),
                SOURCE_TAG_KEY to source.recordedName,
            ),
        )
        send(
            FAIL_SWITCH_ACCOUNT_EVENT,
            buildMap {
                put(STATUS_CODE_PARAMETER_KEY, statusCode.toString())
                put(SOURCE_PARAMETER_KEY, source.recordedName)
                oldAccountId?.takeIf { it.isNotEmpty() }?.let { put(OLD_ACCOUNT_ID_PARAMETER_KEY, it) }
                // Unlike the success event, an empty new id is also left out; for example, status
                // 500 with newAccountId "" and oldAccountId null sends only statusCode and source.
                if (newAccountId.isNotEmpty()) put(NEW_ACCOUNT_ID_PARAMETER_KEY, newAccountId)
            },
        )
    }
}
