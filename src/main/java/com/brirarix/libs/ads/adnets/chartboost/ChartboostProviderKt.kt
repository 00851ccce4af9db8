/*
 * Declares the file-private Chartboost app id and app signature constants.
 */
package com.brirarix.libs.ads.adnets.chartboost

private const val APP_ID_GUARANTEED_FILL = "CHARTBOOST_APP_ID_PLACEHOLDER"
private const val APP_SIGNATURE_GUARANTEED_FILL = "CHARTBOOST_APP_SIGNATURE_PLACEHOLDER"
