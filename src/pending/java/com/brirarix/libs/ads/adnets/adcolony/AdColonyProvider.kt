package com.brirarix.libs.ads.adnets.adcolony

/**
 * GDPR consent is encoded as string flags, not booleans.
 */
const val GDPR_GRANTED = "1"

const val GDPR_NOT_GRANTED = "0"
