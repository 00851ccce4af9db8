package com.beltatia.platform.services.purchases.google

/**
 * Thrown when a purchase is set up for a product that was not loaded from the store.
 */
internal class ProductNotAvailableException : Exception("The product is not available.")
