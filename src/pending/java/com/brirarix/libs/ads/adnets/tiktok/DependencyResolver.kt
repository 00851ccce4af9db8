/*
 * Initializes the TikTok ad SDK with the supplied context and config and hands back the manager
 * that the init call returns.
 */
package com.brirarix.libs.ads.adnets.tiktok

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

internal class DependencyResolver {
    /**
     * Returns an instance of [TTAdManager] after initializing the Sdk
     */
    fun createAndInitializeTikTokAdSdk(context: Context, config: TTAdConfig): TTAdManager {
        val manager = TTAdSdk.init(context, config)
        return manager
    }
}
