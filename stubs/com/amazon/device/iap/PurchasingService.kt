// Stand-in for Amazon's in-app purchasing (com.amazon.device.iap, the Appstore SDK jar, not on Maven
// Central): the members the project's Amazon billing calls. The store here is never paid: it lists every
// product it is asked about at no price, owns no purchases, and every purchase ends FAILED (the user did
// not pay). Answers reach the registered listener at once. Only a test may install another AmazonStore.
package com.amazon.device.iap

import android.content.Context
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.RequestId
import com.amazon.device.iap.model.UserDataResponse
import java.text.NumberFormat
import java.util.Locale

/** What the Appstore answers to a purchase and to the purchase-updates query. */
interface AmazonStore {
    fun purchase(sku: String): Pair<PurchaseResponse.RequestStatus, Receipt?>
    fun owned(): List<Receipt>
}

/** The stand-in's store: the user never pays and owns nothing. */
object UnpaidAmazonStore : AmazonStore {
    override fun purchase(sku: String) = PurchaseResponse.RequestStatus.FAILED to null
    override fun owned(): List<Receipt> = emptyList()
}

interface PurchasingListener {
    fun onUserDataResponse(userDataResponse: UserDataResponse)
    fun onProductDataResponse(productDataResponse: ProductDataResponse)
    fun onPurchaseResponse(purchaseResponse: PurchaseResponse?)
    fun onPurchaseUpdatesResponse(purchaseUpdatesResponse: PurchaseUpdatesResponse)
}

object PurchasingService {
    /** The store every request goes to; unpaid unless a test sets another. */
    @JvmStatic var store: AmazonStore = UnpaidAmazonStore

    private var listener: PurchasingListener? = null

    @JvmStatic fun registerListener(context: Context, purchasingListener: PurchasingListener) {
        listener = purchasingListener
    }

    /** Every sku asked for is listed, free, titled by its sku. */
    @JvmStatic fun getProductData(skus: Set<String>): RequestId {
        val price = NumberFormat.getCurrencyInstance(Locale.US).format(0)
        listener?.onProductDataResponse(
            ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, skus.associateWith { Product(it, price, it) }))
        return RequestId()
    }

    @JvmStatic fun purchase(sku: String): RequestId {
        val (status, receipt) = store.purchase(sku)
        listener?.onPurchaseResponse(PurchaseResponse(status, receipt))
        return RequestId()
    }

    @JvmStatic fun getPurchaseUpdates(reset: Boolean): RequestId {
        listener?.onPurchaseUpdatesResponse(
            PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, store.owned()))
        return RequestId()
    }

    @JvmStatic fun notifyFulfillment(receiptId: String, fulfillmentResult: FulfillmentResult) {}
}
