/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.AdRequest: AdRequest.c is the
 * device id provider the crash reporting service is handed. Only the members the callers use (none yet).
 */
package io.bidmachine

internal class AdRequest {
    internal class c
}
