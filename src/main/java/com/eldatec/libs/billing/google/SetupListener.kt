package com.eldatec.libs.billing.google

/** Runs once the store is connected: loads the products and the owned purchases. */
internal class SetupListener(private val googleBilling: GoogleBilling) : Runnable {
    override fun run() {
        googleBilling.startProductsListUpdate()
        googleBilling.updatePurchasesList()
    }
}
