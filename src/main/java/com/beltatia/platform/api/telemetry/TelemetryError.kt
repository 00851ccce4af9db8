/*
 * Lists telemetry argument errors for reserved tags, conflicting tag values and duplicate metric
 * names; each subclass keeps the offending key or name and puts it in its message.
 */
package com.beltatia.platform.api.telemetry

import com.beltatia.platform.api.PlatformError

/**
 * As an IllegalArgumentException, catching that type also catches every case here.
 */
public sealed class TelemetryError(override val message: String) : IllegalArgumentException(message), PlatformError {
    public class ReservedTag(public val tagKey: String) : TelemetryError(
        "Cannot add tag `$tagKey` since it is a default global tag",
    )

    public class ConflictingTagValue(public val tagKey: String) : TelemetryError(
        "Tag `$tagKey` conflicts with a context tag under a different value",
    )

    public class DuplicateMetricName(public val metricName: String) : TelemetryError(
        "Cannot create a different metric with the same name as an existing metric: $metricName",
    )
}
