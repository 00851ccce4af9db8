/*
 * One restored purchase entry inside the restore result.
 */
package com.beltatia.platform_unity.services.purchases

class RestoredPurchase(val Sku: String, val OrderId: String, val ExpirationDate: Long)
