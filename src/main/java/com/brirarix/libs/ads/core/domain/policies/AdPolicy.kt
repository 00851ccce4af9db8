package com.brirarix.libs.ads.core.domain.policies

/**
 * Marker type shared by AdsEnablePolicy and ShowAdPolicy; it declares no members.
 */
interface AdPolicy
