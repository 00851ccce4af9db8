/*
 * Rejected merge outcome; it exposes the Error it was built with.
 */
package com.eldatec.libs.ads.core.domain.waterfalls

internal class MergeWaterfallResultRejected(val error: Error) : MergeWaterfallResult
