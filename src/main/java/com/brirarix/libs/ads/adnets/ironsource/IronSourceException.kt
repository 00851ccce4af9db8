/*
 * Wraps an IronSource SDK error in a Throwable that carries a readable message.
 */
package com.brirarix.libs.ads.adnets.ironsource

import com.ironsource.mediationsdk.logger.IronSourceError

internal class IronSourceException(private val ironSourceError: IronSourceError, message: String) : Throwable(message)
