/*
 * Holds one Retrofit instance with a Gson converter. The instance is built lazily on first use and
 * shared afterwards. Each call to getReceiptVerifierService creates a service implementation from
 * it.
 */
package com.beltatia.platform.services.purchases.legacy.google.verifier

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object ServiceFactory {
    private val retrofit = lazy {
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .baseUrl("https://receipt-service.example")
            .build()
    }

    fun getReceiptVerifierService(): ReceiptVerifierService {
        return retrofit.value.create(ReceiptVerifierService::class.java)
    }
}
