/*
 * Maps each analytics error kind to the protobuf error reason used in analytics, through one fixed
 * switch with no state.
 */
package io.bidmachine.analytics.internal.mapping;

import coil.network.HttpException;

import io.bidmachine.analytics.internal.model.AnalyticsError;
import io.bidmachine.protobuf.sdk.ErrorReasonAnalytics;

public abstract class ErrorReasonMapper {
    /**
     * UNKNOWN maps to the INVALID reason, while the MONITOR_INVALID and READER_INVALID kinds map
     * to the UNDEFINED reasons, not to INVALID. A kind that is not listed reaches the default
     * branch, which throws instead of returning. A null errorKind throws NullPointerException when
     * the switch reads it.
     */
    public static final ErrorReasonAnalytics toProtoReason(AnalyticsError.ErrorKind errorKind) {
        ErrorReasonAnalytics errorReasonAnalytics;
        switch (errorKind) {
            case UNKNOWN:
                errorReasonAnalytics = ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_INVALID;
                break;
            case MONITOR_INVALID:
                errorReasonAnalytics = ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_MONITOR_UNDEFINED;
                break;
            case MONITOR_NO_CONTENT:
                errorReasonAnalytics = ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_MONITOR_NO_CONTENT;
                break;
            case MONITOR_BAD_CONTENT:
                errorReasonAnalytics = ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_MONITOR_BAD_CONTENT;
                break;
            case READER_INVALID:
                errorReasonAnalytics = ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_READER_UNDEFINED;
                break;
            case READER_NO_CONTENT:
                errorReasonAnalytics = ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_READER_NO_CONTENT;
                break;
            case READER_BAD_CONTENT:
                errorReasonAnalytics = ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_READER_BAD_CONTENT;
                break;
            case READER_NO_ACCESS:
                errorReasonAnalytics = ErrorReasonAnalytics.ERROR_REASON_ANALYTICS_READER_NO_ACCESS;
                break;
            default:
                throw new HttpException(0, 0);
        }
        return errorReasonAnalytics;
    }
}
