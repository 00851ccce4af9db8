package com.brirarix.libs.ads.core.domain.policies

/**
 * Not sealed, so a when over results needs an else branch to be exhaustive.
 */
interface ShowAdPolicyResult
