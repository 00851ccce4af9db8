package com.moloco.sdk.internal.unity_bridge

import com.moloco.sdk.publisher.InterstitialAd
import java.util.concurrent.ConcurrentHashMap

/**
 * The Unity bridge of the Moloco SDK: the interstitials loaded for Unity, by the id Unity loaded them under.
 */
class a {
    val a: MutableMap<String, InterstitialAd> = ConcurrentHashMap()
}
