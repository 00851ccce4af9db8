/*
 * Builds Retrofit clients that decode JSON bodies with Gson against the receipts storage host.
 */
package com.beltatia.platform.services.purchases.google.consumer

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object ConsumerRetrofitProvider : () -> Retrofit {
    override fun invoke(): Retrofit {
        // Builds a new instance on every call; nothing is cached.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://receipts-storage.example/")
            .build()
    }
}
