/*
 * Keeps ad policies in insertion order, starting from the constructor list and growing through
 * add.
 */
package com.brirarix.libs.ads.core.domain.policies

import com.eldatec.libs.ads.core.domain.policies.AdPolicy

class AdPoliciesRepository(initialPolicies: List<AdPolicy> = emptyList()) {

    private val _policies: MutableList<AdPolicy> = initialPolicies.toMutableList()

    fun add(policy: AdPolicy) {
        _policies.add(policy)
    }

    /**
     * Returns a copy, so a list already handed out does not change when add is called later.
     */
    fun policies(): List<AdPolicy> = _policies.toList()
}
