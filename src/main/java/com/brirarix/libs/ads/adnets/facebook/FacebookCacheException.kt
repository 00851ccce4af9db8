/*
 * Throwable that pairs an Audience Network ad with the AdError it reported.
 */
package com.brirarix.libs.ads.adnets.facebook

import com.facebook.ads.Ad
import com.facebook.ads.AdError

class FacebookCacheException(
    val ad: Ad,
    val adError: AdError
) : Throwable()
