/*
 * Sealed subset of purchase errors, so implementers share this module and package.
 */
package com.beltatia.platform.api.purchases

sealed interface PurchaseBuyError : PurchaseError
