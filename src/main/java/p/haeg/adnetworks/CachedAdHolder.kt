/*
 * Lazily builds a session, a listener and a weak reference to an ad view, each made once by
 * subclass factory methods and reused until release(). Getting the session or listener first
 * resolves the view holder, so fetchTarget() and attachAdView run before createSession() or
 * createListener(). release() drops all three caches and tells the session through onAdRelease.
 */
package p.haeg.adnetworks

import java.lang.ref.WeakReference

abstract class CachedAdHolder {
    private var cachedSession: AdListener2? = null
    private var cachedListener: MediatorExtraData? = null
    private var cachedRef: WeakReference<Any>? = null


    companion object {
        var sharedParams: Map<String, Any>? = null
    }

    abstract fun fetchTarget(): Any?

    abstract fun createSession(): AdListener2?

    abstract fun createListener(): MediatorExtraData?

    fun getCachedSession(): AdListener2? {
        if (cachedSession == null) {
            getAdViewHolder()
            cachedSession = createSession()
        }
        return cachedSession
    }

    open fun getCachedListener(): MediatorExtraData? {
        if (cachedListener == null) {
            getAdViewHolder()
            cachedListener = createListener()
        }
        return cachedListener
    }

    open fun setCachedListener(listener: MediatorExtraData?) {
        cachedListener = listener
    }

    fun getCachedAdViewHolder(): WeakReference<Any>? {
        if (cachedRef == null) {
            val target = fetchTarget()
            if (target != null) {
                getNetworkParams().attachAdView(target)
            }
            // The reference wraps whatever adView the params hold even when fetchTarget() returned
            // null, so a non-null ref can still yield null from get().
            cachedRef = WeakReference(getNetworkParams().adView)
        }
        return cachedRef
    }

    abstract fun getNetworkParams(): AdNetworkParams

    // Falls back to a fresh placeholder object when the held view is gone
    fun getAdViewHolder(): Any {
        return getCachedAdViewHolder()?.get() ?: Any()
    }

    open fun release() {
        cachedRef?.clear()
        cachedRef = null
        cachedSession?.onAdRelease()
        cachedSession = null
        // Goes through the open setter so an override also sees the reset.
        setCachedListener(null)
    }
}
