package adsmanager.core.adqualitykit

import java.lang.ref.WeakReference

class AdQualityManager {

    class CreativePageRead(
        @JvmField val creativeId: Long,
        @JvmField val shownFrom: WeakReference<*>
    ) {
        @JvmField
        var adActivity: WeakReference<*>? = null
    }
}
