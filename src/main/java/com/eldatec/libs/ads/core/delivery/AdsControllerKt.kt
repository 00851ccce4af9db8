/*
 * Holds the private log tag string used by ads controller logging.
 */
package com.eldatec.libs.ads.core.delivery

private const val AdsTag = "AdsController"
