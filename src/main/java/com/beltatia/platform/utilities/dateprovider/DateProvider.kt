package com.beltatia.platform.utilities.dateprovider

/**
 * A mockable wrapper around system time, used by anything that needs to know "now".
 */
interface DateProvider {
  /**
   * Whole seconds since the Unix epoch, with no sub-second part.
   */
  val nowUnixSeconds: Long

  /** The current time in epoch milliseconds; whole seconds unless an implementation knows better. */
  val nowEpochMillis: Long
    get() = nowUnixSeconds * 1000
}
