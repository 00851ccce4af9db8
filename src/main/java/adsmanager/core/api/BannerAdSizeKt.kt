/*
 * Holds the standard banner width and height, both in dp.
 */
package adsmanager.core.api

const val STANDARD_BANNER_WIDTH_DP = 320.0
const val STANDARD_BANNER_HEIGHT_DP = 50.0
