/*
 * Builds Retrofit clients that decode JSON bodies with Gson against the receipts verifier host.
 */
package com.beltatia.platform.services.purchases.google.verifier

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object VerifierRetrofitProvider : () -> Retrofit {
    override fun invoke(): Retrofit {
        // Each call creates a fresh instance; none is kept for reuse.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://receipts-verifier-1.example")
            .build()
    }
}
