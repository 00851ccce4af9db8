package com.beltatia.platform.services.purchases.external

import android.app.Activity

/**
 * Opens a checkout page.
 */
interface CheckoutUrlOpener {

    /**
     * Opens [url] from [activity].
     */
    fun open(activity: Activity, url: String)
}
