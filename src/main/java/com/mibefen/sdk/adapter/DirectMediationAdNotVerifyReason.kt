package com.mibefen.sdk.adapter

/**
 * Why a directly mediated ad was passed on without verification. Written from its callers.
 */
enum class DirectMediationAdNotVerifyReason {
    AD_VALIDATED_ON_DISPLAY,
    TIMEOUT,
    NOT_ANALYZED_SDK_NOT_INITIALIZED,
    NOT_ANALYZED_POLICY_UNAVAILABLE,
    NOT_ANALYZED_INITIALIZATION_IN_PROGRESS,
    NOT_ANALYZED_HOUSE_CAMPAIGN,
}
