// Stand-in for Amazon's in-app purchasing response models (com.amazon.device.iap.model): the members the
// project's Amazon billing reads. See PurchasingService.kt.
package com.amazon.device.iap.model

import java.util.Date
import java.util.UUID

class RequestId { private val id = UUID.randomUUID().toString(); override fun toString() = id }

enum class FulfillmentResult { FULFILLED, UNAVAILABLE }

class Product(val sku: String, val price: String, val title: String)

class Receipt(val receiptId: String, val sku: String, val purchaseDate: Date, val isCanceled: Boolean = false)

class ProductDataResponse(val requestStatus: RequestStatus, val productData: Map<String, Product>?) {
    enum class RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }
}

class PurchaseUpdatesResponse(val requestStatus: RequestStatus, val receipts: List<Receipt>) {
    enum class RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }
}

/**
 * Empty in this stub; Amazon's UserDataResponse carries a request status and the user's data.
 */
class UserDataResponse
