/*
 * Reports the milliseconds elapsed since an opportunity was created, against the same wall clock.
 */
@file:JvmName("BannerViewOpportunityKt")

package adsmanager.core.analytics

fun BannerViewOpportunity.millisecondsSinceStart(): Long {
    return System.currentTimeMillis() - timestamp
}
