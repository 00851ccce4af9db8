/*
 * Process-wide holder whose context must be assigned before gdprHelper or tfgAnalytics is first
 * read; both are then built lazily from it once and reused.
 */
package com.eldatec.libs.tfgads

import android.content.Context
import com.eldatec.libs.analytics_util.TFGAnalyticsUtil
import com.eldatec.libs.gdpr.GDPRHelper

internal object AdsFactory {
    lateinit var context: Context
    val gdprHelper: GDPRHelper by lazy {
        GDPRHelper.Builder(context).build()
    }
    private val tfgAnalytics: TFGAnalyticsUtil by lazy {
        TFGAnalyticsUtil.init(context, gdprHelper)
                .withTopaz(true)
                .withDebug(true)
                .finishInit()
    }
}
