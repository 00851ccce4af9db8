/*
 * Carries everything the factory needs to build a store. The context, analytics, listener and
 * device id are required constructor values. Optional values sit in a string-keyed property map
 * that the typed getters read under the companion keys, and module-internal fields select the
 * store type, the enabled services and the payload builder.
 */
package com.beltatia.platform.services.purchases.legacy

import android.content.Context
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.beltatia.platform.services.purchases.PurchasesStoreType

class PurchasesStoreSettings(
  val context: Context,
  val analyticsManager: IAnalyticsManager,
  var purchasesListener: PurchasesListener,
  val deviceId: String
) {
  /**
   * Keys are the companion constants; any other key can be stored but is read only through
   * getProperty.
   */
  private val properties = HashMap<String, Any>()
  /**
   * Without an assignment, the factory builds the Google store.
   */
  internal var type = PurchasesStoreType.GOOGLE
  internal var enabledServices: Set<String> = emptySet()
  internal var payloadBuilder: PayloadBuilder = PayloadBuilder.EMPTY

  fun getProperty(key: String): Any? {
    return properties[key]
  }

  /**
   * Storing under an existing key replaces the earlier value.
   */
  fun putProperty(key: String, value: Any) {
    properties.put(key, value)
  }
  /**
   * Returns null when the key is absent, but throws ClassCastException if a non-String value was
   * stored.
   */
  val publicKey get() = properties[PUBLIC_KEY] as String?

  val products: Set<String>
    get() = properties[PRODUCTS_KEY] as? Set<String> ?: emptySet()

  val consumables: Set<String>
    get() = properties[CONSUMABLES_KEY] as? Set<String> ?: emptySet()

  companion object {
    const val PUBLIC_KEY = "publicKey"
    const val PRODUCTS_KEY = "productsKey"
    const val CONSUMABLES_KEY = "consumablesKey"
    const val CUSTOM_PLAYER_ID_PROVIDER = "customPlayerIdProvider"
  }
}
