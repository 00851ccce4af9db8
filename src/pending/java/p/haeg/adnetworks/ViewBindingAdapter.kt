/*
 * Binds the view through the base two-argument bindView with an empty string, and does not
 * propagate any Exception it throws.
 */
package p.haeg.adnetworks

import java.lang.ref.WeakReference

internal class ViewBindingAdapter(adNetworkParams: AdNetworkParams) :
    BaseViewAdapter(adNetworkParams) {

    override fun bindView(adView: WeakReference<Any>) {
        try {
            bindView(adView, "")
        } catch (e: Exception) {
        }
    }

}
