/*
 * Error type for restorePurchases failures; sealed, so its subtypes stay within this package and
 * module.
 */
package com.beltatia.platform.api.purchases

sealed interface PurchaseRestoreError : PurchaseError
