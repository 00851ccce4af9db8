/*
 * Declares a diagnostics contract: update methods record context such as placement, expected scene
 * count, show start and bid response, and report methods emit start, success, failure or generic
 * events through a DiagnosticEventBuilder.
 */
package io.adn.sdk.internal.domain.diagnostic;

import io.adn.sdk.internal.domain.error.AdException;
import io.adn.sdk.internal.domain.model.ad.BidResponse;
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder;
import io.adn.sdk.publisher.AdnAdPlacement;

import kotlin.jvm.functions.Function1;

public interface DiagnosticReporter {
    void updateAdPlacement(AdnAdPlacement placement);
    void updateExpectedSceneCount(int count);
    void updateShowStartedDate();
    void updateBidInfo(BidResponse response);

    void reportStart(DiagnosticEventBuilder builder, Function1<DiagnosticEventBuilder, kotlin.Unit> internalBuilder);
    void reportSuccess(DiagnosticEventBuilder builder, Function1<DiagnosticEventBuilder, kotlin.Unit> internalBuilder);
    /**
     * Unlike the other report methods, failure takes the AdException instead of a Kotlin builder
     * callback.
     */
    void reportFailure(DiagnosticEventBuilder builder, AdException exception);
    void reportEvent(DiagnosticEventBuilder builder, Function1<DiagnosticEventBuilder, kotlin.Unit> internalBuilder);
}
