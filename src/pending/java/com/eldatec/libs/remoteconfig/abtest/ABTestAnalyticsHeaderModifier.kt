/*
 * Adds every joined, trackable A/B test to an analytics header, keyed by name with the value
 * "version # group", so version 2 in group B gives "2 # B".
 */
package com.eldatec.libs.remoteconfig.abtest

import com.eldatec.libs.analytics.AnalyticsHeaderModifier

internal class ABTestAnalyticsHeaderModifier constructor(
        private val managerSharedState : ABTestManager.SharedState
) :  AnalyticsHeaderModifier {
    override fun editHeader(header: MutableMap<String, String>) {
        managerSharedState.testState.joinedTests.forEach {
            if (it.isTrackable)
                header.put(it.name, "${it.version} # ${it.group}")
        }
    }
}
