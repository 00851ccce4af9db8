/*
 * Exposes install, run, session and advertising data from TopazInfoRetriever as static methods
 * callable from Java, each forwarding straight to the retriever.
 */
package com.eldatec.libs.analytics

import android.content.Context
import com.localytics.android.TopazInfoRetriever

object AnalyticsInfoRetriever {
  @JvmStatic
  fun getActivationDate(context: Context): String {
    return TopazInfoRetriever.getActivationDate(
      context
    )
  }

  @JvmStatic
  fun getAdvertisingId(context: Context): String? {
    return TopazInfoRetriever.getAdvertisingId()
  }

  @JvmStatic
  fun getFirstInstallAppVersion(context: Context): String {
    return TopazInfoRetriever.getFirstInstallAppVersion(
      context
    )
  }

  @JvmStatic
  fun getFirstInstallId(context: Context): String {
    return TopazInfoRetriever.getFirstInstallId(
      context
    )
  }

  @JvmStatic
  fun getLastAccessDate(context: Context): String {
    return TopazInfoRetriever.getLastAccessDate(
      context
    )
  }

  @JvmStatic
  fun getSessionCount(context: Context): Long {
    // The retriever's session count is converted with toLong before it is returned.
    return TopazInfoRetriever.getSessionCount(
      context
    ).toLong()
  }

  /**
   * isFirstInstall and isFirstRun are separate retriever queries whose results are returned
   * unchanged.
   */
  @JvmStatic
  fun isFirstInstall(context: Context): Boolean {
    return TopazInfoRetriever.isFirstInstall(context)
  }

  @JvmStatic
  fun isFirstRun(context: Context): Boolean {
    return TopazInfoRetriever.isFirstRun(context)
  }
}
