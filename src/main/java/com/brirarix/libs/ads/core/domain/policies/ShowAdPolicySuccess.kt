package com.brirarix.libs.ads.core.domain.policies

/**
 * Holds no data; an instance only signals that the ad may proceed.
 */
class ShowAdPolicySuccess : ShowAdPolicyResult
