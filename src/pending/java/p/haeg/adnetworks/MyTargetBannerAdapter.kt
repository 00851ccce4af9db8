/*
 * Wraps a MyTargetView's listener so this adapter sees load, show, click and no-ad events, then
 * passes each one on to the listener the view had before. captureListener stores the view's
 * current listener in savedListener, and restoreListener installs the adapter's own listener, so
 * capture must run first or the original is lost. On load, the view is kept weakly and extra data
 * and network params are built inside scope. A MyTargetAdListener is then set and told of the
 * load, and the original onLoad runs on the main dispatcher.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.MyTargetView
import com.my.target.common.models.IAdLoadingError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

internal class MyTargetBannerAdapter(
    private val mediationParams: MediationParams
) : BaseAdapter<MyTargetView>(mediationParams) {

    /**
     * The listener the view held at capture time; every callback forwards to it so the host still
     * receives its events.
     */
    private var savedListener: MyTargetView.MyTargetViewListener? = null

    private var listener: MyTargetView.MyTargetViewListener? = null

    init {

        listener = createListener()

        registerListeners()
    }

    override fun captureListener() {
        savedListener = weakView?.get()?.listener
    }

    override fun restoreListener() {
        weakView?.get()?.setListener(listener)
    }


    private fun createListener(): MyTargetView.MyTargetViewListener {
        return object : MyTargetView.MyTargetViewListener {

            override fun onLoad(ad: MyTargetView) {
                try {

                    runLoadHook()

                    // Held weakly so the adapter does not keep the view alive; onShow reads the
                    // view back from here.
                    weakView = WeakReference(ad)

                    val mediatorExtraData = createMediatorExtraData(ad, null, null)

                    mediatorExtraData.setAdSdk(AdSdk.MYTARGET)

                    scope?.launch {

                        try {
                            val adNetworkParams = createNetworkParams(ad, mediatorExtraData, "MyTargetMediationAdapter")

                            setAdListener(MyTargetAdListener(adNetworkParams))

                            currentAdListener()?.onAdLoaded(ad)
                        } catch (e: Exception) {
                            ErrorLogger.log(e)
                        }

                        // Placed after the inner try/catch so the original onLoad still runs on
                        // the main thread even when building the params failed.
                        withContext(Dispatchers.Main) {
                            // Trigger original listener
                            savedListener?.onLoad(ad)
                        }

                    }

                } catch (e: Exception) {
                    // If anything before the launch throws, the original onLoad is called directly
                    // on the current thread instead.
                    ErrorLogger.log(e)
                    // Trigger original listener
                    savedListener?.onLoad(ad)
                }
            }

            override fun onNoAd(error: IAdLoadingError, ad: MyTargetView) {
                // Trigger original listener
                savedListener?.onNoAd(error, ad)
            }

            override fun onShow(ad: MyTargetView) {
                adConfig.disable()
                currentAdListener()?.onAdEvent(weakView?.get())

                // Trigger original listener
                savedListener?.onShow(ad)
            }

            override fun onClick(ad: MyTargetView) {
                currentAdListener()?.onAdClicked()

                // Trigger original listener
                savedListener?.onClick(ad)
            }

        }
    }

    override fun getAdListener(): Any? {
        return listener
    }

    override fun release() {

    }

    fun createMediatorExtraData(
        view: MyTargetView,
        creativeId: String?,
        excludedData: Any?,
    ): MediatorExtraData {
        val className = view::class.java.simpleName
        // The class name is also stored in the adapter's adViewClassName field; creativeId and
        // excludedData are ignored here.
        adViewClassName = className
        return MediatorExtraData(
            AdSdk.MYTARGET,
            view,
            AdFormat.BANNER,
            className
        )
    }
}
