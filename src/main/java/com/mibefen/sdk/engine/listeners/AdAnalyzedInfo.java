package com.mibefen.sdk.engine.listeners;

import com.mibefen.sdk.engine.diagnostic.AHAdAnalyzedResult;

/** What came of analysing an ad. Written from its callers. */
public class AdAnalyzedInfo extends AHAdInfo {
    private final AHAdAnalyzedResult analyzedResult;

    public AdAnalyzedInfo(AHAdAnalyzedResult analyzedResult) {
        this.analyzedResult = analyzedResult;
    }

    public AHAdAnalyzedResult getAnalyzedResult() {
        return analyzedResult;
    }
}
