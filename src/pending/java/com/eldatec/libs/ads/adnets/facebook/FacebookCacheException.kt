/*
 * Holds a Facebook ad and its AdError together as a throwable.
 */
package com.eldatec.libs.ads.adnets.facebook

import com.facebook.ads.Ad
import com.facebook.ads.AdError

internal class FacebookCacheException(val ad: Ad, val adError: AdError): Throwable()
