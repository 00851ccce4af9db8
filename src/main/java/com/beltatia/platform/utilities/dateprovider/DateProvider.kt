package com.beltatia.platform.utilities.dateprovider

/**
 * A mockable wrapper around system time, used by anything that needs to know "now".
 */
interface DateProvider {
  /**
   * Whole seconds since the Unix epoch, with no sub-second part.
   */
  val nowUnixSeconds: Long
}
