/*
 * Wraps an IronSource SDK error in a Throwable with the given message.
 */
package com.eldatec.libs.ads.adnets.ironsource

import com.ironsource.mediationsdk.logger.IronSourceError

class IronSourceException(private val ironSourceError: IronSourceError,
                          message: String): Throwable(message)
