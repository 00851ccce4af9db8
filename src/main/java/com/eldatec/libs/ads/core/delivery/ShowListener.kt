/*
 * Callback that receives the provider name and tag when showing fails.
 */
package com.eldatec.libs.ads.core.delivery

interface ShowListener {
    fun showFailed(providerName: String, tag: String)
}
