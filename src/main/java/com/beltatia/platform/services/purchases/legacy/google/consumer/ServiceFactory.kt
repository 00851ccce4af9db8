/*
 * Builds a single Retrofit instance with Gson conversion lazily, on first use. Each call to
 * getPurchaseConsumerService creates a new service proxy from that instance.
 */
package com.beltatia.platform.services.purchases.legacy.google.consumer

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceFactory {

  private val retrofit: Retrofit by lazy {
    Retrofit.Builder().apply {
      addConverterFactory(GsonConverterFactory.create(Gson()))
      baseUrl("https://receipts-storage.example/")
    }.build()
  }

  fun getPurchaseConsumerService(): PurchaseConsumerService = retrofit.create(PurchaseConsumerService::class.java)
}
