package p.haeg.adnetworks

/** An event report of the engine (AnalyticsReporter2), posted to the report endpoint the SDK's settings name. Written from its callers. */
class EventRequest<T>(params: AdRequestParams, clazz: Class<T>?, callback: ResponseCallback<T>?) :
    AdRequestTask<T>(params, clazz, callback) {

    override fun createRequest(): NetworkRequest2<T> =
        NetworkRequest2(HttpMethod2.POST, reportUrl(), params.toJson(), object : AdEventListener3<T> {
            override fun onSuccess(response: String, url: String, result: T?) {
                baseCallback?.onResult(SendResult.SUCCESS, response, result)
            }

            override fun onFailure(url: String?, code: Int, message: String?) {
                baseCallback?.onResult(SendResult.FAILURE, message, null)
            }
        })

    companion object {
        /** The base is scheme-relative, the endpoint appended to it. */
        fun reportUrl(): String = "https:" + AdSdkCore.getRemoteConfig().getString("apiUrl", "//gw.reports.example/api/") +
            AdSdkCore.getRemoteConfig().getString("reportEndpoint", "report")
    }
}
