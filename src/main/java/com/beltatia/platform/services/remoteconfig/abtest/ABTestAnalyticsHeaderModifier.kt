package com.beltatia.platform.services.remoteconfig.abtest

import com.beltatia.platform.services.analytics.AnalyticsHeaderModifier

internal class ABTestAnalyticsHeaderModifier(
    private val managerSharedState: ABTestManager.SharedState
) : AnalyticsHeaderModifier {
    /**
     * Adds one entry per trackable joined test, for example version 3, group B gives "3 # B".
     */
    override fun editHeader(header: MutableMap<String?, String?>) {
        managerSharedState.testState.getJoinedTests().forEach {
            if (it.isTrackable) header[it.name] = "${it.version} # ${it.group}"
        }
    }
}
