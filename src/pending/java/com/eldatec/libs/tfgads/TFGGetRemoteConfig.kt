/*
 * Fetches ads settings through the remote config library and delivers them as one result. Invoking
 * it stores the subscriber's emitter and user id in fields, registers itself as listener along
 * with an acceptance callback, and forces an update. The listener methods then complete that
 * stored emitter, either with the config read under "TFGAds" and converted for the user, or with
 * an error.
 */
package com.eldatec.libs.tfgads

import android.util.Log

import com.eldatec.libs.ads.core.delivery.AdsConfig
import com.eldatec.libs.remoteconfig.RemoteConfig
import com.eldatec.libs.remoteconfig.UpdateCallback
import com.eldatec.libs.remoteconfig.UpdateListener

import io.reactivex.Single
import io.reactivex.SingleEmitter

import org.json.JSONObject

class TFGGetRemoteConfig(private val remoteConfig: RemoteConfig) :
    GetRemoteConfig, UpdateListener {

    private val adsConfigKey = "TFGAds"
    private var updateInProgress = false
    /**
     * Shared across calls, so a newer subscription replaces the emitter and the listener methods
     * complete only the latest subscriber.
     */
    private lateinit var temporalEmitter: SingleEmitter<AdsConfig>
    private var fiu: String = ""

    override fun invoke(userID: String): Single<AdsConfig> =
        Single.create { emitter ->
            updateInProgress = true
            temporalEmitter = emitter
            fiu = userID
            remoteConfig.registerListener(this)
            remoteConfig.registerCallback(CustomUpdateCallback())
            remoteConfig.forceUpdate()
        }

    override fun onUpdateFinished() {
        // The cast throws if the stored data is not an AdsRemoteConfig.
        val data = remoteConfig.getData(adsConfigKey) as AdsRemoteConfig
        temporalEmitter.onSuccess(data.toAdsConfig(fiu))
    }

    override fun onUpdateStarted() {
        updateInProgress = true
    }

    override fun onUpdateUnnecessary() = Unit

    override fun onUpdateFailed() {
        temporalEmitter.onError(Exception("An error trying to update remote config"))
    }

    private inner class CustomUpdateCallback : UpdateCallback() {
        // A config whose "aBool" flag is true is rejected.
        override fun shouldAcceptConfig(data: JSONObject): Boolean {
            if (data.has("aBool")) {
                val aBool = data.get("aBool")
                if (aBool as Boolean) {
                    return false
                }
            }

            Log.i("GetRemoteConfig", "Got RC correctly. Updating")
            return true
        }
    }
}
