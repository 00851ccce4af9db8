package com.eldatec.libs.billing

import android.app.Activity
import android.content.Context
import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider
import com.eldatec.libs.billing.google.FreeTrialHandler
import com.eldatec.libs.billing.google.GoogleBilling
import com.eldatec.libs.billing.internal.ConsumeOperation
import com.eldatec.libs.core.Logger

/** The game's billing, whichever store serves it; remembers whether the player has ever paid. */
class BillingManager internal constructor(
    private val billing: IBilling,
    context: Context,
    private val freeTrialHandler: FreeTrialHandler?,
) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    init {
        instance = this
    }

    val purchases: List<PurchaseInfo> get() = billing.getPurchases()

    fun checkIfBillingIsAvailable() = billing.checkIfBillingIsAvailable()

    fun isPayingUser() = prefs.getBoolean(PAYING_USER, false)

    fun setPayingUser(payingUser: Boolean) {
        prefs.edit().putBoolean(PAYING_USER, payingUser).apply()
    }

    fun isOnFreeTrial() = freeTrialHandler?.isOnFreeTrial() ?: false

    /** Only the Google billing sends a player id with its receipts. */
    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        (billing as? GoogleBilling)?.setCustomPlayerIdProvider(provider)
    }

    fun requestPurchase(productId: String, activity: Activity, gameLocation: String?, customTrackingParams: Map<String, String>?) =
        billing.requestPurchase(productId, activity, gameLocation, customTrackingParams)

    fun requestSubscription(productId: String, activity: Activity, gameLocation: String?, customTrackingParams: Map<String, String>?, idsToReplace: Array<String>?) =
        billing.requestSubscription(productId, activity, gameLocation, customTrackingParams, idsToReplace)

    fun consumeProduct(productId: String) = billing.consumeProduct(ConsumeOperation(productId))

    fun getProduct(productId: String) = billing.getProduct(productId)

    fun getProductsList() = billing.getProductsList()

    fun getPurchase(productId: String) = billing.getPurchase(productId)

    fun updateProductsList() = billing.updateProductsList()

    fun updatePurchasesList() = billing.updatePurchasesList()

    fun resetSubscriptionExpirations() = billing.resetSubscriptionExpirations()

    /** Signing in to the Mi account centre belongs to Xiaomi's store, which this build has no billing for. */
    fun logOnMiCenter() {
        Logger.warn(this, "logOnMiCenter: the billing in use is not Xiaomi's")
    }

    companion object {
        private const val PREFS_NAME = "com.eldatec.libs.billing"
        private const val PAYING_USER = "paying_user"
        private var instance: BillingManager? = null

        /** The manager built last (the ads read whether the player pays from it). */
        @JvmStatic
        fun getInstance(): BillingManager =
            instance ?: throw IllegalArgumentException("You must build the BillingManager first")
    }
}
