/*
 * Base request that routes network results to a ResponseCallback. The listener from createListener
 * forwards a success with its response and result, and reports any failure as FAILURE_AND_STOP
 * with no data. The callback setter writes through to baseCallback, which the listener reads when
 * each event arrives, so a callback set after the listener was created still receives events.
 * logConfigFailure sends a single analytics report describing a config failure.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.MibeFen

internal abstract class CallbackRequest<T>(
    params: AdRequestParams? = null,
    clazz: Class<T>? = null,
    callback: ResponseCallback<T>? = null
) : AdRequestTask<T>(params ?: AdRequestParams(false), clazz, callback) {

    /**
     * The initializer bypasses the setter, so a no-op default chosen here is not copied to
     * baseCallback, and the listener then sees a null callback.
     */
    var callback: ResponseCallback<T>? = baseCallback ?: ResponseCallback<T>{ _, _, _ -> }
        set(value) {
            field = value
            baseCallback = value
        }

    fun getActiveCallback(): ResponseCallback<T>? = callback

    private val currentCallback: ResponseCallback<T>?
        get() = baseCallback

    open fun createListener(): AdEventListener3<T> = object : AdEventListener3<T> {
        override fun onSuccess(response: String, url: String, result: T?) {
            currentCallback?.onResult(AdEvent.SUCCESS, response, result)
        }

        override fun onFailure(url: String?, code: Int, message: String?) {
            // The code and message are dropped; the callback only learns that the request failed
            // and should stop.
            currentCallback?.onResult(AdEvent.FAILURE_AND_STOP, null, null)
        }
    }


    fun logConfigFailure(
        failureConfigName: String,
        configKeyExists: String,
        code: Int,
        message: String?
    ) {
        // Reports only while retryCount is 0 or 1, so later retries of the same request add no
        // further reports.
        if (retryCount > 1) {
            return
        }
        // Records whether the config was already stored, whether the app is in the foreground, the
        // init state, both config timestamps, and the failure code and message.
        val stringBuilder =
            StringBuilder(
                """
                $failureConfigName Failed, Already Have $failureConfigName? ${LocalStore.getInstance().getBoolean(configKeyExists,false)}
                Is Application Foreground? ${ClassAvailability.isAppInForeground(MibeFen.getContext(), AppLifecycle.currentState())}
                Is Init Done? ${AdQualityManager2.initState}
                BL Timestamp: ${RemoteConfig.blockingConfig().optValue("bdTs")}
                SDK Timestamp: ${RemoteConfig.sdkConfig().optValue("config_ts")}
                with Code: $code,
                message: $message
                """
            )

        AnalyticsReporter.report(
            LogCategory.CONFIG_FAILED,
            stringBuilder.toString(),
            adRequestParams = params
        )
    }

}
