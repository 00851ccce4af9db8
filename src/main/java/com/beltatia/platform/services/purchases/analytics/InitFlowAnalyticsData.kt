/*
 * Builds analytics maps for an init flow keyed by a flow id, which is random unless supplied.
 * withFinishParams adds the finish time and the elapsed time.
 */
package com.beltatia.platform.services.purchases.analytics

import java.util.UUID

class InitFlowAnalyticsData (
    val initStartTime: Long,
    val purchasesFlowId: String = UUID.randomUUID().toString()
){
    fun toMap(): Map<String, String> {
        return mapOf(
            "purchasesFlowId" to purchasesFlowId,
            "initStartTime" to initStartTime.toString()
        )
    }

    /**
     * Start 1000 and finish 1250 give totalElapsedTime "250", in the callers' time unit.
     */
    fun withFinishParams(initFinishTime: Long): Map<String, String> {
        return toMap() +
                mapOf(
                    "initFinishTime" to initFinishTime.toString(),
                    "totalElapsedTime" to (initFinishTime - initStartTime).toString()
                )
    }
}
