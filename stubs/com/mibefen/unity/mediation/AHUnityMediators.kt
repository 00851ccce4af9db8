// Stand-in for the ad-quality SDK's Unity plugin (com.mibefen.unity.mediation, a separate artifact this game
// does not ship): only getUnityVersion, which knows no plugin version.
package com.mibefen.unity.mediation

object AHUnityMediators {
    @JvmStatic
    fun getUnityVersion(): String? = null
}
