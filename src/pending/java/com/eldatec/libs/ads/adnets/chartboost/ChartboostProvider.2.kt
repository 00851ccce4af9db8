package com.eldatec.libs.ads.adnets.chartboost

/**
 * Read together with APP_SIGNATURE_GUARANTEED_FILL as one credential pair.
 */
private const val APP_ID_GUARANTEED_FILL = "YOUR_CHARTBOOST_APP_ID"

private const val APP_SIGNATURE_GUARANTEED_FILL = "YOUR_CHARTBOOST_APP_SIGNATURE"
