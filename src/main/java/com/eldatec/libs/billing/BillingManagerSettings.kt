package com.eldatec.libs.billing

import android.content.Context
import com.eldatec.libs.analytics.AnalyticsManager

/** What every store's billing is built with: the context, where analytics go and who hears the results. */
class BillingManagerSettings(
    val context: Context,
    val analyticsManager: AnalyticsManager?,
    val billingListener: BillingListener,
)
