// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): the members the
// platform's Flexion store calls. No Flexion store is present: every flow reports an error, so the
// store answers unpaid and sells nothing.
package com.flexionmobile.fdk

import android.app.Activity
import android.content.Context
import android.net.Uri
import java.util.Date

class FlxError(private val text: String) {
    fun message(): String = text
}

/** A started request: only its error callback is ever called. */
open class Flow<S, T : Flow<S, T>> {
    private var error: ((FlxError?) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    fun onSuccess(callback: (S) -> Unit): T = this as T

    @Suppress("UNCHECKED_CAST")
    fun onError(callback: (FlxError?) -> Unit): T = apply { error = callback } as T

    fun start() {
        error?.invoke(FlxError("The Flexion store is not available."))
    }
}

class ApplicationFlow : Flow<Unit, ApplicationFlow>() {
    fun context(context: Context) = this
}

class StartupFlow : Flow<Unit, StartupFlow>() {
    fun activity(activity: Activity) = this
}

class BillingServiceFlow : Flow<BillingServiceResult, BillingServiceFlow>() {
    fun itemDefinitions(items: List<ItemDefinition>) = this
    fun purchaseListener(listener: (PurchaseResult) -> Unit) = this
}

class PurchaseFlow : Flow<Unit, PurchaseFlow>() {
    fun developerPayload(payload: String) = this
}

class BillingServiceResult(val billingService: BillingService, val items: List<Item>, val purchases: List<PurchaseResult>)

class BillingService {
    fun purchase(item: ItemDefinition) = PurchaseFlow()
    fun refreshItemDefinitions(items: List<ItemDefinition>) {}
}

enum class ItemType { IN_APP }

class ItemDefinition private constructor(val itemType: ItemType, val itemId: String) {
    companion object {
        @JvmStatic fun of(itemType: ItemType, itemId: String) = ItemDefinition(itemType, itemId)
    }
}

class Item(val id: String, val title: String, val price: String, val priceAmountMicros: Int, val priceCurrencyCode: String)

class Purchase(val orderId: String, val purchaseJson: String, val signature: String, val item: Item, val purchaseTime: Date)

enum class PurchaseResultCode { SUCCESS, INCOMPLETE, USER_CANCELLED, PENDING, FAILED }

class PurchaseResult(
    val resultCode: PurchaseResultCode,
    val itemDefinition: ItemDefinition,
    val description: String,
    val purchase: Purchase,
) {
    fun finishTransaction() {}
}

class ChannelInfo(val channelName: String, val storePageUri: Uri)

object FLX {
    @JvmStatic fun initApplication() = ApplicationFlow()
    @JvmStatic fun initStartupFlow() = StartupFlow()
    @JvmStatic fun createBillingService(activity: Activity) = BillingServiceFlow()
    @JvmStatic fun getCurrentChannelInfo(context: Context) = ChannelInfo("", Uri.EMPTY)
}
