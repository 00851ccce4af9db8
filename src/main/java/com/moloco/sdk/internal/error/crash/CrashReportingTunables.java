package com.moloco.sdk.internal.error.crash;

/**
 * Numeric limits used by crash and ANR reporting.
 */
public final class CrashReportingTunables {
    /** Default tunables; reports are kept for up to ten days. */
    public static final CrashReportingTunables DEFAULT = new CrashReportingTunables(20, 10, 5, 40, 250, 20, 864000000L);

    /** Total number of stored reports. Default 20. */
    public final int maxStoredReports;
    /** Number of delivery attempts per report. Default 10. */
    public final int maxDeliveryAttempts;
    /** Maximum age of a stored report, in milliseconds. Default 10 days. */
    public final long reportTtlMs;
    /** Maximum ANRs handled per scan. Default 5. */
    public final int maxAnrsPerScan;
    /** Maximum threads per ANR report. Default 40. */
    public final int maxThreadsPerAnr;
    /** Maximum frames per stack. Default 250. */
    public final int maxFramesPerStack;
    /** Maximum depth of a Throwable cause chain. Default 20. */
    public final int maxCauseChainDepth;

    /**
     * Argument order differs from field order because the TTL comes last here. So DEFAULT's
     * 864000000L is the TTL: ten days, since 10 × 24 × 3600 × 1000 ms = 864000000 ms.
     */
    public CrashReportingTunables(
            int maxStoredReports,
            int maxDeliveryAttempts,
            int maxAnrsPerScan,
            int maxThreadsPerAnr,
            int maxFramesPerStack,
            int maxCauseChainDepth,
            long reportTtlMs) {
        this.maxStoredReports = maxStoredReports;
        this.maxDeliveryAttempts = maxDeliveryAttempts;
        this.reportTtlMs = reportTtlMs;
        this.maxAnrsPerScan = maxAnrsPerScan;
        this.maxThreadsPerAnr = maxThreadsPerAnr;
        this.maxFramesPerStack = maxFramesPerStack;
        this.maxCauseChainDepth = maxCauseChainDepth;
    }

    /**
     * Combines the same seven fields that equals compares, in field declaration order, with
     * multiplier 31. Keep both methods in step when adding a field.
     */
    @Override
    public final int hashCode() {
        int result = Integer.hashCode(maxStoredReports) * 31;
        // The long TTL is folded in between attempts and the ANR limit, following field order
        // rather than constructor order.
        int withTtl = ((Integer.hashCode(maxDeliveryAttempts) + result) * 31 + Long.hashCode(reportTtlMs)) * 31;
        int withAnrs = (Integer.hashCode(maxAnrsPerScan) + withTtl) * 31;
        int withThreads = (Integer.hashCode(maxThreadsPerAnr) + withAnrs) * 31;
        int withFrames = (Integer.hashCode(maxFramesPerStack) + withThreads) * 31;
        return Integer.hashCode(maxCauseChainDepth) + withFrames;
    }

    @Override
    public final String toString() {
        return new StringBuilder("CrashReportingTunables(maxStoredReports=")
                .append(maxStoredReports).append(", maxDeliveryAttempts=").append(maxDeliveryAttempts).append(", reportTtlMs=").append(reportTtlMs)
                .append(", maxAnrsPerScan=").append(maxAnrsPerScan).append(", maxThreadsPerAnr=").append(maxThreadsPerAnr)
                .append(", maxFramesPerStack=").append(maxFramesPerStack).append(", maxCauseChainDepth=").append(maxCauseChainDepth).append(')').toString();
    }

    /**
     * Compares field by field, so two instances with identical limits are interchangeable,
     * including with DEFAULT.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CrashReportingTunables)) {
            return false;
        }
        CrashReportingTunables other = (CrashReportingTunables) o;
        if (maxStoredReports != other.maxStoredReports) {
            return false;
        }
        if (maxDeliveryAttempts != other.maxDeliveryAttempts) {
            return false;
        }
        if (reportTtlMs != other.reportTtlMs) {
            return false;
        }
        if (maxAnrsPerScan != other.maxAnrsPerScan) {
            return false;
        }
        if (maxThreadsPerAnr != other.maxThreadsPerAnr) {
            return false;
        }
        if (maxFramesPerStack != other.maxFramesPerStack) {
            return false;
        }
        return maxCauseChainDepth == other.maxCauseChainDepth;
    }
}
