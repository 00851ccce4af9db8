package com.mibefen.sdk.engine.listeners

/** An [AHIncident] that is also told what came of each analysis. Written from its callers. */
interface AHAnalyze : AHIncident {
    fun onAdAnalyzed(info: AdAnalyzedInfo?)
}
